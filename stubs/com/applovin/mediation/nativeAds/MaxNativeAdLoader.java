// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network; a load answers with a plain ad made from the request.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every request is filled: the ad's texts name the ad unit and its icon is a colour taken from it; they
     * are written into the view, which the listener then gets with the ad on the main thread.
     */
    public void loadAd(final MaxNativeAdView adView) {
        final MaxNativeAdListener current = listener;
        if (current == null) {
            return;
        }
        // Fills the view synchronously and never calls onNativeAdLoadFailed, whereas the SDK loads
        // over the network and may fail.
        adView.render("Ad " + adUnitId, "A stand-in ad for the unit " + adUnitId, "Open",
                new ColorDrawable(Color.HSVToColor(new float[]{Math.abs(adUnitId.hashCode() % 360), 0.5f, 0.8f})));
        final MaxAd ad = () -> "AppLovin";
        new Handler(Looper.getMainLooper()).post(() -> current.onNativeAdLoaded(adView, ad));
    }

    public void destroy(MaxAd ad) {
    }
}
