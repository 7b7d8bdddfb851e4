package org.bribetra.quasavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.AdStats;

import app.util.AdHelper;

import boot.core.Bootstrap;

/**
 * Runs Bootstrap.init once when the class loads, before any broadcast reaches onReceive.
 */
public class ResetReceiver extends BroadcastReceiver {
    static {
        Bootstrap.init("kite");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A full cache reset applies only while AdStats is enabled; otherwise the plain reset
        // runs.
        if (AdStats.isEnabled()) {
            AdHelper.resetCacheFull(context);
        } else {
            AdHelper.resetCache(context);
        }
    }
}
