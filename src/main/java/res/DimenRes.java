package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class DimenRes {
    public static int icon_size = R.dimen.icon_size;
    public static int action_button_size = R.dimen.action_button_size;
    public static int action_button_margin = R.dimen.action_button_margin;
}
