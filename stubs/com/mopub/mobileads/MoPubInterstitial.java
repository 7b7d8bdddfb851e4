// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MoPubInterstitial {

    private InterstitialAdListener listener;
    private boolean ready;

    /**
     * The activity and ad unit are not kept, and no request ever goes out.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    /**
     * Extras are ignored in this stub.
     */
    public void setLocalExtras(Map<String, Object> extras) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every request is filled: the ad is ready and the listener hears so on the main thread.
     */
    public void load() {
        final InterstitialAdListener current = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (current != null) {
                current.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing covers the screen: a ready ad is used up, the listener hears that it showed and then, on the
     * main thread, that it was dismissed.
     */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        final InterstitialAdListener current = listener;
        if (current != null) {
            current.onInterstitialShown(this);
            new Handler(Looper.getMainLooper()).post(() -> current.onInterstitialDismissed(this));
        }
        return true;
    }

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        /**
         * This stub never calls the failed or clicked callbacks.
         */
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
