package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class IdRes {
    public static int speed_dial_list = R.id.speed_dial_list;
    public static int back_button = R.id.back_button;
    public static int title = R.id.title;
    public static int search_button = R.id.search_button;
    public static int search_input = R.id.search_input;
    public static int clear_button = R.id.clear_button;
    public static int contact_list = R.id.contact_list;
    public static int container = R.id.container;
}
