/*
 * verify is the only entry point; it returns early for a second call, a finishing screen, a known
 * store or a debug build, and otherwise sets the flag before showing the toast.
 */
package store;

import android.app.Activity;

import org.bribetra.quasavel.R;

import app.quasavel.state.AppContext;
import app.quasavel.util.AppUtils;

/**
 * The install-source check: a copy that came from neither store is told once per process where to get
 * the app. It only informs; it grants and unlocks nothing.
 */
public final class StoreChecker {
    private static boolean notified;

    private StoreChecker() {
    }

    public static void verify(Activity activity) {
        // A screen already closing (lock or permission redirect) leaves the message to the next one.
        if (notified || activity.isFinishing()) {
            return;
        }
        if (AppUtils.isInstalledFromPrimaryStore() || AppUtils.isInstalledFromSecondaryStore() || AppContext.isDebug()) {
            return;
        }
        // Set before the toast, so a later call returns early even if showing it throws.
        notified = true;
        AppUtils.showInfoToast(R.string.install_source_unknown);
    }
}
