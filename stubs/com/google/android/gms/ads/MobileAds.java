// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network; a load answers with a plain ad made from the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * There is nothing to start, so the listener is told at once, on the main thread.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports completion without starting anything, whereas the SDK initializes before calling
        // back.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
