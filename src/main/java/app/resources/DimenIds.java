/*
 * Holds literal dimen_ ids whose names echo their hex values, then a long block of view ids copied
 * from R.id. Both sit on an abstract holder with only static members. The literal part is laid out
 * in columns, three or two declarators per statement, so its values do not run in order from line
 * to line. The first read of any field here runs the initializers for the whole class. That also
 * reads every R.id member listed below.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class DimenIds
{
	/**
	 * Each name carries its own value in hex. For example, dimen_7f070066 holds 0x7f070066, which
	 * a debugger or log shows as decimal 2131165286 (127·16⁶ + 7·65536 + 102).
	 */
	public static int dimen_7f070066 = 0x7f070066, dimen_7f0700bf = 0x7f0700bf, dimen_7f07011c = 0x7f07011c;
	public static int dimen_7f070067 = 0x7f070067, dimen_7f0700c4 = 0x7f0700c4, dimen_7f07011f = 0x7f07011f;
	public static int dimen_7f070068 = 0x7f070068, dimen_7f0700c6 = 0x7f0700c6, dimen_7f070120 = 0x7f070120;
	public static int dimen_7f070069 = 0x7f070069, dimen_7f0700cd = 0x7f0700cd, dimen_7f070121 = 0x7f070121;
	public static int dimen_7f07006a = 0x7f07006a, dimen_7f0700ce = 0x7f0700ce, dimen_7f070123 = 0x7f070123;
	public static int dimen_7f070073 = 0x7f070073, dimen_7f0700d0 = 0x7f0700d0, dimen_7f070126 = 0x7f070126;
	public static int dimen_7f070074 = 0x7f070074, dimen_7f0700d2 = 0x7f0700d2, dimen_7f07013a = 0x7f07013a;
	public static int dimen_7f070076 = 0x7f070076, dimen_7f0700d3 = 0x7f0700d3, dimen_7f07013c = 0x7f07013c;
	public static int dimen_7f070078 = 0x7f070078, dimen_7f0700d7 = 0x7f0700d7, dimen_7f07013f = 0x7f07013f;
	public static int dimen_7f070079 = 0x7f070079, dimen_7f0700d8 = 0x7f0700d8, dimen_7f070140 = 0x7f070140;
	public static int dimen_7f07007a = 0x7f07007a, dimen_7f0700d9 = 0x7f0700d9, dimen_7f070141 = 0x7f070141;
	public static int dimen_7f07007b = 0x7f07007b, dimen_7f0700da = 0x7f0700da, dimen_7f070142 = 0x7f070142;
	public static int dimen_7f07007c = 0x7f07007c, dimen_7f0700db = 0x7f0700db, dimen_7f070143 = 0x7f070143;
	public static int dimen_7f07007d = 0x7f07007d, dimen_7f0700e1 = 0x7f0700e1, dimen_7f070144 = 0x7f070144;
	public static int dimen_7f07007e = 0x7f07007e, dimen_7f0700e2 = 0x7f0700e2, dimen_7f070149 = 0x7f070149;
	public static int dimen_7f070082 = 0x7f070082, dimen_7f0700e3 = 0x7f0700e3, dimen_7f07014a = 0x7f07014a;
	public static int dimen_7f070083 = 0x7f070083, dimen_7f0700e4 = 0x7f0700e4, dimen_7f07014b = 0x7f07014b;
	public static int dimen_7f070084 = 0x7f070084, dimen_7f0700e7 = 0x7f0700e7, dimen_7f07014e = 0x7f07014e;
	/**
	 * From here the rows drop to two declarators. The third column ended on the line above at
	 * 0x7f07014e, its highest value.
	 */
	public static int dimen_7f070086 = 0x7f070086, dimen_7f0700e8 = 0x7f0700e8;
	public static int dimen_7f070087 = 0x7f070087, dimen_7f0700ec = 0x7f0700ec;
	public static int dimen_7f070088 = 0x7f070088, dimen_7f0700ed = 0x7f0700ed;
	public static int dimen_7f070089 = 0x7f070089, dimen_7f0700ee = 0x7f0700ee;
	public static int dimen_7f07008a = 0x7f07008a, dimen_7f0700f2 = 0x7f0700f2;
	public static int dimen_7f07008c = 0x7f07008c, dimen_7f0700f3 = 0x7f0700f3;
	public static int dimen_7f07008d = 0x7f07008d, dimen_7f0700f4 = 0x7f0700f4;
	public static int dimen_7f07008e = 0x7f07008e, dimen_7f0700f5 = 0x7f0700f5;
	/**
	 * Rows return to three declarators. The new first column starts at 0x7f070002, the lowest
	 * literal in the class, and the last column picks up from 0x7f0700f6.
	 */
	public static int dimen_7f070002 = 0x7f070002, dimen_7f07008f = 0x7f07008f, dimen_7f0700f6 = 0x7f0700f6;
	public static int dimen_7f070003 = 0x7f070003, dimen_7f070090 = 0x7f070090, dimen_7f0700f7 = 0x7f0700f7;
	public static int dimen_7f07002b = 0x7f07002b, dimen_7f070092 = 0x7f070092, dimen_7f0700f8 = 0x7f0700f8;
	public static int dimen_7f07002c = 0x7f07002c, dimen_7f070094 = 0x7f070094, dimen_7f0700f9 = 0x7f0700f9;
	public static int dimen_7f07002d = 0x7f07002d, dimen_7f070095 = 0x7f070095, dimen_7f0700fa = 0x7f0700fa;
	public static int dimen_7f07002e = 0x7f07002e, dimen_7f070096 = 0x7f070096, dimen_7f0700fb = 0x7f0700fb;
	public static int dimen_7f07002f = 0x7f07002f, dimen_7f070097 = 0x7f070097, dimen_7f0700fc = 0x7f0700fc;
	public static int dimen_7f070030 = 0x7f070030, dimen_7f070098 = 0x7f070098, dimen_7f0700ff = 0x7f0700ff;
	public static int dimen_7f070033 = 0x7f070033, dimen_7f070099 = 0x7f070099, dimen_7f070100 = 0x7f070100;
	public static int dimen_7f070035 = 0x7f070035, dimen_7f07009b = 0x7f07009b, dimen_7f070101 = 0x7f070101;
	public static int dimen_7f070036 = 0x7f070036, dimen_7f07009c = 0x7f07009c, dimen_7f070102 = 0x7f070102;
	public static int dimen_7f070038 = 0x7f070038, dimen_7f07009d = 0x7f07009d, dimen_7f070103 = 0x7f070103;
	public static int dimen_7f07003a = 0x7f07003a, dimen_7f0700a2 = 0x7f0700a2, dimen_7f070104 = 0x7f070104;
	public static int dimen_7f07003b = 0x7f07003b, dimen_7f0700a3 = 0x7f0700a3, dimen_7f070105 = 0x7f070105;
	public static int dimen_7f07003c = 0x7f07003c, dimen_7f0700a4 = 0x7f0700a4, dimen_7f070106 = 0x7f070106;
	public static int dimen_7f07003e = 0x7f07003e, dimen_7f0700a6 = 0x7f0700a6, dimen_7f070107 = 0x7f070107;
	public static int dimen_7f07003f = 0x7f07003f, dimen_7f0700a9 = 0x7f0700a9, dimen_7f070109 = 0x7f070109;
	public static int dimen_7f070042 = 0x7f070042, dimen_7f0700ad = 0x7f0700ad, dimen_7f07010a = 0x7f07010a;
	public static int dimen_7f070056 = 0x7f070056, dimen_7f0700af = 0x7f0700af, dimen_7f07010e = 0x7f07010e;
	public static int dimen_7f070058 = 0x7f070058, dimen_7f0700b2 = 0x7f0700b2, dimen_7f07010f = 0x7f07010f;
	public static int dimen_7f07005a = 0x7f07005a, dimen_7f0700b5 = 0x7f0700b5, dimen_7f070111 = 0x7f070111;
	public static int dimen_7f07005b = 0x7f07005b, dimen_7f0700b8 = 0x7f0700b8, dimen_7f070113 = 0x7f070113;
	public static int dimen_7f070060 = 0x7f070060, dimen_7f0700b9 = 0x7f0700b9, dimen_7f070118 = 0x7f070118;
	public static int dimen_7f070062 = 0x7f070062, dimen_7f0700ba = 0x7f0700ba, dimen_7f070119 = 0x7f070119;
	public static int dimen_7f070063 = 0x7f070063, dimen_7f0700bd = 0x7f0700bd, dimen_7f07011a = 0x7f07011a;
	public static int dimen_7f070064 = 0x7f070064, dimen_7f0700be = 0x7f0700be, dimen_7f07011b = 0x7f07011b;
	/**
	 * Every field from here down is copied from R.id. Because none is final, none is a constant
	 * expression, so these fields cannot be case labels in a switch over a view id; compare them
	 * with if/else instead.
	 */
	public static int title = R.id.title;
	public static int message = R.id.message;
	public static int positive_button = R.id.positive_button;
	public static int negative_button = R.id.negative_button;
	public static int adBody = R.id.adBody;
	public static int adCallToAction = R.id.adCallToAction;
	public static int adIcon = R.id.adIcon;
	public static int adMedia = R.id.adMedia;
	public static int adOptions = R.id.adOptions;
	public static int adTitle = R.id.adTitle;
	public static int backButton = R.id.backButton;
	public static int bottomBar = R.id.bottomBar;
	public static int noTintGroup = R.id.noTintGroup;
	public static int titleIcon = R.id.titleIcon;
	public static int titleText = R.id.titleText;
	/**
	 * E0, G0 and I0 also appear in LayoutIds, where they hold R.string values. Same-named fields
	 * in different holders are unrelated, so keep the class prefix when reading them.
	 */
	public static int E0 = R.id.E0;
	public static int I1 = R.id.I1;
	public static int e1 = R.id.e1;
	public static int g1 = R.id.g1;
	public static int f0 = R.id.f0;
	public static int t0 = R.id.t0;
	public static int G0 = R.id.G0;
	/**
	 * t also exists in AttrIds, copied from R.color.t; this one is R.id.t.
	 */
	public static int t = R.id.t;
	public static int m = R.id.m;
	public static int popup_container = R.id.popup_container;
	/**
	 * A plain, snake_case group of ids: icon, title_layout, the name and number inputs, the ok and
	 * cancel buttons, and the entry_ fields.
	 */
	public static int icon = R.id.icon;
	public static int title_layout = R.id.title_layout;
	public static int name_input = R.id.name_input;
	public static int number_input = R.id.number_input;
	public static int ok_button = R.id.ok_button;
	public static int cancel_button = R.id.cancel_button;
	public static int entry_icon = R.id.entry_icon;
	public static int entry_title = R.id.entry_title;
	public static int entry_subtitle = R.id.entry_subtitle;
	public static int entry_actions = R.id.entry_actions;
	/**
	 * The five checkItem ids form one camelCase group and are copied as they stand.
	 */
	public static int checkItemBox = R.id.checkItemBox;
	public static int checkItemIcon = R.id.checkItemIcon;
	public static int checkItemInitial = R.id.checkItemInitial;
	public static int checkItemTitle = R.id.checkItemTitle;
	public static int checkItemDetail = R.id.checkItemDetail;
	/**
	 * One- and two-character ids, used as they stand.
	 */
	public static int P = R.id.P;
	public static int h = R.id.h;
	public static int n = R.id.n;
	public static int i = R.id.i;
	public static int j = R.id.j;
	public static int k = R.id.k;
	public static int o = R.id.o;
	public static int m1 = R.id.m1;
	public static int I0 = R.id.I0;
	public static int d = R.id.d;
	/**
	 * The final group runs down to color_swatch, the last field in the class.
	 */
	public static int root_layout = R.id.root_layout;
	public static int color_table = R.id.color_table;
	public static int theme_label = R.id.theme_label;
	public static int theme_switch = R.id.theme_switch;
	public static int color_swatch = R.id.color_swatch;
}
