// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network; a load answers with a plain ad made from the request.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
