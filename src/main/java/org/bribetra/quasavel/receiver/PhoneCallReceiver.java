package org.bribetra.quasavel.receiver;

import android.content.Context;
import android.content.Intent;

import calls.CallStateReceiver;

/**
 * All handling is inherited from CallStateReceiver. This override adds nothing.
 */
public class PhoneCallReceiver extends CallStateReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
