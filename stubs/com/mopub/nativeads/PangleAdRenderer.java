// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network, no ads.
package com.mopub.nativeads;

public class PangleAdRenderer implements MoPubAdRenderer {

    public PangleAdRenderer(PangleAdViewBinder viewBinder) {
    }
}
