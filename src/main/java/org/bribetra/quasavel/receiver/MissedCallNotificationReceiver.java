/*
 * Posts the missed-calls notification off the broadcast thread. On the executor it holds a wake
 * lock, initialises the app helper and shows the notification, logging any exception.
 */
package org.bribetra.quasavel.receiver;

import app.quasavel.util.AppHelper;
import util.WakeLockHelper;

import android.content.Context;
import android.content.Intent;

import strings.StringDecoder;

import org.bribetra.quasavel.activity.CallActivity;

public class MissedCallNotificationReceiver extends BaseReceiver {
    // region BroadcastReceiver ...

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WakeLockHelper.acquire(context);

                try {
                    AppHelper.init(context);
                    CallActivity.showMissedCallsNotification(-1, context);
                } catch (Exception e) {
                    logger.error(StringDecoder.decode(-25515927995997L), e);
                } finally {
                    // In finally, so the wake lock is released even when init or the notification
                    // fails.
                    WakeLockHelper.release();
                }
            }
        });
    }

    // endregion
}
