// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network, no ads.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
    }

    /**
     * Requests go nowhere and the listener is never called: callers that answer a failure with
     * another load would otherwise loop without end.
     */
    public void loadAd(MaxNativeAdView adView) {
    }

    public void destroy(MaxAd ad) {
    }
}
