package org.bribetra.quasavel.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;

import app.quasavel.state.AppContext;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;

public class MyNotificationListenerService extends NotificationListenerService {
    static Logger log = LoggerFactory.getLogger("kite");

    SharedPreferences prefs;

    // packages whose notifications are dismissed
    Collection<String>  blockedPackages;

    @Override
    @TargetApi(19)
    public void onCreate() {
        super.onCreate();
        
        if (Build.VERSION.SDK_INT >=21) {
            final TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);

        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        blockedPackages = new ArrayList<String>();

        // Read once here, so a changed "ddpn" value only takes effect after the service is created
        // again.
        String ddpn = prefs.getString("ddpn", null);
        if (ddpn != null) {
            blockedPackages.add(ddpn);
        }
        blockedPackages.add("com.android.server.telecom");
        blockedPackages.add("com.huawei.systemmanager");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (AppContext.isDebug()) {
            log.info("*****************sbnpn: " + sbn.getPackageName());
        }
        // Debug logging above still runs while blocking is off.
        if (!AppContext.isEnabled()) {
            return;
        }

        // only act shortly after the last recorded event
        if (Math.abs(System.currentTimeMillis() - AppContext.getLastEventTime()) > 3600) {
            // The gap is in milliseconds and taken as an absolute value, so this skips anything
            // more than 3600 ms (3.6 s) before or after the last event.
            return;
        }

        for (String name: blockedPackages) {
            if (name == null) {
                continue;
            }

            if (name.equals(sbn.getPackageName()) ) {
                cancelNotification(sbn.getKey());
                // Stops at the first match, so each notification is cancelled at most once even if
                // a package is listed twice.
                return;
            } 
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

}
