package org.bribetra.quasavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.quasavel.state.AppContext;

import app.quasavel.util.AppHelper;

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
        // A full cache reset applies only while AppContext is enabled; otherwise the plain reset
        // runs.
        if (AppContext.isEnabled()) {
            AppHelper.resetCacheFull(context);
        } else {
            AppHelper.resetCache(context);
        }
    }
}
