// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

public class PangleAdViewBinder {

    int titleId;
    int textId;
    int iconId;
    int callToActionId;

    public static class Builder {

        private final PangleAdViewBinder binder = new PangleAdViewBinder();

        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder decriptionTextId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            binder.iconId = id;
            return this;
        }

        /**
         * Media and logo views are ignored in this stub, as is the layout id; only title,
         * description, icon and call-to-action ids are kept.
         */
        public Builder mediaViewIdId(int id) {
            return this;
        }

        public Builder logoViewId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public PangleAdViewBinder build() {
            return binder;
        }
    }
}
