// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network, no ads.
package com.mopub.nativeads;

public class PangleAdViewBinder {

    public static class Builder {

        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder decriptionTextId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder mediaViewIdId(int id) {
            return this;
        }

        public Builder logoViewId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public PangleAdViewBinder build() {
            return new PangleAdViewBinder();
        }
    }
}
