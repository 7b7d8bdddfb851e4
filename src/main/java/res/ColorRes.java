package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class ColorRes {
    public static int hint_text = R.color.hint_text;
    public static int primary_text = R.color.primary_text;
    public static int icon_default = R.color.icon_default;
    public static int icon_alternate = R.color.icon_alternate;
}
