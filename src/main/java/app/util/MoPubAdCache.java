package app.util;

import android.app.Activity;
import android.content.Intent;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import app.listener.AdDismissListener;
import app.quasavel.state.AppContext;

import org.bribetra.quasavel.R;
import org.bribetra.quasavel.activity.MoPubInterstitialAdActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A MoPub native ad shown as an interstitial. The constructor requests one for the ad unit; show() keeps it
 * with the listener under a new id and opens MoPubInterstitialAdActivity on it, which tells the listener when
 * it closes.
 */
public class MoPubAdCache {
    private static final Map<Integer, NativeAd> ads = new ConcurrentHashMap<>();
    private static final Map<Integer, AdDismissListener> listeners = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger();

    private final AdDismissListener listener;
    private final Activity activity;
    private NativeAd nativeAd;

    public MoPubAdCache(String adUnitId, final AdDismissListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        MoPubNative request = new MoPubNative(activity, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                nativeAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                listener.onAdFailed(MoPubErrorCode.NO_FILL);
            }
        });
        // The ids are those of the older screens' own static binder on the same layout.
        request.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.ay)
                .titleId(R.id.be).textId(R.id.b4).iconImageId(R.id.b7).mainImageId(R.id.b8)
                .callToActionId(R.id.b0).build()));
        request.makeRequest();
    }

    public static Map<Integer, NativeAd> getAds() {
        return ads;
    }

    public static Map<Integer, AdDismissListener> getListeners() {
        return listeners;
    }

    public boolean isReady() {
        return nativeAd != null;
    }

    public void show() {
        int id = nextId.getAndIncrement();
        ads.put(id, nativeAd);
        listeners.put(id, listener);
        AppContext.setLastShownTime(System.currentTimeMillis());
        activity.startActivity(new Intent(activity, MoPubInterstitialAdActivity.class).putExtra("iagi", id));
        listener.onAdShown();
    }
}
