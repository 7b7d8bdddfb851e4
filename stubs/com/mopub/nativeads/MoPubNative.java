// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * The first renderer registered draws the ads.
     */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
        // Later renderers are dropped here, while the real MoPubNative keeps them all and picks
        // one that supports the loaded ad.
        if (this.renderer == null) {
            this.renderer = renderer;
        }
    }

    /**
     * Every request is filled when a renderer is registered (without one, nothing could draw the ad): the
     * listener gets a plain ad made from the ad unit on the main thread.
     */
    public void makeRequest() {
        final MoPubAdRenderer current = renderer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current == null) {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            } else {
                listener.onNativeLoad(new NativeAd(adUnitId, current));
            }
        });
    }

    public interface MoPubNativeNetworkListener {

        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
