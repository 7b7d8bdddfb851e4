// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

/**
 * Draws a native ad into the views its binder names.
 */
public abstract class MoPubAdRenderer {

    final int titleId;
    final int textId;
    final int iconId;
    final int callToActionId;

    MoPubAdRenderer(int titleId, int textId, int iconId, int callToActionId) {
        this.titleId = titleId;
        this.textId = textId;
        this.iconId = iconId;
        this.callToActionId = callToActionId;
    }
}
