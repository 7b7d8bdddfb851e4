// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): no network, no form.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state starts unknown, so ads may not be requested; an update finds that no consent
 * is required, after which they may. The state lasts for the process.
 */
public class ConsentInformation {

    private volatile boolean consentNotRequired;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // No server is asked and the failure listener is never called, unlike the real SDK; every
        // update reports that no consent is required.
        new Handler(Looper.getMainLooper()).post(() -> {
            consentNotRequired = true;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return consentNotRequired;
    }

    public interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError error);
    }
}
