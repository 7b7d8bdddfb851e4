/*
 * Holds literal layout_ ids whose names echo their hex values, then fields copied mostly from
 * R.string, with a few from R.layout mixed in. All of them live on an abstract, all-static holder.
 * The literal rows switch from two to three declarators partway down. The copied block does not
 * keep string and layout entries apart, so the category of each field must be read from its own
 * initializer.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class LayoutIds
{
	/**
	 * This first row has three declarators. Its third, layout_7f0d00fb, is the highest literal in
	 * the class. The rows that follow hold two until the column layout widens again.
	 */
	public static int layout_7f0d0029 = 0x7f0d0029, layout_7f0d00a2 = 0x7f0d00a2, layout_7f0d00fb = 0x7f0d00fb;
	public static int layout_7f0d002a = 0x7f0d002a, layout_7f0d00a3 = 0x7f0d00a3;
	public static int layout_7f0d002b = 0x7f0d002b, layout_7f0d00ae = 0x7f0d00ae;
	public static int layout_7f0d002c = 0x7f0d002c, layout_7f0d00b2 = 0x7f0d00b2;
	public static int layout_7f0d002d = 0x7f0d002d, layout_7f0d00b3 = 0x7f0d00b3;
	public static int layout_7f0d002e = 0x7f0d002e, layout_7f0d00b4 = 0x7f0d00b4;
	public static int layout_7f0d002f = 0x7f0d002f, layout_7f0d00b5 = 0x7f0d00b5;
	public static int layout_7f0d0032 = 0x7f0d0032, layout_7f0d00b6 = 0x7f0d00b6;
	public static int layout_7f0d0033 = 0x7f0d0033, layout_7f0d00b7 = 0x7f0d00b7;
	public static int layout_7f0d0040 = 0x7f0d0040, layout_7f0d00b8 = 0x7f0d00b8;
	public static int layout_7f0d0041 = 0x7f0d0041, layout_7f0d00b9 = 0x7f0d00b9;
	public static int layout_7f0d0056 = 0x7f0d0056, layout_7f0d00ba = 0x7f0d00ba;
	public static int layout_7f0d0057 = 0x7f0d0057, layout_7f0d00bb = 0x7f0d00bb;
	public static int layout_7f0d005d = 0x7f0d005d, layout_7f0d00bc = 0x7f0d00bc;
	public static int layout_7f0d005f = 0x7f0d005f, layout_7f0d00bd = 0x7f0d00bd;
	public static int layout_7f0d0060 = 0x7f0d0060, layout_7f0d00be = 0x7f0d00be;
	public static int layout_7f0d0062 = 0x7f0d0062, layout_7f0d00bf = 0x7f0d00bf;
	public static int layout_7f0d0063 = 0x7f0d0063, layout_7f0d00c0 = 0x7f0d00c0;
	public static int layout_7f0d0064 = 0x7f0d0064, layout_7f0d00c1 = 0x7f0d00c1;
	public static int layout_7f0d0065 = 0x7f0d0065, layout_7f0d00c2 = 0x7f0d00c2;
	public static int layout_7f0d0066 = 0x7f0d0066, layout_7f0d00c5 = 0x7f0d00c5;
	public static int layout_7f0d0068 = 0x7f0d0068, layout_7f0d00c6 = 0x7f0d00c6;
	public static int layout_7f0d006c = 0x7f0d006c, layout_7f0d00c7 = 0x7f0d00c7;
	public static int layout_7f0d006d = 0x7f0d006d, layout_7f0d00c8 = 0x7f0d00c8;
	public static int layout_7f0d006f = 0x7f0d006f, layout_7f0d00cb = 0x7f0d00cb;
	public static int layout_7f0d0070 = 0x7f0d0070, layout_7f0d00cc = 0x7f0d00cc;
	/**
	 * Three declarators per row resume here. The first column starts at 0x7f0d0000, the lowest
	 * value, and the third column runs from 0x7f0d00ce upward.
	 */
	public static int layout_7f0d0000 = 0x7f0d0000, layout_7f0d0071 = 0x7f0d0071, layout_7f0d00ce = 0x7f0d00ce;
	public static int layout_7f0d0002 = 0x7f0d0002, layout_7f0d0073 = 0x7f0d0073, layout_7f0d00cf = 0x7f0d00cf;
	public static int layout_7f0d0003 = 0x7f0d0003, layout_7f0d0074 = 0x7f0d0074, layout_7f0d00d1 = 0x7f0d00d1;
	public static int layout_7f0d0004 = 0x7f0d0004, layout_7f0d0075 = 0x7f0d0075, layout_7f0d00d4 = 0x7f0d00d4;
	public static int layout_7f0d0005 = 0x7f0d0005, layout_7f0d0076 = 0x7f0d0076, layout_7f0d00d5 = 0x7f0d00d5;
	public static int layout_7f0d0006 = 0x7f0d0006, layout_7f0d0077 = 0x7f0d0077, layout_7f0d00d6 = 0x7f0d00d6;
	public static int layout_7f0d0007 = 0x7f0d0007, layout_7f0d0079 = 0x7f0d0079, layout_7f0d00de = 0x7f0d00de;
	public static int layout_7f0d0008 = 0x7f0d0008, layout_7f0d007d = 0x7f0d007d, layout_7f0d00df = 0x7f0d00df;
	public static int layout_7f0d000a = 0x7f0d000a, layout_7f0d007e = 0x7f0d007e, layout_7f0d00e1 = 0x7f0d00e1;
	public static int layout_7f0d000b = 0x7f0d000b, layout_7f0d007f = 0x7f0d007f, layout_7f0d00e2 = 0x7f0d00e2;
	public static int layout_7f0d000c = 0x7f0d000c, layout_7f0d0080 = 0x7f0d0080, layout_7f0d00e4 = 0x7f0d00e4;
	public static int layout_7f0d000d = 0x7f0d000d, layout_7f0d0081 = 0x7f0d0081, layout_7f0d00e5 = 0x7f0d00e5;
	public static int layout_7f0d000e = 0x7f0d000e, layout_7f0d0082 = 0x7f0d0082, layout_7f0d00e7 = 0x7f0d00e7;
	public static int layout_7f0d000f = 0x7f0d000f, layout_7f0d0083 = 0x7f0d0083, layout_7f0d00ea = 0x7f0d00ea;
	public static int layout_7f0d001b = 0x7f0d001b, layout_7f0d0085 = 0x7f0d0085, layout_7f0d00eb = 0x7f0d00eb;
	public static int layout_7f0d001d = 0x7f0d001d, layout_7f0d0088 = 0x7f0d0088, layout_7f0d00ec = 0x7f0d00ec;
	public static int layout_7f0d001e = 0x7f0d001e, layout_7f0d008e = 0x7f0d008e, layout_7f0d00ed = 0x7f0d00ed;
	public static int layout_7f0d001f = 0x7f0d001f, layout_7f0d0090 = 0x7f0d0090, layout_7f0d00ee = 0x7f0d00ee;
	public static int layout_7f0d0020 = 0x7f0d0020, layout_7f0d0093 = 0x7f0d0093, layout_7f0d00ef = 0x7f0d00ef;
	public static int layout_7f0d0021 = 0x7f0d0021, layout_7f0d0096 = 0x7f0d0096, layout_7f0d00f0 = 0x7f0d00f0;
	public static int layout_7f0d0022 = 0x7f0d0022, layout_7f0d009a = 0x7f0d009a, layout_7f0d00f2 = 0x7f0d00f2;
	public static int layout_7f0d0024 = 0x7f0d0024, layout_7f0d009b = 0x7f0d009b, layout_7f0d00f3 = 0x7f0d00f3;
	public static int layout_7f0d0025 = 0x7f0d0025, layout_7f0d009c = 0x7f0d009c, layout_7f0d00f5 = 0x7f0d00f5;
	public static int layout_7f0d0026 = 0x7f0d0026, layout_7f0d009e = 0x7f0d009e, layout_7f0d00f7 = 0x7f0d00f7;
	public static int layout_7f0d0027 = 0x7f0d0027, layout_7f0d009f = 0x7f0d009f, layout_7f0d00f9 = 0x7f0d00f9;
	/**
	 * The last literal row ends its third column at 0x7f0d00fa. The one higher value, 0x7f0d00fb,
	 * sits on the first row.
	 */
	public static int layout_7f0d0028 = 0x7f0d0028, layout_7f0d00a1 = 0x7f0d00a1, layout_7f0d00fa = 0x7f0d00fa;
	/**
	 * From here the fields copy R.string entries, except the R.layout ones marked below, even
	 * though the class name speaks of layouts.
	 */
	public static int backup = R.string.backup;
	public static int backupAndRestore = R.string.backupAndRestore;
	public static int backupSaved = R.string.backupSaved;
	public static int invalidBackupFile = R.string.invalidBackupFile;
	public static int moreApps = R.string.moreApps;
	public static int premium = R.string.premium;
	public static int rateApp = R.string.rateApp;
	public static int restore = R.string.restore;
	public static int restoreConfirm = R.string.restoreConfirm;
	public static int restoreDone = R.string.restoreDone;
	public static int settings = R.string.settings;
	public static int shareChooserTitle = R.string.shareChooserTitle;
	public static int shareSubject = R.string.shareSubject;
	public static int shareText = R.string.shareText;
	public static int storeOpenError = R.string.storeOpenError;
	public static int whitelist = R.string.whitelist;
	/**
	 * This snake_case group includes the three hint_ variants for suffix, prefix, and prefix plus
	 * suffix.
	 */
	public static int invalid_number = R.string.invalid_number;
	public static int hint_with_suffix = R.string.hint_with_suffix;
	public static int hint_with_prefix = R.string.hint_with_prefix;
	public static int hint_with_prefix_and_suffix = R.string.hint_with_prefix_and_suffix;
	public static int entry_saved = R.string.entry_saved;
	/**
	 * These short names also exist in DimenIds, where E0, G0 and I0 hold R.id values rather than
	 * R.string.
	 */
	public static int E0 = R.string.E0;
	public static int F0 = R.string.F0;
	public static int G0 = R.string.G0;
	public static int I0 = R.string.I0;
	public static int S0 = R.string.S0;
	public static int X = R.string.X;
	public static int o0 = R.string.o0;
	public static int edit_entry = R.string.edit_entry;
	/**
	 * dialogInput is copied from R.layout, not R.string, although it sits among string entries;
	 * pass it only where a layout id is expected.
	 */
	public static int dialogInput = R.layout.dialogInput;
	public static int edit = R.string.edit;
	public static int delete = R.string.delete;
	public static int deleted = R.string.deleted;
	public static int delete_confirmation = R.string.delete_confirmation;
	public static int entry_dialog_title = R.string.entry_dialog_title;
	/**
	 * dialogPin and dialogChoice are also R.layout entries among the strings.
	 */
	public static int dialogPin = R.layout.dialogPin;
	public static int dialogChoice = R.layout.dialogChoice;
	/**
	 * The last field, theme_picker_title, is R.string again.
	 */
	public static int theme_picker_title = R.string.theme_picker_title;
}
