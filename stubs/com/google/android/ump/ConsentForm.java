// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): no network, no form.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError error);
    }
}
