package app.quasavel.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.listener.AdDismissListener;
import app.quasavel.state.AdData;
import app.quasavel.state.AppContext;
import callbacks.ConfigCallback;
import core.callback.AdCallback;

import org.bribetra.quasavel.activity.InterstitialAdActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The house ads fetched from the remote configuration, each kept under an id, with the view each was shown in
 * and the listener waiting for its full-screen screen to close. The full-screen ad screens read their ad by
 * that id and drop it when they close.
 */
public class AdCache {
    private static final Map<Integer, AdData> ads = new ConcurrentHashMap<>();
    private static final Map<Integer, View> adViews = new ConcurrentHashMap<>();
    private static final Map<Integer, AdDismissListener> listeners = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger();

    public static Map<Integer, AdData> getAds() {
        return ads;
    }

    public static Map<Integer, View> getAdViews() {
        return adViews;
    }

    public static Map<Integer, AdDismissListener> getListeners() {
        return listeners;
    }

    /**
     * Fetches the house ad; it is kept under a new id and handed to the callback. onFailure (may be null) runs
     * when none comes.
     */
    public static void load(final AdCallback<AdData> callback, Runnable onFailure) {
        AppHelper.fetchAdConfig((ConfigCallback<AdData>) ad -> {
            ads.put(nextId.getAndIncrement(), ad);
            callback.onResult(ad);
        }, onFailure);
    }

    /**
     * Opens the full-screen ad screen for the newest kept ad; with none kept nothing happens.
     */
    public void show() {
        int id = nextId.get() - 1;
        if (!ads.containsKey(id)) {
            return;
        }
        Context context = AppContext.getContext();
        AppContext.setLastShownTime(System.currentTimeMillis());
        context.startActivity(new Intent(context, InterstitialAdActivity.class)
                .putExtra("iagi", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
