/*
 * Shows one cached MoPub native ad in a centred square, picked by the "iagi" index into
 * MoPubAdCache's ad and listener stores. onCreate themes and sizes the layout, binds containers in
 * onContentReady and counts an impression under the network the ad came from. It closes early on a
 * stale request; otherwise it renders the ad into nativeAdContainer and prepares it. closeAd
 * notifies the dismiss listener, removes both cache entries for the index and finishes.
 */
package org.bribetra.quasavel.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.NativeAd;

import app.ads.AdRecord;
import app.quasavel.state.AppContext;
import app.listener.AdDismissListener;
import model.AdSource;
import app.model.AdNetwork;
import app.model.ThemeMode;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.util.MoPubAdCache;

import org.bribetra.quasavel.R;

public class MoPubInterstitialAdActivity extends MyActivity {
    AdDismissListener adListener;
    NativeAd nativeAd;
    int adIndex;
    ViewGroup closeContainer;
    RelativeLayout nativeAdContainer;
    FrameLayout mediaContainer;

    private void closeAd() {
        if (adListener != null) {
            adListener.onAdDismissed();
        }
        MoPubAdCache.getAds().remove(adIndex);
        MoPubAdCache.getListeners().remove(adIndex);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ThemeMode.LIGHT.equals(theme))
            setTheme(R.style.k3);
        else if (ThemeMode.DARK.equals(theme))
            setTheme(R.style.k2);

        RelativeLayout rl = new RelativeLayout(this);
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        //noinspection ConstantConditions
        View v = layoutinflater.inflate(R.layout.ay, null);
        int width = AppUtils.getDisplayMetrics().widthPixels;
        int height = AppUtils.getDisplayMetrics().heightPixels;
        // One side length for a square box: 99% of the height in landscape, 99% of the width in
        // portrait. For example, a portrait width of 1080 gives 1069×1069.
        int iw;
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iw = (int) (height * 0.99);
        } else {
            iw = (int) (width * 0.99);
        }
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(iw, iw);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(v, containerParams);
        setContentView(rl);

        onContentReady();

        // With no "iagi" extra the index is -1; a null ad closes the activity without notifying
        // any listener.
        adIndex = getIntent().getIntExtra("iagi", -1);
        nativeAd = MoPubAdCache.getAds().get(adIndex);
        if (nativeAd == null) {
            finish();
            return;
        }
        // logging
        final AdNetwork network = AppHelper.getNativeAdNetwork(nativeAd);
        AdRecord ar = null;
        for (AdRecord record : AppContext.getAdRecords()) {
            if (network.value().equals(record.network) && AdSource.NATIVE_INTERSTITIAL.value().equals(record.source)) {
                ar = record;
                break;
            }
        }
        if (ar != null) {
            ar.impressions++;
        } else {
            ar = new AdRecord();
            ar.source = AdSource.NATIVE_INTERSTITIAL.value();
            ar.network = network.value();
            ar.impressions = 1;
            AppContext.getAdRecords().add(ar);
        }
        // logging
        adListener = MoPubAdCache.getListeners().get(adIndex);
        // Uses the same rule as InterstitialAdActivity: with a known shown time, more than 2700 ms
        // elapsed stores "dnsaapohb" and dismisses at once.
        if (AppContext.getLastShownTime() != -1 && System.currentTimeMillis() - AppContext.getLastShownTime() > 2700) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("dnsaapohb", true).commit();
            closeAd();
            return;
        }
        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });

        // clear detaches the ad from any earlier view before renderAdView fills the container;
        // prepare runs last, on the finished view.
        nativeAd.clear(nativeAdContainer);
        nativeAd.renderAdView(nativeAdContainer);
        try {
            // This applies only to the Google renderer with media views present: a 14 dp icon is
            // added to the last child of mediaContainer, which is cast to a ViewGroup. Any
            // failure, such as a failed cast, is logged and skipped, so prepare still runs.
            if (nativeAd.getMoPubAdRenderer() instanceof GooglePlayServicesAdRenderer && mediaContainer.getChildCount() > 0) {
                ImageView mute = new ImageView(this);
                mute.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ee));
                ViewGroup gpsc = (ViewGroup) mediaContainer.getChildAt(mediaContainer.getChildCount() - 1);
                int dpSize = (int) AppUtils.dpToPx(14, this);
                gpsc.addView(mute, dpSize, dpSize);
            }
        } catch (Exception e) {
            MyActivity.logger.error("", e);
        }
        nativeAd.prepare(nativeAdContainer);
    }

    @Override
    protected void onContentReady() {
        // Of these lookups, only closeContainer, nativeAdContainer and mediaContainer are kept in
        // fields for onCreate.
        closeContainer = (ViewGroup) findViewById(R.id.cw);
        ImageView closeIcon = (ImageView) closeContainer.getChildAt(0);
        nativeAdContainer = (RelativeLayout) findViewById(R.id.b3);
        ImageView iconImage = (ImageView) findViewById(R.id.b8);
        TextView title = (TextView) findViewById(R.id.b4);
        ImageView mainImage = (ImageView) findViewById(R.id.b8);
        Button cta = (Button) findViewById(R.id.b0);
        mediaContainer = (FrameLayout) findViewById(R.id.b1);
    }
}
