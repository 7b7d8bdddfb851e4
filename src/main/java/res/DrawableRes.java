package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class DrawableRes {
    public static int ic_search = R.drawable.ic_search;
    public static int default_avatar = R.drawable.default_avatar;
}
