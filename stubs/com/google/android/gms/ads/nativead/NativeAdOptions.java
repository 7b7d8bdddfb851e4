// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network, no ads.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static class Builder {

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public Builder setMediaAspectRatio(int aspectRatio) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
