package org.bribetra.quasavel.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * All handling is inherited from kite.receiver.PhoneCallReceiver. This override adds nothing.
 */
public class PhoneCallReceiver extends kite.receiver.PhoneCallReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
