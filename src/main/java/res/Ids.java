/*
 * Three view ids; recycler_view duplicates IdRes.recycler_view and reads the same generated value.
 */
package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class Ids {
    public static int confirm_button = R.id.confirm_button;
    public static int recycler_view = R.id.recycler_view;
    public static int content_layout = R.id.content_layout;
}
