package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class ResourceStrings {
    public static int action_failed = R.string.action_failed;
    public static int block_number_title = R.string.block_number_title;
    public static int confirm_message = R.string.confirm_message;
    public static int number_blocked = R.string.number_blocked;
    public static int removed = R.string.removed;
    public static int number_unblocked = R.string.number_unblocked;
    public static int delete_call_logs_title = R.string.delete_call_logs_title;
}
