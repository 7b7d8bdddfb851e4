/*
 * start builds a fresh receiver and registers it with the activity, and stop unregisters it, so
 * the two must be called in pairs. The receiver reads the listener field each time a broadcast
 * arrives, so setListener works before or after start. With no listener set, every broadcast is
 * dropped.
 */
package util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.quasavel.util.AppUtils;

/**
 * Watches, between start() and stop(), for the system keys that leave a screen without the back key: home triggers
 * the listener's onTriggered, the recent-apps key its onSecondaryTriggered. The system reports both with the
 * close-system-dialogs broadcast and a "reason" extra.
 */
public class BackPressHandler {
    public interface Listener {
        void onTriggered();

        void onSecondaryTriggered();
    }

    private final Activity activity;
    private Listener listener;
    private BroadcastReceiver receiver;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // A missing listener or reason ends handling; checking reason first also keeps the
                // equals calls below off null.
                if (listener == null || reason == null) {
                    return;
                }
                // Any reason other than these two is ignored.
                if (reason.equals("homekey")) {
                    listener.onTriggered();
                } else if (reason.equals("recentapps")) {
                    listener.onSecondaryTriggered();
                }
            }
        };
        AppUtils.registerReceiverCompat(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), activity);
    }

    public void stop() {
        AppUtils.unregisterReceiverSafely(receiver, activity);
        // Cleared so the handler holds no receiver between stop and the next start.
        receiver = null;
    }
}
