package app.quasavel.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.model.ThemeMode;
import app.quasavel.state.AppContext;

/**
 * Lets the window draw its own system-bar backgrounds and picks dark icons on the bars for every mode but
 * DARK. Below Android R this sets the decor's light-bar flags.
 */
public final class WindowStyler {

    private WindowStyler() {
    }

    /**
     * Styles the window for the app's current theme mode.
     */
    public static void apply(Activity activity) {
        apply(activity, AppContext.getThemeMode());
    }

    public static void apply(Activity activity, ThemeMode mode) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean lightBars = !ThemeMode.DARK.equals(mode);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightBars);
        controller.setAppearanceLightNavigationBars(lightBars);
    }
}
