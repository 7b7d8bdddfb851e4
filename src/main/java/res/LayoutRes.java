package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class LayoutRes {
    public static int activity_speed_dial = R.layout.activity_speed_dial;
    public static int activity_choose_contact = R.layout.activity_choose_contact;
    public static int activity_call_logs_for_phone_number = R.layout.activity_call_logs_for_phone_number;
}
