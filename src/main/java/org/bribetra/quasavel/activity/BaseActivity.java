/*
 * Holds the state and helpers every screen shares, and a set of empty hooks that subclasses fill
 * in. A screen binds rootLayout in initViews, and setupLayout then colours it and sets its
 * typeface through BaseAppActivity's static helpers. showToast moves work onto the main thread,
 * and runInBackground moves it onto the shared executor. The call-log hooks do nothing here, so a
 * screen that hosts the list without overriding them ignores its events.
 */
package org.bribetra.quasavel.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.logging.api.Logger;
import app.model.ThemeMode;
import app.quasavel.log.LoggerFactory;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.quasavel.util.WindowStyler;

import callbacks.Action;

import model.ColorScheme;

import java.util.Collection;

/**
 * Thin base of every screen: the theme hooks, a main-thread handler, the root view the subclass binds in
 * initViews, and the close, toast and background helpers. It has no lock, permission, consent or ad logic;
 * BaseAppActivity adds those.
 */
public abstract class BaseActivity extends Activity {
    /**
     * One static logger shared by every screen, named after BaseActivity.
     */
    static Logger logger = LoggerFactory.getLogger(BaseActivity.class.getName());

    /**
     * The mode last passed to applyTheme.
     */
    ThemeMode theme;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread whichever thread posts
     * it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bound by the subclass in initViews; setupLayout styles it.
     */
    ViewGroup rootLayout;

    /**
     * A screen that hosts a call-log list (app.calllog.ui.CallLogAdapter): its content view, and whether the next
     * return to it skips reloading the list. The list tells its host about selection and changes through the
     * hooks below, which such a screen overrides.
     */
    public View contentView;
    public boolean ignoreNextRefresh;

    /**
     * The hooks below do nothing by default; only screens that host the call-log list need to
     * override them.
     */
    public void startSelectionMode() {
    }

    public void finishSelectionMode() {
    }

    public void updateSelectionCount(int count) {
    }

    public void updateToolbarItems(Collection items) {
    }

    public void refreshCallLog() {
    }

    public void updateEmptyState() {
    }

    /**
     * Looks up the views after setContentView. Screens without views keep this empty one.
     */
    void initViews() {
    }

    /**
     * Keeps the mode and sets its style, so it must run before setContentView.
     */
    void applyTheme(ThemeMode mode) {
        theme = mode;
        setTheme(mode.getStyleRes());
    }

    /**
     * Light or dark system-bar icons for the mode.
     */
    void applyThemeColors(ThemeMode mode) {
        WindowStyler.apply(this, mode);
    }

    /**
     * Applies the colour scheme and the app typeface to rootLayout, once initViews has bound it.
     */
    void setupLayout() {
        // Screens that leave rootLayout unbound skip all styling.
        if (rootLayout == null) {
            return;
        }
        // Falls back to the default scheme when the user has not picked one.
        ColorScheme scheme = AppContext.getColorScheme() != null ? AppContext.getColorScheme() : AppContext.getDefaultScheme();
        BaseAppActivity.applyColorScheme(rootLayout, scheme);
        Typeface typeface = AppContext.getTypeface();
        // With no app typeface set, the views keep their own.
        if (typeface != null) {
            BaseAppActivity.applyTypeface(rootLayout, typeface);
        }
    }

    public void closeScreen() {
        finish();
    }

    /**
     * A confirmation toast; it may be called from a background task.
     */
    void showToast(final int resId) {
        // runOnUiThread runs the toast at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> AppUtils.showSuccessToast(resId));
    }

    /**
     * Runs the action on the shared executor. A failure is logged, since no toast can be shown from there.
     */
    static void runInBackground(final Action action) {
        // Returns at once; the action runs later on the executor.
        AppHelper.getExecutor().execute(() -> {
            try {
                action.run();
            } catch (Exception e) {
                logger.error(action.getClass().getName(), e);
            }
        });
    }
}
