/*
 * Holds seven literal bool_ ids named after their own hex values, plus dialog_stroke_width, which
 * copies R.dimen, not a bool entry.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class BoolIds
{
	public static int bool_7f050001 = 0x7f050001;
	public static int bool_7f05001a = 0x7f05001a;
	public static int bool_7f050025 = 0x7f050025;
	public static int bool_7f050031 = 0x7f050031;
	public static int bool_7f05003b = 0x7f05003b;
	public static int bool_7f05003d = 0x7f05003d;
	public static int bool_7f05005b = 0x7f05005b;
	public static int dialog_stroke_width = R.dimen.dialog_stroke_width;
}
