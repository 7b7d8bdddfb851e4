// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): no network, no form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * No form is ever needed, so the listener gets null (no error) on the main thread.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                         ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
