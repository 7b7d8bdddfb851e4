// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

public class ViewBinder {

    int titleId;
    int textId;
    int iconId;
    int callToActionId;

    public static class Builder {

        private final ViewBinder binder = new ViewBinder();

        public Builder(int layoutId) {
        }

        public Builder iconImageId(int id) {
            binder.iconId = id;
            return this;
        }

        /**
         * Main image and privacy icon ids are ignored in this stub, as is the layout id.
         */
        public Builder mainImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}
