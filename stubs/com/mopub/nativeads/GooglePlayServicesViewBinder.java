// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder {

    int titleId;
    int textId;
    int iconId;
    int callToActionId;

    public static class Builder {

        private final GooglePlayServicesViewBinder binder = new GooglePlayServicesViewBinder();

        public Builder(int layoutId) {
        }

        public Builder iconImageId(int id) {
            binder.iconId = id;
            return this;
        }

        /**
         * Media, privacy icon and extra views are ignored in this stub, as is the layout id; only
         * title, text, icon and call-to-action ids reach the renderer.
         */
        public Builder mediaLayoutId(int id) {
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

        public Builder addExtra(String key, int id) {
            return this;
        }

        public GooglePlayServicesViewBinder build() {
            return binder;
        }
    }
}
