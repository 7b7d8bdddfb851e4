// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network, no ads.
package com.mopub.nativeads;

import android.view.View;

public abstract class NativeAd {

    public abstract void clear(View view);

    public abstract void renderAdView(View view);

    public abstract MoPubAdRenderer getMoPubAdRenderer();

    public abstract void prepare(View view);
}
