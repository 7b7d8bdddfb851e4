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
    public static int avatar_container = R.id.avatar_container;
    public static int avatar = R.id.avatar;
    public static int subtitle = R.id.subtitle;
    public static int action_buttons = R.id.action_buttons;
    public static int delete_button = R.id.delete_button;
    public static int call_button = R.id.call_button;
    public static int sms_button = R.id.sms_button;
    public static int view_button = R.id.view_button;
    public static int share_button = R.id.share_button;
    public static int edit_button = R.id.edit_button;
    public static int block_button = R.id.block_button;
    public static int unblock_button = R.id.unblock_button;
    public static int add_contact_button = R.id.add_contact_button;
    public static int block_contact_button = R.id.block_contact_button;
    public static int unblock_contact_button = R.id.unblock_contact_button;
    public static int multi_sim_button = R.id.multi_sim_button;
    public static int top_divider = R.id.top_divider;
    public static int bottom_divider = R.id.bottom_divider;
    public static int recycler_view = R.id.recycler_view;
    public static int root_layout = R.id.root_layout;
}
