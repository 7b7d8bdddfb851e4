// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

public class FacebookAdRenderer extends MoPubAdRenderer {

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        super(viewBinder.titleId, viewBinder.textId, viewBinder.iconId, viewBinder.callToActionId);
    }

    public static class FacebookViewBinder {

        int titleId;
        int textId;
        int iconId;
        int callToActionId;

        public static class Builder {

            private final FacebookViewBinder binder = new FacebookViewBinder();

            public Builder(int layoutId) {
            }

            /**
             * In this stub the advertiser name view receives the ad's title text.
             */
            public Builder advertiserNameId(int id) {
                binder.titleId = id;
                return this;
            }

            public Builder textId(int id) {
                binder.textId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                binder.iconId = id;
                return this;
            }

            /**
             * Media and AdChoices views are ignored in this stub, as is the layout id; only title,
             * text, icon and call-to-action ids reach the renderer.
             */
            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public Builder callToActionId(int id) {
                binder.callToActionId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return binder;
            }
        }
    }
}
