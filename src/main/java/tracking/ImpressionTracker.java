package tracking;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the ad SDK's impression tracker (not available here): it only notes the first time each
 * cached ad view is reported as shown, so a view counts once. Nothing is sent anywhere.
 */
public final class ImpressionTracker {
    private static final Map<View, Long> shownAt = new WeakHashMap<>();

    private ImpressionTracker() {
    }

    public static synchronized void track(View adView) {
        if (adView != null && !shownAt.containsKey(adView)) {
            shownAt.put(adView, System.currentTimeMillis());
        }
    }
}
