/*
 * Holds literal view_ ids whose names echo their hex values, then a block mixing layout ids from
 * R.layout and view ids from R.id. All of them live on an abstract, all-static holder. The copied
 * values are taken once, at class initialization, and each field then keeps its own independent
 * int.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class ViewIds
{
	/**
	 * The literals start at 0x7f09002c and climb to 0x7f090065. The run then restarts at
	 * 0x7f090000 on view_7f090000 and climbs to 0x7f09002b, so this is not one ascending sequence.
	 */
	public static int view_7f09002c = 0x7f09002c;
	public static int view_7f09002d = 0x7f09002d;
	public static int view_7f09002e = 0x7f09002e;
	public static int view_7f09002f = 0x7f09002f;
	public static int view_7f090030 = 0x7f090030;
	public static int view_7f090032 = 0x7f090032;
	public static int view_7f090034 = 0x7f090034;
	public static int view_7f090035 = 0x7f090035;
	public static int view_7f090048 = 0x7f090048;
	public static int view_7f090049 = 0x7f090049;
	public static int view_7f09004a = 0x7f09004a;
	public static int view_7f09004b = 0x7f09004b;
	public static int view_7f090052 = 0x7f090052;
	public static int view_7f090054 = 0x7f090054;
	public static int view_7f090055 = 0x7f090055;
	public static int view_7f090056 = 0x7f090056;
	public static int view_7f090058 = 0x7f090058;
	public static int view_7f09005a = 0x7f09005a;
	public static int view_7f09005c = 0x7f09005c;
	public static int view_7f09005d = 0x7f09005d;
	public static int view_7f090060 = 0x7f090060;
	public static int view_7f090062 = 0x7f090062;
	public static int view_7f090063 = 0x7f090063;
	public static int view_7f090064 = 0x7f090064;
	public static int view_7f090065 = 0x7f090065;
	public static int view_7f090000 = 0x7f090000;
	public static int view_7f090001 = 0x7f090001;
	public static int view_7f090006 = 0x7f090006;
	public static int view_7f090007 = 0x7f090007;
	public static int view_7f090009 = 0x7f090009;
	public static int view_7f09000a = 0x7f09000a;
	public static int view_7f09000b = 0x7f09000b;
	public static int view_7f090010 = 0x7f090010;
	public static int view_7f090011 = 0x7f090011;
	public static int view_7f090012 = 0x7f090012;
	public static int view_7f090013 = 0x7f090013;
	public static int view_7f090015 = 0x7f090015;
	public static int view_7f090017 = 0x7f090017;
	public static int view_7f090018 = 0x7f090018;
	public static int view_7f090019 = 0x7f090019;
	public static int view_7f09001a = 0x7f09001a;
	public static int view_7f09001b = 0x7f09001b;
	public static int view_7f09001c = 0x7f09001c;
	public static int view_7f09001d = 0x7f09001d;
	public static int view_7f09001e = 0x7f09001e;
	public static int view_7f090022 = 0x7f090022;
	public static int view_7f090023 = 0x7f090023;
	public static int view_7f090024 = 0x7f090024;
	public static int view_7f090025 = 0x7f090025;
	public static int view_7f090029 = 0x7f090029;
	public static int view_7f09002b = 0x7f09002b;
	/**
	 * From here R.layout and R.id entries are interleaved. An R.layout value belongs to
	 * LayoutInflater.inflate and an R.id value to findViewById, so check each field's own
	 * initializer before use.
	 */
	public static int dialog_confirm = R.layout.dialog_confirm;
	public static int customTitle = R.layout.customTitle;
	public static int nativeAd = R.layout.nativeAd;
	public static int adContainer = R.layout.adContainer;
	public static int G = R.layout.G;
	public static int I = R.layout.I;
	public static int K = R.layout.K;
	public static int popup_list = R.layout.popup_list;
	public static int dialog_number_input = R.layout.dialog_number_input;
	public static int linkItem = R.layout.linkItem;
	/**
	 * title here and DimenIds.title both copy R.id.title, so the two holders agree unless one of
	 * them is reassigned.
	 */
	public static int titleLayout = R.id.titleLayout;
	public static int title = R.id.title;
	public static int confirmButton = R.id.confirmButton;
	public static int cancelButton = R.id.cancelButton;
	public static int primaryInput = R.id.primaryInput;
	public static int secondaryInput = R.id.secondaryInput;
	/**
	 * whitelist_item, checkItem, listAdItem and A are R.layout values placed among R.id fields.
	 */
	public static int whitelist_item = R.layout.whitelist_item;
	public static int pinInput = R.id.pinInput;
	public static int pinError = R.id.pinError;
	public static int checkItem = R.layout.checkItem;
	public static int listAdItem = R.layout.listAdItem;
	public static int A = R.layout.A;
	public static int actionButton = R.id.actionButton;
	public static int closeButton = R.id.closeButton;
	/**
	 * dialog_theme_picker and item_color are both R.layout entries. The theme title string lives
	 * in LayoutIds as theme_picker_title.
	 */
	public static int dialog_theme_picker = R.layout.dialog_theme_picker;
	public static int item_color = R.layout.item_color;
}
