// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network; a load answers with a plain ad made from the request.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }
}
