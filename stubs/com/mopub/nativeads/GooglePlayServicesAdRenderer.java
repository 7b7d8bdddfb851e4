// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubAdRenderer {

    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
        super(viewBinder.titleId, viewBinder.textId, viewBinder.iconId, viewBinder.callToActionId);
    }
}
