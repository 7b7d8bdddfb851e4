/*
 * Holds, on an abstract all-static holder, literal color_ ids whose names echo their hex values,
 * followed by drawable ids copied from R.drawable. The literals use two declarators per statement
 * in the middle stretch and one per statement in a short run. The R-derived fields copy an int
 * when the class is first initialized, so each holds a snapshot of that value. A later
 * reassignment of the source field is not seen here, and a reassignment here is not seen there.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class ColorIds
{
	/**
	 * Each comma-separated declarator is a separate field with the same modifiers. Pairing two per
	 * statement only affects layout, so color_7f060063 and color_7f0600ef are unrelated apart from
	 * sharing a line.
	 */
	public static int color_7f060063 = 0x7f060063, color_7f0600ef = 0x7f0600ef;
	public static int color_7f060066 = 0x7f060066, color_7f0600f0 = 0x7f0600f0;
	public static int color_7f060080 = 0x7f060080, color_7f0600f4 = 0x7f0600f4;
	public static int color_7f060081 = 0x7f060081, color_7f060101 = 0x7f060101;
	public static int color_7f060082 = 0x7f060082, color_7f060109 = 0x7f060109;
	public static int color_7f060083 = 0x7f060083, color_7f06010a = 0x7f06010a;
	public static int color_7f060084 = 0x7f060084, color_7f06010c = 0x7f06010c;
	public static int color_7f060086 = 0x7f060086, color_7f06010d = 0x7f06010d;
	public static int color_7f060087 = 0x7f060087, color_7f06010e = 0x7f06010e;
	public static int color_7f060089 = 0x7f060089, color_7f06010f = 0x7f06010f;
	public static int color_7f06008c = 0x7f06008c, color_7f060110 = 0x7f060110;
	public static int color_7f06008d = 0x7f06008d, color_7f060111 = 0x7f060111;
	public static int color_7f06008e = 0x7f06008e, color_7f060113 = 0x7f060113;
	public static int color_7f060094 = 0x7f060094, color_7f060115 = 0x7f060115;
	public static int color_7f06009d = 0x7f06009d, color_7f060116 = 0x7f060116;
	public static int color_7f06009e = 0x7f06009e, color_7f060117 = 0x7f060117;
	public static int color_7f06009f = 0x7f06009f, color_7f060118 = 0x7f060118;
	public static int color_7f0600a7 = 0x7f0600a7, color_7f060119 = 0x7f060119;
	public static int color_7f0600aa = 0x7f0600aa, color_7f06011a = 0x7f06011a;
	public static int color_7f0600ab = 0x7f0600ab, color_7f06011b = 0x7f06011b;
	/**
	 * These six single declarations fill the gap between 0x7f0600ab above and 0x7f0600b6 below,
	 * continuing the right-hand sequence of the paired rows.
	 */
	public static int color_7f0600af = 0x7f0600af;
	public static int color_7f0600b0 = 0x7f0600b0;
	public static int color_7f0600b1 = 0x7f0600b1;
	public static int color_7f0600b2 = 0x7f0600b2;
	public static int color_7f0600b3 = 0x7f0600b3;
	public static int color_7f0600b4 = 0x7f0600b4;
	/**
	 * The left-hand column of these rows starts at 0x7f06000a, the lowest literal in the class.
	 * Reading line by line therefore does not give ascending order; search by value, not by
	 * position.
	 */
	public static int color_7f06000a = 0x7f06000a, color_7f0600b6 = 0x7f0600b6;
	public static int color_7f06000b = 0x7f06000b, color_7f0600b8 = 0x7f0600b8;
	public static int color_7f06000e = 0x7f06000e, color_7f0600b9 = 0x7f0600b9;
	public static int color_7f060044 = 0x7f060044, color_7f0600ba = 0x7f0600ba;
	public static int color_7f060045 = 0x7f060045, color_7f0600bb = 0x7f0600bb;
	public static int color_7f060046 = 0x7f060046, color_7f0600c7 = 0x7f0600c7;
	public static int color_7f060047 = 0x7f060047, color_7f0600cc = 0x7f0600cc;
	public static int color_7f060048 = 0x7f060048, color_7f0600cd = 0x7f0600cd;
	public static int color_7f060049 = 0x7f060049, color_7f0600ce = 0x7f0600ce;
	public static int color_7f06004a = 0x7f06004a, color_7f0600cf = 0x7f0600cf;
	public static int color_7f06004b = 0x7f06004b, color_7f0600d0 = 0x7f0600d0;
	public static int color_7f06004d = 0x7f06004d, color_7f0600d1 = 0x7f0600d1;
	public static int color_7f06004e = 0x7f06004e, color_7f0600d3 = 0x7f0600d3;
	public static int color_7f06004f = 0x7f06004f, color_7f0600d4 = 0x7f0600d4;
	public static int color_7f060050 = 0x7f060050, color_7f0600d5 = 0x7f0600d5;
	public static int color_7f060051 = 0x7f060051, color_7f0600d8 = 0x7f0600d8;
	public static int color_7f060052 = 0x7f060052, color_7f0600d9 = 0x7f0600d9;
	public static int color_7f060058 = 0x7f060058, color_7f0600da = 0x7f0600da;
	public static int color_7f060059 = 0x7f060059, color_7f0600dc = 0x7f0600dc;
	public static int color_7f06005a = 0x7f06005a, color_7f0600de = 0x7f0600de;
	public static int color_7f06005b = 0x7f06005b, color_7f0600e7 = 0x7f0600e7;
	public static int color_7f06005c = 0x7f06005c, color_7f0600e9 = 0x7f0600e9;
	public static int color_7f06005d = 0x7f06005d, color_7f0600ea = 0x7f0600ea;
	public static int color_7f060060 = 0x7f060060, color_7f0600eb = 0x7f0600eb;
	public static int color_7f060061 = 0x7f060061, color_7f0600ec = 0x7f0600ec;
	public static int color_7f060062 = 0x7f060062, color_7f0600ee = 0x7f0600ee;
	/**
	 * Every field from here down is copied from R.drawable, although the class name speaks of
	 * colors. Check the R category before passing one of them to an API that expects a color id.
	 */
	public static int backArrow = R.drawable.backArrow;
	public static int backupIcon = R.drawable.backupIcon;
	public static int moreAppsIcon = R.drawable.moreAppsIcon;
	public static int premiumIcon = R.drawable.premiumIcon;
	public static int rateIcon = R.drawable.rateIcon;
	public static int restoreIcon = R.drawable.restoreIcon;
	public static int settingsIcon = R.drawable.settingsIcon;
	public static int whitelistIcon = R.drawable.whitelistIcon;
	public static int spinnerDisabled = R.drawable.spinnerDisabled;
	public static int spinnerNormal = R.drawable.spinnerNormal;
	public static int spinnerPressed = R.drawable.spinnerPressed;
	/**
	 * M and Z are copied from R.drawable.M and R.drawable.Z under the same names, and are used as
	 * they stand.
	 */
	public static int M = R.drawable.M;
	public static int Z = R.drawable.Z;
	public static int ic_check = R.drawable.ic_check;
	public static int ic_edit = R.drawable.ic_edit;
	public static int ic_delete = R.drawable.ic_delete;
	public static int icon_background = R.drawable.icon_background;
	public static int defaultEntryIcon = R.drawable.defaultEntryIcon;
	public static int a0 = R.drawable.a0;
	public static int O0 = R.drawable.O0;
	/**
	 * These two names also exist in AttrIds, which holds R.color values. If both classes were
	 * statically imported with a wildcard, an unqualified dialog_background_light would fail to
	 * compile as ambiguous.
	 */
	public static int dialog_background_light = R.drawable.dialog_background_light;
	public static int dialog_background_dark = R.drawable.dialog_background_dark;
}
