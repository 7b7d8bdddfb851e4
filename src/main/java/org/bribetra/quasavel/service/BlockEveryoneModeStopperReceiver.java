/*
 * Cancels the mode through AppHelper.cancelBlockEveryone when a broadcast arrives: at once if the
 * intent asks for it, otherwise only after the stored end time has passed. The work runs between
 * SessionGuard begin and end calls.
 */
package org.bribetra.quasavel.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.quasavel.util.AppHelper;
import internal.helpers.SessionGuard;

import java.util.Date;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;

public class BlockEveryoneModeStopperReceiver extends BroadcastReceiver {
    private static Logger log = LoggerFactory.getLogger("kite");

    NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionGuard.begin();
        try {
            // Compared with Date.getTime() below. If no value is stored, the default -1 is below
            // any current time, so the mode is cancelled.
            long endTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("stfbeo", -1L);

            if (null == notificationManager) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // This flag skips the end-time check.
            if(intent.getBooleanExtra("sbeo", false)){
                AppHelper.cancelBlockEveryone(context);
                return;
            }

            Date now = new Date();
            if(now.getTime() >= endTime)
            {
                AppHelper.cancelBlockEveryone(context);
            }
        } catch (Exception e) {
            log.error("", e);
        } finally {
            // Runs on the early return and after a logged exception too.
            SessionGuard.end();
        }
    }
}
