/*
 * Holds six literal string_ ids named after their hex values, then four fields copied from
 * R.style: DialogLight, DialogDark, f and e.
 */
package app.resources;

import org.bribetra.quasavel.R;

public abstract class StringIds
{
	public static int string_7f0e003d = 0x7f0e003d;
	public static int string_7f0e003e = 0x7f0e003e;
	public static int string_7f0e004b = 0x7f0e004b;
	public static int string_7f0e004c = 0x7f0e004c;
	public static int string_7f0e004f = 0x7f0e004f;
	public static int string_7f0e0050 = 0x7f0e0050;
	public static int DialogLight = R.style.DialogLight;
	public static int DialogDark = R.style.DialogDark;
	public static int f = R.style.f;
	public static int e = R.style.e;
}
