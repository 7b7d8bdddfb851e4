// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    /**
     * There is nothing to start, so the listener is told at once, on the main thread.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    /**
     * The stand-in records no consent, so personal information may not be collected.
     */
    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
