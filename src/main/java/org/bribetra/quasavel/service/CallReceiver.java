/*
 * Hands each received broadcast unchanged to PhoneCallReceiver.onReceive and adds no handling of
 * its own.
 */
package org.bribetra.quasavel.service;

import android.content.Context;
import android.content.Intent;

import kite.receiver.PhoneCallReceiver;

public class CallReceiver extends PhoneCallReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
