/*
 * Holds attribute ids as int fields on an abstract holder that is never instantiated. It has two
 * groups: literal hexadecimal values whose field names repeat those values, then fields copied
 * from R.color. Every field is public, static and not final. Any caller can reassign one, and
 * every later reader in the process then sees the new value instead of the original.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class AttrIds
{
	/**
	 * Each name is attr_ followed by the eight hex digits of its value, so attr_7f040070 holds
	 * 0x7f040070; if a value is edited, the name must change with it or the two drift apart.
	 */
	public static int attr_7f040070 = 0x7f040070;
	public static int attr_7f040071 = 0x7f040071;
	public static int attr_7f040077 = 0x7f040077;
	public static int attr_7f040078 = 0x7f040078;
	public static int attr_7f04007d = 0x7f04007d;
	public static int attr_7f040087 = 0x7f040087;
	public static int attr_7f040088 = 0x7f040088;
	public static int attr_7f040089 = 0x7f040089;
	/**
	 * The literals are not in ascending order, because this run restarts at 0x7f04001f after
	 * 0x7f040089. No initializer reads another field, so reordering declarations changes no value.
	 */
	public static int attr_7f04001f = 0x7f04001f;
	public static int attr_7f040020 = 0x7f040020;
	public static int attr_7f040021 = 0x7f040021;
	public static int attr_7f040030 = 0x7f040030;
	public static int attr_7f040031 = 0x7f040031;
	public static int attr_7f04003d = 0x7f04003d;
	public static int attr_7f040040 = 0x7f040040;
	public static int attr_7f040041 = 0x7f040041;
	public static int attr_7f040051 = 0x7f040051;
	public static int attr_7f040052 = 0x7f040052;
	public static int attr_7f040053 = 0x7f040053;
	public static int attr_7f040057 = 0x7f040057;
	public static int attr_7f040058 = 0x7f040058;
	public static int attr_7f040059 = 0x7f040059;
	public static int attr_7f04005a = 0x7f04005a;
	public static int attr_7f04005c = 0x7f04005c;
	public static int attr_7f04005d = 0x7f04005d;
	public static int attr_7f040061 = 0x7f040061;
	public static int attr_7f040062 = 0x7f040062;
	public static int attr_7f040063 = 0x7f040063;
	public static int attr_7f040064 = 0x7f040064;
	public static int attr_7f040065 = 0x7f040065;
	public static int attr_7f040066 = 0x7f040066;
	public static int attr_7f04006b = 0x7f04006b;
	public static int attr_7f04006c = 0x7f04006c;
	public static int attr_7f04006f = 0x7f04006f;
	public static int contrastIcon = R.color.contrastIcon;
	public static int defaultIcon = R.color.defaultIcon;
	public static int G = R.color.G;
	public static int H = R.color.H;
	public static int icon_tint_light = R.color.icon_tint_light;
	public static int icon_tint_dark = R.color.icon_tint_dark;
	public static int inactiveTextDark = R.color.inactiveTextDark;
	public static int inactiveTextLight = R.color.inactiveTextLight;
	public static int u = R.color.u;
	public static int t = R.color.t;
	/**
	 * ColorIds also has a field named dialog_background_light, but that one is copied from
	 * R.drawable, so always qualify it with the class name.
	 */
	public static int dialog_background_light = R.color.dialog_background_light;
	public static int dialog_background_dark = R.color.dialog_background_dark;
	public static int text_light_theme = R.color.text_light_theme;
	public static int text_dark_theme = R.color.text_dark_theme;
	public static int button_text_light_theme = R.color.button_text_light_theme;
	public static int button_text_dark_theme = R.color.button_text_dark_theme;
}
