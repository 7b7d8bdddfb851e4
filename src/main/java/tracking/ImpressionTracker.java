/*
 * track records the current time only for a view not yet in the map, so a later call for the same
 * view keeps the first time; the method is synchronized because the map itself is not thread-safe.
 */
package tracking;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Notes when each cached ad view was first reported shown, so that a view has one impression however often
 * its ad opens again. A null view (an ad never shown in a view) is ignored.
 */
public final class ImpressionTracker {
    /**
     * Weak keys let a view be garbage-collected once nothing else holds it, and its entry then
     * drops out.
     */
    private static final Map<View, Long> shownAt = new WeakHashMap<>();

    private ImpressionTracker() {
    }

    public static synchronized void track(View adView) {
        if (adView != null && !shownAt.containsKey(adView)) {
            shownAt.put(adView, System.currentTimeMillis());
        }
    }
}
