// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network; a load answers with a plain ad made from the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener loadedListener;

    AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener loadedListener) {
        this.adUnitId = adUnitId;
        this.loadedListener = loadedListener;
    }

    /**
     * Every request is filled: on the main thread the native-ad listener gets a plain ad whose texts name the
     * ad unit and whose icon is a colour taken from it.
     */
    public void loadAd(AdRequest request) {
        if (loadedListener == null) {
            return;
        }
        final int colour = Color.HSVToColor(new float[]{Math.abs(adUnitId.hashCode() % 360), 0.5f, 0.8f});
        final NativeAd ad = new NativeAd() {
            @Override
            public void destroy() {
            }

            @Override
            public String getHeadline() {
                return "Ad " + adUnitId;
            }

            @Override
            public String getBody() {
                return "A stand-in ad for the unit " + adUnitId;
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public Image getIcon() {
                return new Image() {
                    @Override
                    public Drawable getDrawable() {
                        return new ColorDrawable(colour);
                    }
                };
            }

            @Override
            public MediaContent getMediaContent() {
                return null;
            }
        };
        // The ad is posted without any network request, whereas the Google Mobile Ads SDK fetches
        // one and may fail.
        new Handler(Looper.getMainLooper()).post(() -> loadedListener.onNativeAdLoaded(ad));
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener loadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        /**
         * The listener is dropped, so onAdFailedToLoad and onAdOpened never fire, unlike in the
         * SDK.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, loadedListener);
        }
    }
}
