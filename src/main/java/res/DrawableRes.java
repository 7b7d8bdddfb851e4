/*
 * Lists drawable ids as static ints assigned when the class loads; the abstract modifier only
 * stops direct instantiation, since the class declares no abstract methods and nothing in it
 * changes the values.
 */
package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class DrawableRes {
    public static int ic_search = R.drawable.ic_search;
    public static int default_avatar = R.drawable.default_avatar;
    /**
     * button_active and button_active_night are separate ids, and nothing here picks one for the
     * current theme; the caller chooses.
     */
    public static int button_active = R.drawable.button_active;
    public static int button_active_night = R.drawable.button_active_night;
    public static int button_inactive = R.drawable.button_inactive;
    public static int card_1 = R.drawable.card_1;
    public static int card_2 = R.drawable.card_2;
    public static int card_3 = R.drawable.card_3;
    public static int circle_mask = R.drawable.circle_mask;
    public static int ic_call_missed_white_24dp = R.drawable.ic_call_missed_white_24dp;
    public static int ic_call_ongoing = R.drawable.ic_call_ongoing;
    public static int ic_call_paused = R.drawable.ic_call_paused;
    public static int ic_call_white_24dp = R.drawable.ic_call_white_24dp;
    public static int ic_mic_off = R.drawable.ic_mic_off;
    public static int ic_speaker = R.drawable.ic_speaker;
}
