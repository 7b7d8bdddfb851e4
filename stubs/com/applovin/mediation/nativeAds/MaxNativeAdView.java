// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network; a load answers with a plain ad made from the request.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The binder's layout, inflated into this view; a loaded ad is written into the views the binder names.
 */
public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    void render(String title, String body, String callToAction, Drawable icon) {
        setText(binder.titleId, title);
        setText(binder.bodyId, body);
        setText(binder.callToActionId, callToAction);
        View iconView = binder.iconId != 0 ? findViewById(binder.iconId) : null;
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(icon);
        }
    }

    private void setText(int id, String text) {
        View view = id != 0 ? findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
