/*
 * Sixteen string ids as plain ints read at class load; turning one into text needs a Context and
 * its getString method.
 */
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
    /**
     * From here the ids serve call handling and notifications rather than the block, unblock and
     * delete results above.
     */
    public static int call_back = R.string.call_back;
    public static int channel_calls = R.string.channel_calls;
    public static int channel_missed_calls = R.string.channel_missed_calls;
    public static int missed_call_single = R.string.missed_call_single;
    public static int missed_calls = R.string.missed_calls;
    public static int send_message = R.string.send_message;
    /**
     * The status_ ids cover three call states only: dialing, disconnecting and incoming.
     */
    public static int status_dialing = R.string.status_dialing;
    public static int status_disconnecting = R.string.status_disconnecting;
    public static int status_incoming = R.string.status_incoming;
}
