// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain ad: its texts name the ad unit and its icon is a colour taken from it.
 */
public class NativeAd {

    private final String adUnitId;
    private final MoPubAdRenderer renderer;

    NativeAd(String adUnitId, MoPubAdRenderer renderer) {
        this.adUnitId = adUnitId;
        this.renderer = renderer;
    }

    /**
     * Empties the views the renderer's binder names.
     */
    public void clear(View view) {
        fill(view, null, null, null, null);
    }

    /**
     * Writes the ad into the views the renderer's binder names.
     */
    public void renderAdView(View view) {
        // Content comes only from the ad unit id: the remainder keeps the hue within -359..359 and
        // abs makes it 0..359.
        fill(view, "Ad " + adUnitId, "A stand-in ad for the unit " + adUnitId, "Open",
                new ColorDrawable(Color.HSVToColor(new float[]{Math.abs(adUnitId.hashCode() % 360), 0.5f, 0.8f})));
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    /**
     * Clicks are not tracked.
     */
    public void prepare(View view) {
    }

    private void fill(View view, String title, String text, String callToAction, ColorDrawable icon) {
        setText(view, renderer.titleId, title);
        setText(view, renderer.textId, text);
        setText(view, renderer.callToActionId, callToAction);
        View iconView = renderer.iconId != 0 ? view.findViewById(renderer.iconId) : null;
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(icon);
        }
    }

    private static void setText(View root, int id, String text) {
        View view = id != 0 ? root.findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
