// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network; a load answers with a plain ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    InterstitialAd() {
    }

    /**
     * Every request is filled: the callback gets an ad on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // Always filled, with no network request, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing covers the screen: the callback hears that the ad showed, then, on the main thread, that it
     * was dismissed.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback current = callback;
        if (current != null) {
            // Nothing is shown and dismissal follows unprompted; in the SDK the user closes the
            // ad.
            current.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(current::onAdDismissedFullScreenContent);
        }
    }
}
