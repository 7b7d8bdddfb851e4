/*
 * Forms the shared base for the app's screens. It sets up theme, lock screen, permission check,
 * status bar and custom title on create, then starts the ad stack through consent. Ads flow from
 * checkConsent to initAds, then scheduleStartupTasks and showStartupAds, which fill ad queues and
 * drive either the rotating banner (displayBanner) or a single native ad placed by tryShowBanner.
 * The static adsStarted flag and the AppContext queues and pending ad are shared by every screen
 * in the process. It also builds the overflow menu, handles backup and restore through document
 * pickers, and tints views to the current colour scheme.
 */
package org.bribetra.quasavel.activity;

import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.calllog.ui.EntryViewHolder;

import app.dialog.OptionsPopup;

import app.quasavel.state.AdQueueItem;
import app.ads.AdRecord;
import app.quasavel.state.AppContext;

import store.StoreChecker;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.quasavel.util.EditTextStateDrawable;
import app.quasavel.util.WindowStyler;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.model.AdNetwork;
import app.model.AdPlacement;
import model.AdSource;
import model.ColorScheme;
import model.PremiumEntryPoint;
import app.model.ThemeMode;
import app.quasavel.model.TimingConstants;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.kyleduo.switchbutton.SwitchButton;

import customview.TransparentEditText;

import androidx.documentfile.provider.DocumentFile;
import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import strings.StringDecoder;

import callbacks.Action;
import callback.ValueCallback;

import menu.ActionPopupMenu;
import menu.MenuItemEntry;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BaseAppActivity extends BaseActivity {
    /**
     * Class-wide logger, shared by the static helpers applyColorScheme and buildOptionsMenu as
     * well as the instance code.
     */
    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-663265169005507214L));

    /**
     * Static, so the value is shared by every screen in the process; checkConsent only asks for a
     * consent update while it is false.
     */
    private static boolean consentRequested = false;
    /**
     * Static and process-wide: set by initAds and showStartupAds, read by the consent callback so
     * a second screen or a late callback does not start the ad SDKs again.
     */
    private static boolean adsStarted = false;
    /**
     * Kept by setupActivity for onContentChanged, which fills the custom title bar; null means
     * that screen has no custom title.
     */
    private Integer titleResId;
    /**
     * Same role as titleResId but for the title icon; null skips the icon.
     */
    private Integer iconResId;
    /**
     * System UI flags captured right after super.onCreate, before any styling, so
     * applyStatusBarColor can restore them for dark schemes on versions below R.
     */
    int savedUiVisibility;
    /**
     * Container that displayBanner, tryShowBanner and watchKeyboardVisibility show, hide and fill;
     * several paths check it for null first, and the popup menu anchors to it.
     */
    ViewGroup adContainer;
    /**
     * Set only once loadInterstitialAd has a loaded ad; showInterstitialOrFinish shows it if
     * present, else closes the screen.
     */
    InterstitialAd interstitialAd;
    /**
     * Time of the last banner swap; displayBanner skips a swap until BANNER_REFRESH_MS has passed
     * since it, unless ignoreDelay is set.
     */
    long lastBannerTime;
    /**
     * True between onResume and onPause; displayBanner does nothing while it is false, so the
     * timed refresh skips paused screens.
     */
    boolean resumed;
    /**
     * Set on the first displayBanner call; onResume uses it to redraw the banner, and it keeps the
     * keyboard listener from being installed twice by displayBanner.
     */
    boolean bannerInitialized;
    /**
     * Once true, tryShowBanner returns at once, and onConfigurationChanged uses it to show the
     * container again after a return to portrait.
     */
    boolean bannerShown;
    /**
     * Menu built by buildOptionsMenu and kept by callers; onConfigurationChanged re-shows it, and
     * clearing it makes the next build create a fresh menu.
     */
    ActionPopupMenu optionsMenu;
    /**
     * Last keyboard state seen by the insets listener, so hide and show only run on a change, not
     * on every insets pass.
     */
    boolean keyboardVisible;
    /**
     * Remembers that the banner was hidden because of the keyboard, so it is shown again only in
     * that case and not when it was hidden for another reason.
     */
    boolean bannerHiddenByKeyboard;
    /**
     * Theme mode read in onCreate or setupActivity; its style resource is applied before
     * super.onCreate.
     */
    ThemeMode theme;

    /**
     * Default shared preferences, set in onCreate or setupActivity only after the permission check
     * passes; if that check finishes the screen early it stays null.
     */
    private SharedPreferences prefs;
    /**
     * Read from AppContext when the object is built, so it holds whatever typeface was set at that
     * moment.
     */
    Typeface typeface = AppContext.getTypeface();
    /**
     * Backup and restore popup from showBackupRestoreMenu; each call replaces it with a new one.
     */
    OptionsPopup popup;

    /**
     * Both keyboard flags start false, so the first insets pass that finds a large keyboard hides
     * the banner.
     */
    public BaseAppActivity() {
        keyboardVisible = false;
        bannerHiddenByKeyboard = false;
    }


    /**
     * Decides whether and how ads start. It returns at once when AppHelper.isTrialActive() is
     * false. While a stored counter is below 9 it starts ads without asking for consent. Otherwise
     * it asks the User Messaging Platform for a consent update, and both the callback and the
     * check at the end can call initAds.
     */
    private void checkConsent() {
        if (AppHelper.isTrialActive() == false) {
            return;
        }
        // Installs not from the primary store are checked through StoreChecker first; ad setup
        // still goes on.
        if (!AppUtils.isInstalledFromPrimaryStore()) {
            StoreChecker.verify(this);
        }
        // Counter read from default preferences, with 0 when absent: a value of 0 to 8 goes
        // straight to initAds; 9 or more takes the consent path below.
        if (PreferenceManager.getDefaultSharedPreferences(this).getLong(StringDecoder.decode(-663266216977527438L), 0) < 9) {
            initAds();
            return;
        }
        // The request is built with setTagForUnderAgeOfConsent(false); no debug settings are set.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update request is only sent while consentRequested is false; the check at the end
        // runs either way.
        if (!consentRequested) consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Shows the form only when the platform says one is needed; the dismiss
                        // callback and the direct call after it both try to start ads, and the
                        // guard below stops a double start.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                BaseAppActivity.this,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError loadAndShowError) {
                                        loadAdsIfAllowed();
                                    }
                                }
                        );
                        // Runs right after the form is requested, without waiting for dismissal,
                        // so ads can start at once when consent is already stored.
                        loadAdsIfAllowed();
                    }

                    // A false canRequestAds or an earlier initAds run stops a second start.
                    void loadAdsIfAllowed() {
                        // canRequestAds is read at call time, so a form dismissed without consent
                        // leaves ads off.
                        if (!consentInformation.canRequestAds() || adsStarted) {
                            return;
                        }
                        BaseAppActivity.this.initAds();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                    }
                });
        // Uses consent stored from an earlier session, so ads can start before the update callback
        // arrives.
        if (consentInformation.canRequestAds()) {
            initAds();
        }
    }


    /**
     * adsStarted, set first in initAds, makes later consent callbacks skip initAds. The main screen may
     * get an interstitial, then either the main-screen queue or the banner queue; the other listed
     * screens only get an interstitial.
     */
    private void showStartupAds() {
        // Also set here because this method can run without initAds having been called through
        // consent.
        adsStarted = true;
        if (this instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this;
            // A stored counter of 7 or more (0 when absent) lets the main screen ask for an
            // interstitial; loadInterstitialAd still applies its own check.
            if (prefs.getLong(StringDecoder.decode(-663266590639682190L), 0) >= 7) {
                showInterstitialAd();
            }
            // When this flag is set the main-screen queue wins and the banner queue is not filled;
            // the banner flag below defaults to true when absent.
            if (prefs.getBoolean(StringDecoder.decode(-663266599229616782L), false)) {
                // After the main-screen queue fills, both list adapters drop their selection, each
                // only if it exists.
                AppHelper.fillAdQueue(AdPlacement.MAIN_SCREEN, new Runnable() {
                    @Override
                    public void run() {
                        if (mainActivity.callLogAdapter != null) {
                            mainActivity.callLogAdapter.clearSelection();
                        }
                        if (mainActivity.blockedCallsAdapter != null) {
                            mainActivity.blockedCallsAdapter.clearSelection();
                        }
                    }
                }, mainActivity.adContainer);
            } else if (prefs.getBoolean(StringDecoder.decode(-663265585617334926L), true)) {
                // Once the banner queue is filled the first banner is drawn and the repeating
                // refresh chain starts.
                AppHelper.fillAdQueue(AdPlacement.BANNER, new Runnable() {
                    @Override
                    public void run() {
                        refreshBanner();
                        scheduleBannerRefresh();
                    }
                }, adContainer);
            }
        } else if (this instanceof CallLogActivity ||
                this instanceof ChooseContactActivity ||
                this instanceof MoreOptionsActivity ||
                this instanceof ListEntryActivity ||
                this instanceof BlockedCallDatesActivity ||
                this instanceof BlockEveryoneModeDurationActivity ||
                this instanceof SettingsActivity) {
            // These screens get no queue or banner at startup, only an interstitial request.
            showInterstitialAd();
        }
    }

    /**
     * Returns true when a needed permission or the call-screening role is missing, and opens the
     * permissions screen, which finishes this one. Below Android M it always returns false, since
     * runtime permissions do not apply there.
     */
    private boolean needsPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // The role counts as missing only on Android Q or later; below Q this is always false.
        boolean missingCallScreeningRole = !(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || AppHelper.isCallScreeningRoleHeld(this));
        boolean missingPermissions = false;
        // Holding the role on Q or later skips the per-permission loop. Example: on API 28 the
        // loop runs; on API 29 with the role held it does not and only the role result counts.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppHelper.isCallScreeningRoleHeld(this))) {
            for (String permission : AppContext.getPermissions()) {
                // One permission, matched by its decoded name, is left out of the check.
                if (StringDecoder.decode(-663265985049293454L).equals(permission)) continue;
                // The loop stops at the first permission not granted, since one is enough to need
                // the permissions screen.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions = true;
                    break;
                }
            }
        }
        // openPermissionsScreen finishes this screen; callers also finish and flag a restart when
        // this returns true.
        if (missingPermissions || missingCallScreeningRole) {
            openPermissionsScreen();
            return true;
        }
        return false;
    }

    /**
     * The timed refresh path, which keeps the BANNER_REFRESH_MS gap, unlike onResume, which passes
     * true.
     */
    private void refreshBanner() {
        displayBanner(false);
    }

    // Shows the next queued native ad in the banner container and refills the queue when it runs low
    private void displayBanner(final boolean ignoreDelay) {
        // Fixes the container at 67 dp high, converted to pixels for the current density before
        // any early return.
        int height = (int) AppUtils.dpToPx(67, this);
        adContainer.getLayoutParams().height = height;
        // The keyboard listener is added only on the first call, since bannerInitialized becomes
        // true right after.
        if (!bannerInitialized) {
            watchKeyboardVisibility();
        }
        bannerShown = true;
        bannerInitialized = true;
        // The BANNER queue is taken from the shared AppContext map, so every screen draws from the
        // same queue; expired items are dropped before polling.
        Queue<AdQueueItem> queue = AppContext.getAdQueues().get(AdPlacement.BANNER);
        AppHelper.destroyExpiredAds(queue, this);
        // Skips the swap when paused, or when less than BANNER_REFRESH_MS has passed and
        // ignoreDelay is false. Example: with a 30000 ms refresh and a swap 10000 ms ago, a timed
        // call returns here while onResume's call with true goes on.
        if (!resumed || (System.currentTimeMillis() - lastBannerTime < TimingConstants.BANNER_REFRESH_MS && !ignoreDelay)) {
            return;
        }
        // poll removes the head item, so each ad is shown once; an empty queue gives null.
        AdQueueItem adItem = queue.poll();
        // An empty queue starts a fill and retries this method with the same ignoreDelay once it
        // completes; lastBannerTime is not updated on this path.
        if (adItem == null) {
            AppHelper.fillAdQueue(AdPlacement.BANNER, new Runnable() {
                @Override
                public void run() {
                    displayBanner(ignoreDelay);
                }
            }, adContainer);
            return;
        }
        // Stamped only once an ad is in hand, so a failed or empty poll does not delay the next
        // attempt.
        lastBannerTime = System.currentTimeMillis();
        // The container is made visible only in portrait; in landscape it keeps its visibility,
        // matching onConfigurationChanged, which hides it there.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adContainer.setVisibility(View.VISIBLE);
        }
        adContainer.removeAllViews();
        // MAX items bring their own rendered view; the other kinds inflate the BANNER layout,
        // which the holder below binds.
        View adView = adItem.maxAd != null ? adItem.maxView : getLayoutInflater().inflate(AdPlacement.BANNER.getLayoutResId(), null);
        adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The holder is built on the container, so it finds the views of the ad view just added.
        EntryViewHolder holder = new EntryViewHolder(adContainer);
        // At most one binder runs, in the order Google native, MAX, then adData; an item with none
        // of these leaves the layout unbound.
        if (adItem.nativeAd != null) {
            // Google native ads get a 16 dp start margin on durationText before binding; the other
            // kinds keep the layout margin.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.durationText.getLayoutParams();
            param.setMarginStart((int) AppUtils.dpToPx(16, this));
            AppUtils.bindGoogleNativeAd(adItem.nativeAd, holder);
        } else if (adItem.maxAd != null) {
            AppUtils.bindMaxAd(adItem.maxAd, holder);
        } else if (adItem.adData != null) {
            AppUtils.bindAdData(adItem.adData, holder);
        }
        // Reloads when fewer than 4 items remain after this poll, so the queue is refilled before
        // it runs dry.
        if (AppContext.getAdQueues().get(AdPlacement.BANNER).size() < 4) {
            AppHelper.loadAds(AdPlacement.BANNER, adContainer);
        }
    }


    /**
     * Opens the store page for this package. Any exception thrown in the block, including from
     * startActivity, becomes an error toast.
     */
    public static void rateApp(Activity activity) {
        try {
            // Only with a network and more than 97,200,000 ms (27 hours) since install does it
            // store a flag, the current time and a zeroed counter; the store page opens either
            // way.
            if (AppUtils.isNetworkConnected() && System.currentTimeMillis() - AppContext.getInstallTime() > 97200000L) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                sharedPreferences.edit().putBoolean(StringDecoder.decode(-663266667949093518L), true).apply();
                sharedPreferences.edit().putLong(StringDecoder.decode(-663266779618243214L), System.currentTimeMillis()).apply();
                sharedPreferences.edit().putLong(StringDecoder.decode(-663266715193733774L), 0).apply();
            }
            String packageName = activity.getPackageName();
            // Chooses the link format in order: primary store, secondary store, then a generic
            // handler; the package name fills the format. With none of these the url is null.
            String url = AppUtils.isInstalledFromPrimaryStore() ? String.format(StringDecoder.decode(-663266822567916174L), packageName)
                    : AppUtils.isInstalledFromSecondaryStore() ? String.format(StringDecoder.decode(-663266852632687246L), packageName)
                    : AppUtils.hasIntentHandler() ? String.format(StringDecoder.decode(-663267118920659598L), packageName) : null;
            activity.startActivity(new Intent(StringDecoder.decode(-663267157575365262L), Uri.parse(url)));
        } catch (Exception e) {
            showErrorToast(LayoutIds.storeOpenError);
        }
    }

    /**
     * Builds a share text holding an app link and opens the system chooser with it.
     */
    static void shareApp(Activity activity) {
        String appName = activity.getString(LayoutIds.shareSubject);
        String packageName = activity.getPackageName();
        // Keeps only the part after the last dot. Example: a package a.b.c gives c; a name without
        // dots stays whole, since lastIndexOf returns -1 and substring starts at 0.
        packageName = packageName.substring(packageName.lastIndexOf('.') + 1);
        // The default link uses the short name with Locale.ENGLISH, so digits and formatting do
        // not change with the device locale; the two branches below replace it with a link built
        // from the full package name.
        String appLink = String.format(Locale.ENGLISH, StringDecoder.decode(-663272165507232398L),
                StringDecoder.decode(-663272277176382094L), packageName);
        if (AppUtils.isInstalledFromPrimaryStore()) {
            appLink = String.format(StringDecoder.decode(-663272311536120462L), activity.getPackageName());
        } else if (AppUtils.hasIntentHandler()) {
            appLink = String.format(StringDecoder.decode(-663272496219714190L), activity.getPackageName());
        }
        // The chosen link is put into the shareText resource string as its format argument.
        String message = activity.getString(LayoutIds.shareText, appLink);
        Intent sendIntent = new Intent(StringDecoder.decode(-663271796140044942L));
        sendIntent.setType(StringDecoder.decode(-663271817614881422L));
        sendIntent.putExtra(StringDecoder.decode(-663271873449456270L), appName);
        sendIntent.putExtra(StringDecoder.decode(-663272058133049998L), message);
        // createChooser wraps the send intent, so the chooser is shown even when a default share
        // target exists.
        Intent shareIntent = Intent.createChooser(sendIntent, activity.getString(LayoutIds.shareChooserTitle));
        activity.startActivity(shareIntent);
    }


    /**
     * Shows a two-item popup; the chosen title string picks the save picker or the restore file
     * picker.
     */
    private void showBackupRestoreMenu() {
        // LinkedHashMap keeps insertion order, so backup is listed before restore.
        LinkedHashMap<String, Drawable> res = new LinkedHashMap<>();
        res.put(getString(LayoutIds.backup), getResources().getDrawable(ColorIds.backupIcon));
        res.put(getString(LayoutIds.restore), getResources().getDrawable(ColorIds.restoreIcon));
        // The result is compared against the same resource strings used as keys, so the titles
        // must stay distinct for the two branches to tell them apart.
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onValue(String result) {
                if (result.equals(getString(LayoutIds.backup))) {
                    pickSaveLocation();
                }
                if (result.equals(getString(LayoutIds.restore))) {
                    openFilePicker();
                }
            }
        };
        // Anchored to adContainer; the popup is kept in a field, replacing any earlier one.
        popup = new OptionsPopup(adContainer, res, callback, true);
        popup.show();
    }


    /**
     * Thin static wrapper so screens and static helpers can show an error toast without an
     * AppUtils reference.
     */
    public static void showErrorToast(int resourceId) {
        AppUtils.showErrorToast(resourceId);
    }

    static void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(activity, MoreAppsActivity.class));
    }


    /**
     * Opens the premium screen from the main menu entry point and waits for a result under request
     * code 784332.
     */
    public static void openPremium(Activity activity) {
        // Records the time only with a network and more than 291,600,000 ms (81 hours) since
        // install; the screen opens either way.
        if (AppUtils.isNetworkConnected() && System.currentTimeMillis() - AppContext.getInstallTime() > 291600000L) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(StringDecoder.decode(-663266689423929998L), System.currentTimeMillis()).apply();
        }
        Intent intent = new Intent(activity, PremiumActivity.class);
        // The entry point value tells the premium screen it was opened from the main menu.
        intent.putExtra(StringDecoder.decode(-663266650769224334L), PremiumEntryPoint.MAIN_MENU.value());
        activity.startActivityForResult(intent, 784332);
    }


    /**
     * Opens settings under request code 33100000; this class's onActivityResult does not handle
     * that code.
     */
    static void openSettings(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 33100000);
    }


    public static void showInfoToast(int resourceId) {
        AppUtils.showInfoToast(resourceId);
    }

    static void openWhitelist(Activity activity) {
        activity.startActivity(new Intent(activity, WhitelistActivity.class));
    }


    /**
     * Opens the duration screen for result under request code 22210000, which this class's
     * onActivityResult does not handle.
     */
    private static void openBlockEveryoneDuration(BaseAppActivity activity) {
        activity.startActivityForResult(new Intent(activity, BlockEveryoneModeDurationActivity.class), 22210000);
    }


    /**
     * Exposes the process-wide flag so other code can tell whether ad start-up has begun.
     */
    public static boolean isAdsStarted() {
        return adsStarted;
    }


    private static void cancelBlockEveryone(Activity activity) {
        AppHelper.cancelBlockEveryone(activity);
    }


    /**
     * Static wrapper over AppUtils.runSafely; handleMenuItem runs its menu actions the same way.
     */
    public static void runSafely(Action action) {
        AppUtils.runSafely(action);
    }


    /**
     * Walks the tree depth-first and sets the typeface on every TextView, EditText included; other
     * leaf views are left as they are.
     */
    public static void applyTypeface(ViewGroup rootView, Typeface tf) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            // EditText is checked before TextView, its parent type, though both branches set the
            // typeface the same way.
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(tf);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(tf);
            } else if (child instanceof ViewGroup) {
                applyTypeface((ViewGroup) child, tf);
            }
        }
    }


    /**
     * Recursively tints interactive widgets under rootView to the scheme colour. A null root does
     * nothing, and any exception stops the walk and is logged, so the views visited before the
     * failure keep their tint.
     */
    public static void applyColorScheme(final ViewGroup rootView, final ColorScheme scheme) {
        if (rootView == null) {
            return;
        }
        try {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View child = rootView.getChildAt(i);
                // The first matching branch wins, so the order of these instanceof checks decides
                // how a widget that is several of these types gets tinted.
                if (child instanceof SwitchButton) {
                    final SwitchButton sb = (SwitchButton) child;
                    sb.setTintColor(scheme.getColor());
                } else if (child instanceof SeekBar) {
                    // Bright schemes use the contrast icon colour for seek bars instead of the
                    // scheme colour, so they stay visible against a light scheme.
                    int colorInt = scheme.getColor();
                    if (AppContext.getBrightColorSchemes().contains(scheme)) {
                        colorInt = ContextCompat.getColor(child.getContext(), AttrIds.contrastIcon);
                    }
                    AppUtils.tintSeekBar((SeekBar) child, colorInt);
                } else if (child instanceof Spinner) {
                    Spinner spinner = (Spinner) child;
                    // Spinner background that takes the scheme colour while pressed or focused
                    class SpinnerStateDrawable extends StateListDrawable {
                        /**
                         * StateListDrawable uses the first state set that matches, so disabled is
                         * checked first, then pressed, then focused and not pressed, then plain
                         * enabled.
                         */
                        SpinnerStateDrawable(Context context) {
                            int drawableId = ColorIds.spinnerDisabled;
                            addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(
                                    drawableId));
                            drawableId = ColorIds.spinnerPressed;
                            addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(
                                    drawableId));
                            addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed},
                                    context.getResources().getDrawable(drawableId));
                            drawableId = ColorIds.spinnerNormal;
                            addState(new int[]{android.R.attr.state_enabled}, context.getResources().getDrawable(
                                    drawableId));
                        }

                        /**
                         * Linear search for one attribute in the state array; a null array counts
                         * as not containing it.
                         */
                        private boolean containsState(int[] stateSet, int state) {
                            if (stateSet == null) {
                                return false;
                            }
                            for (int i = 0; i < stateSet.length; i++) {
                                if (stateSet[i] == state) {
                                    return true;
                                }
                            }
                            return false;
                        }

                        @Override
                        protected boolean onStateChange(int[] states) {
                            // A pressed or focused spinner takes the scheme colour through an
                            // SRC_ATOP filter; any other state clears the filter and redraws.
                            if (containsState(states, android.R.attr.state_pressed) ||
                                    containsState(states, android.R.attr.state_focused)) {
                                setColorFilter(scheme.getColor(), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                clearColorFilter();
                                invalidateSelf();
                            }
                            return super.onStateChange(states);
                        }
                    }
                    // Each spinner gets its own drawable instance, so the filter on one does not
                    // reach the others.
                    spinner.setBackgroundDrawable(new SpinnerStateDrawable(spinner.getContext()));
                } else if (child instanceof Button) {
                    ((Button) child).setTextColor(AppHelper.getTextColorFor(scheme, rootView.getContext()));
                } else if (child instanceof EditText) {
                    // TransparentEditText fields are skipped; other fields get a scheme tint.
                    if (!(child instanceof TransparentEditText)) {
                        EditText editText = (EditText) child;
                        // In dark mode a field whose background is a StateListDrawable gets an
                        // EditTextStateDrawable in its place before tinting.
                        if (ThemeMode.DARK.value().equals(AppContext.getSettings().themeMode)
                                && editText.getBackground() instanceof StateListDrawable) {
                            editText.setBackgroundDrawable(new EditTextStateDrawable(editText.getContext()));
                        }
                        AppHelper.tintEditText((EditText) child, scheme);
                    }
                } else if (child instanceof ViewGroup) {
                    // A group whose id is noTintGroup is not walked, so nothing below it is
                    // tinted.
                    if (child.getId() != DimenIds.noTintGroup) {
                        applyColorScheme((ViewGroup) child, scheme);
                    }
                }
            }
        } catch (Exception e) {
            log.error(StringDecoder.decode(-663269708785939086L), e);
        }
    }


    /**
     * All ad and lock paths close the screen through this method, so subclasses have one place to
     * override.
     */
    public void closeScreen() {
        finish();
    }


    /**
     * Builds the popup menu on the first call when menu is null, then toggles it: dismisses if
     * showing, else shows it. The caller keeps the returned menu and passes it back next time.
     */
    public ActionPopupMenu buildOptionsMenu(ActionPopupMenu menu, final BaseAppActivity activity) {
        // Items are built only once; a non-null menu is reused as is, so later changes to store or
        // premium state do not change its items.
        if (menu == null) {
            ActionPopupMenu.ItemListener listener = new ActionPopupMenu.ItemListener() {
                @Override
                public void onItemSelected(MenuItemEntry target) {
                    handleMenuItem(target.getId(), activity);
                }
            };
            // Menu selections go to handleMenuItem with the same activity, which maps the numeric
            // ids set below.
            menu = new ActionPopupMenu(activity, listener, activity.getLayoutInflater());
            menu.setShowIcons(true);
            List<MenuItemEntry> items = new ArrayList<>();
            MenuItemEntry item = new MenuItemEntry();
            item.setTitle(activity.getString(LayoutIds.settings));
            item.setIcon(ColorIds.settingsIcon);
            item.setId(23346677);
            items.add(item);
            item = new MenuItemEntry();
            item.setTitle(activity.getString(LayoutIds.whitelist));
            item.setIcon(ColorIds.whitelistIcon);
            item.setId(23355677);
            items.add(item);
            item = new MenuItemEntry();
            item.setTitle(activity.getString(LayoutIds.backupAndRestore));
            item.setIcon(ColorIds.backupIcon);
            item.setId(334035036);
            items.add(item);
            // Premium is offered only with an intent handler, outside both stores, and when not
            // already premium.
            if (AppUtils.hasIntentHandler() && !AppUtils.isInstalledFromPrimaryStore() &&
                    !AppUtils.isInstalledFromSecondaryStore() && !AppHelper.isPremium()) {
                item = new MenuItemEntry();
                item.setTitle(activity.getString(LayoutIds.premium));
                item.setIcon(ColorIds.premiumIcon);
                item.setId(234367856);
                items.add(item);
            }
            // More apps is offered only outside both stores and only once a stored value under the
            // decoded key is above 0.
            if (!AppUtils.isInstalledFromPrimaryStore() && !AppUtils.isInstalledFromSecondaryStore()) {
                boolean completed = prefs.getLong(StringDecoder.decode(-663269704490971790L), 0) > 0;
                if (completed) {
                    item = new MenuItemEntry();
                    item.setTitle(activity.getString(LayoutIds.moreApps));
                    item.setIcon(ColorIds.moreAppsIcon);
                    item.setId(8001000);
                    items.add(item);
                }
            }
            // The rate item is left out only when there is neither an intent handler nor the
            // primary store and the app is not the free version; in every other case it is added.
            if (!(AppUtils.hasIntentHandler() || AppUtils.isInstalledFromPrimaryStore()) && !AppContext.isFreeVersion()) {
                ;
            } else {
                item = new MenuItemEntry();
                item.setTitle(activity.getString(LayoutIds.rateApp));
                item.setIcon(ColorIds.rateIcon);
                item.setId(33688677);
                items.add(item);
            }
            // A failure while setting items is logged and the menu is still shown or dismissed
            // below.
            try {
                menu.setItems(items);
            } catch (Exception e) {
                log.error(StringDecoder.decode(-663269674426200718L), e);
            }
        }
        if (menu.isShowing()) {
            menu.dismiss();
        } else {
            // The menu is shown on the first child of the content frame, which is the root view of
            // the screen's layout.
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            parent = (ViewGroup) parent.getChildAt(0);
            menu.show(parent);
        }
        return menu;
    }


    /**
     * Starts AppLovin, then Google Mobile Ads once AppLovin is ready; startup ads are scheduled
     * from the AppLovin callback.
     */
    void initAds() {
        // Set before the SDK calls so the consent callback and later screens do not start a second
        // initialisation.
        adsStarted = true;
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(StringDecoder.decode(-663266191207723662L), this)
                .setMediationProvider(StringDecoder.decode(-663266642179289742L))
                .build();
        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration config) {
                // AppLovin ads are muted as soon as the SDK is ready.
                AppLovinSdk.getInstance(BaseAppActivity.this).getSettings().setMuted(true);
                // Startup ads are scheduled before Google Mobile Ads finishes; only the volume
                // settings wait for it.
                BaseAppActivity.this.scheduleStartupTasks();
                MobileAds.initialize(BaseAppActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // Volume is set to 0.7 and then muted, so ads stay silent and the 0.7
                        // level applies if they are unmuted.
                        MobileAds.setAppVolume(0.7F);
                        MobileAds.setAppMuted(true);
                    }
                });
            }
        });
    }


    /**
     * Maps a menu item id to its action and runs it through runSafely, so an exception there is
     * not passed on to the menu. It always returns true.
     */
    public boolean handleMenuItem(final int itemId, final BaseAppActivity activity) {
        Action action = new Action() {
            @Override
            public void run() {
                // The ids must match those set in buildOptionsMenu; an id with no case does
                // nothing.
                switch (itemId) {
                    case 23346677:
                        openSettings(activity);
                        break;
                    case 23355677:
                        openWhitelist(activity);
                        break;
                    case 33688677:
                        rateApp(activity);
                        break;
                    case 34644456:
                        cancelBlockEveryone(activity);
                        // Clearing the field makes the next buildOptionsMenu call through it build
                        // a new menu.
                        activity.optionsMenu = null;
                        break;
                    case 3463474:
                        openBlockEveryoneDuration(activity);
                        break;
                    case 7522000:
                        shareApp(activity);
                        break;
                    case 8001000:
                        openMoreApps(activity);
                        break;
                    case 334035036:
                        showBackupRestoreMenu();
                        break;
                    case 234367856:
                        openPremium(activity);
                        break;
                }
            }
        };
        AppUtils.runSafely(action);
        return true;
    }


    /**
     * Loads one Google native ad into the shared pending slot and tries to show it; a load failure
     * hands over to loadMaxNativeAd.
     */
    void loadAdMobNativeAd() {
        new AdLoader.Builder(this, StringDecoder.decode(-663265813250601614L))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The ad is timestamped as it arrives and becomes the single pending ad,
                        // replacing any earlier one.
                        AppContext.setPendingAd(new AdQueueItem(ad, System.currentTimeMillis()));
                        tryShowBanner(true, false);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Falls back to MAX; since MAX falls back to this method on failure, the
                        // two keep alternating while both fail.
                        loadMaxNativeAd();
                    }

                    @Override
                    public void onAdOpened() {
                        // A click counts on the first Google record with the NATIVE source; with
                        // no such record the click is not counted.
                        AdRecord record =null;
                        AdNetwork network = AdNetwork.GOOGLE;
                        for (AdRecord rec : AppContext.getAdRecords()) {
                            if (network.value().equals(rec.network) && AdSource.NATIVE.value().equals(rec.source)) {
                                record = rec;
                                break;
                            }
                        }
                        if (record != null) {
                            record.clicks++;
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(!AppUtils.isRtl() ? 1 : 0)
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }


    /**
     * Runs showStartupAds 90 ms later on a new Handler, and logs any exception it throws instead
     * of passing it on.
     */
    void scheduleStartupTasks() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showStartupAds();
                } catch (Exception e) {
                    log.error(StringDecoder.decode(-663261969254871694L), e);
                }
            }
        }, 90);
    }


    /**
     * Loads one MAX native ad into the shared pending slot and tries to show it; a load failure
     * hands over to loadAdMobNativeAd.
     */
    void loadMaxNativeAd() {
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(
                StringDecoder.decode(-663265920624784014L), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // MAX items keep both the ad and its rendered view, which tryShowBanner attaches
                // as a pair.
                AppContext.setPendingAd(new AdQueueItem(ad, nativeAdView, System.currentTimeMillis()));
                tryShowBanner(true, false);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                // The record is matched by the network that served the ad and the MAX_NATIVE
                // source; with no match the click is not counted.
                AdNetwork network = AppHelper.getAdNetworkType(ad);
                AdRecord record =null;
                for (AdRecord rec : AppContext.getAdRecords()) {
                    if (network.value().equals(rec.network) && AdSource.MAX_NATIVE.value().equals(rec.source)) {
                        record = rec;
                        break;
                    }
                }
                if (record != null) {
                    record.clicks++;
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                loadAdMobNativeAd();
            }
        });
        // Binds the nativeAd layout's title, body, icon, media, options and call-to-action views,
        // so the rendered view has them filled in.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(ViewIds.nativeAd)
                .setTitleTextViewId(DimenIds.adTitle)
                .setBodyTextViewId(DimenIds.adBody)
                .setIconImageViewId(DimenIds.adIcon)
                .setMediaContentViewGroupId(DimenIds.adMedia)
                .setOptionsContentViewGroupId(DimenIds.adOptions)
                .setCallToActionButtonId(DimenIds.adCallToAction)
                .build();
        // A new view is built for each load, so each queued MAX ad owns its own view.
        MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, this);
        nativeAdLoader.loadAd(nativeAdView);
    }


    /**
     * Requests an interstitial with a fixed decoded ad unit; despite the name it only loads the ad
     * and stores it.
     */
    public void showInterstitialAd() {
        loadInterstitialAd(StringDecoder.decode(-663265598502236814L));
    }


    /**
     * Loads an interstitial for the given unit when AppHelper allows it, and stores it in
     * interstitialAd without showing it. A failed load leaves the field as it was.
     */
    public void loadInterstitialAd(String adUnitId) {
        if (!AppHelper.shouldShowInterstitialAd()) {
            return;
        }
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                    // Created in onAdShowedFullScreenContent; clicks are counted on this same
                    // record.
                    AdRecord record;

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        super.onAdFailedToShowFullScreenContent(error);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdNetwork network = AdNetwork.GOOGLE;
                        // Each showing adds a new record with the INTERSTITIAL source, the Google
                        // network and type 1 to the shared list.
                        record = new AdRecord();
                        record.source = AdSource.INTERSTITIAL.value();
                        record.network = network.value();
                        record.type = 1;
                        AppContext.getAdRecords().add(record);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // After dismissal the screen closes, on the main screen only after 360 ms
                        // posted to the content view, on other screens at once.
                        if (BaseAppActivity.this instanceof MainActivity) {
                            BaseAppActivity.this.getWindow().getDecorView().findViewById(android.R.id.content).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaseAppActivity.this.closeScreen();
                                }
                            }, 360);
                        } else {
                            BaseAppActivity.this.closeScreen();
                        }
                    }

                    // The click is counted on the record made when the ad was shown.
                    @Override
                    public void onAdClicked() {
                        record.clicks++;
                    }
                });
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }


    /**
     * Keeps the pending native-ad slot moving: with list ads disabled it does nothing, with no
     * pending ad it starts a MAX load, and with one it tries to show it.
     */
    public void showPendingAd() {
        if (!AppHelper.isListAdsEnabled(this)) {
            return;
        }
        if (AppContext.getPendingAd() == null) {
            loadMaxNativeAd();
            return;
        }
        // tryShowBanner clears the slot and calls back here, so showing one ad starts loading the
        // next.
        tryShowBanner(true, false);
    }


    /**
     * Sends the user to the lock screen when a saved key exists and the lock timeout has passed,
     * and finishes this screen. It returns true only in that case.
     */
    public boolean showLockScreenIfNeeded() {
        // With neither saved key set there is no lock, so false is returned.
        if (AppContext.getSavedKeyA() == null && AppContext.getSavedKeyB() == null) {
            return false;
        }
        // Within LOCK_TIMEOUT_MINUTES of the last lock time no lock is shown. Example: with a 5
        // minute timeout the limit is 300000 ms, so a lock time 200000 ms ago returns false. A
        // null lock time always locks.
        if (AppContext.getLockTimestamp() != null &&
                new Date().getTime() - AppContext.getLockTimestamp().getTime() <
                        TimingConstants.LOCK_TIMEOUT_MINUTES * 60000) {
            return false;
        }
        // Extras of the current intent are copied so the lock screen can pass them on after
        // unlocking.
        Intent intent = new Intent(this, LockScreenActivity.class);
        LockScreenActivity.copyExtras(getIntent(), intent);
        // The class name of this screen is passed so the lock screen knows which screen was
        // opened.
        intent.putExtra(StringDecoder.decode(-663265087401128590L), getClass().getName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        // This screen finishes right after starting the lock screen, so it does not stay behind
        // it.
        finish();
        return true;
    }


    /**
     * Shortcut for screens with a custom title but no layout to set here.
     */
    protected void setupActivityWithTitle(Bundle savedInstanceState, Integer titleResId, Integer iconResId) {
        setupActivity(savedInstanceState, null, titleResId, iconResId);
    }


    /**
     * Same start-up steps as onCreate, plus the custom title and an optional layout. It calls
     * super.onCreate itself, so callers should use it in place of onCreate.
     */
    protected void setupActivity(Bundle savedInstanceState, Integer layoutResId, Integer titleResId, Integer iconResId) {
        // AppHelper is initialised with the application context before any AppContext read below.
        AppHelper.init(getApplicationContext());
        theme = AppContext.getThemeMode();
        setTheme(theme.getStyleRes());
        // Runs before super.onCreate so a locked app redirects at once; the screen still goes
        // through its own setup after that.
        showLockScreenIfNeeded();
        // onContentChanged puts the title into the window's custom title, which has to be requested
        // before the decor is built.
        if (titleResId != null) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        // Runs after setTheme and the title feature request, both of which must happen before the
        // window decor is built.
        super.onCreate(savedInstanceState);
        // Captured before WindowStyler and the status bar change the flags, so it holds the
        // default visibility.
        savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        WindowStyler.apply(this);
        // A missing permission flags a restart and finishes; the rest of setup, prefs included, is
        // skipped.
        if (needsPermissions()) {
            AppContext.setRestartRequired(true);
            finish();
            return;
        }
        // prefs is only set past the permission check, so code that uses it must run later in this
        // path.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ActivityManager manager = (ActivityManager) getSystemService(StringDecoder.decode(-663269536987247246L));
        // With savedKeyA set the app task is hidden from recents; only the first app task is
        // changed, and only on API 21 or later.
        if (AppContext.getSavedKeyA() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (manager != null) {
                    List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
                    if (appTasks != null && appTasks.size() > 0) {
                        appTasks.get(0).setExcludeFromRecents(true);
                    }
                }
            }
        }
        // Any screen other than MainActivity marks the app as showing a secondary screen.
        if (!(this instanceof MainActivity)) {
            AppContext.setSecondaryScreen(true);
        }
        // Theme and status bar are applied before consent, so any consent form sits on a styled
        // window.
        applyThemeStyle();
        applyStatusBar();
        checkConsent();
        // The title fields are set before setContentView, because setContentView triggers
        // onContentChanged, which reads them.
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        // initViews runs only when this method sets the layout itself; with a null layout the
        // subclass sets up its views.
        if (layoutResId != null) {
            setContentView(layoutResId);
            initViews();
        }
        // On API 36 and later a back callback routes system back to onBackPressed.
        if (Build.VERSION.SDK_INT >= 36) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackAnimationCallback() {
                        @Override
                        public void onBackInvoked() {
                            BaseAppActivity.this.onBackPressed();
                        }
                    });
        }
    }


    /**
     * Shows the pending native ad on any screen type, bypassing the screen list in tryShowBanner.
     */
    void forceShowBanner() {
        tryShowBanner(true, true);
    }


    /**
     * Places the pending native ad in adContainer once per screen. It returns early on an unlisted
     * screen (unless force), when a banner was already shown, when list ads are off, with no
     * pending ad, or with no container.
     */
    void tryShowBanner(boolean watchKeyboard, boolean force) {
        if (!(this instanceof CallLogActivity ||
                this instanceof ChooseContactActivity ||
                this instanceof ListEntryActivity ||
                this instanceof MoreOptionsActivity ||
                this instanceof BlockedCallDatesActivity ||
                this instanceof BlockEveryoneModeDurationActivity || force) ||
                bannerShown ||
                !AppHelper.isListAdsEnabled(this) ||
                AppContext.getPendingAd() == null ||
                adContainer == null) {
            return;
        }
        // Outside landscape the container height becomes 75% of the screen width. Example: 1080 px
        // wide gives 810 px; in landscape the layout height is kept.
        adContainer.setVisibility(View.VISIBLE);
        final int width = AppUtils.getDisplayMetrics().widthPixels;
        final int height = AppUtils.getDisplayMetrics().heightPixels;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            adContainer.getLayoutParams().height = (int) (width * 0.75f);
        }
        // The pending item is attached by kind, Google native first, then MAX with its view, then
        // adData as a video ad.
        if (AppContext.getPendingAd().nativeAd != null) {
            AppUtils.attachGoogleNativeAd(AppContext.getPendingAd().nativeAd, adContainer);
        } else if (AppContext.getPendingAd() != null && AppContext.getPendingAd().maxAd != null) {
            AppUtils.attachMaxNativeAd(AppContext.getPendingAd().maxAd, AppContext.getPendingAd().maxView, adContainer);
        } else if (AppContext.getPendingAd().adData != null) {
            AppUtils.bindVideoAd(AppContext.getPendingAd().adData, adContainer);
        }
        // The slot is cleared before showPendingAd so that call starts loading a new ad instead of
        // showing this one again.
        AppContext.setPendingAd(null);
        showPendingAd();
        // When watchKeyboard is false no listener is added here.
        if (watchKeyboard) {
            watchKeyboardVisibility();
        }
        // Marks the screen as done, so later loads stay in the pending slot instead of replacing
        // the shown ad.
        bannerShown = true;
    }


    /**
     * Reposts itself after each refresh, so the chain runs every BANNER_REFRESH_MS on the
     * container's handler; displayBanner skips work while the screen is paused.
     */
    public void scheduleBannerRefresh() {
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshBanner();
                scheduleBannerRefresh();
            }
        }, TimingConstants.BANNER_REFRESH_MS);
    }


    /**
     * Opens a document picker for restore under request code 12400000, starting at the last saved
     * folder when one is stored.
     */
    void openFilePicker() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent i = new Intent(StringDecoder.decode(-663272749622784654L));
        i.setType(StringDecoder.decode(-663272835522130574L));
        i.putExtra(StringDecoder.decode(-663273003025855118L), true);
        // The stored folder string is turned into a tree DocumentFile, and its uri is passed as
        // the picker's starting place.
        String savedUri = prefs.getString(StringDecoder.decode(-663273157644677774L), null);
        if (savedUri != null) {
            Uri uri = Uri.parse(savedUri);
            i.putExtra(StringDecoder.decode(-663273106105070222L), DocumentFile.fromTreeUri(this, uri).getUri());
        }
        startActivityForResult(i, 12400000);
    }


    /**
     * Shows the loaded interstitial when allowed and stores the show time; its dismiss callback
     * then closes the screen. Without one the screen closes at once.
     */
    void showInterstitialOrFinish() {
        if (interstitialAd != null && AppHelper.shouldShowInterstitialAd()) {
            interstitialAd.show(this);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(StringDecoder.decode(-663265705876419214L), System.currentTimeMillis()).apply();
        } else {
            closeScreen();
            return;
        }
    }


    // Hides the banner while the soft keyboard takes more than 27% of the screen height
    void watchKeyboardVisibility() {
        // Listens on the content view, the same view the delayed close after an interstitial posts
        // to.
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // The keyboard counts as open when its bottom inset exceeds 27% of the root
                // height. Example: root 2000 px gives 540 px, so an 800 px inset is open and a 100
                // px one is not.
                boolean imeVisible = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom > content.getRootView().getHeight() * 0.27f;
                // Hides only a visible container and records that it did, so a banner hidden for
                // another reason is not shown again later.
                if (imeVisible && !keyboardVisible) {
                    if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                        bannerHiddenByKeyboard = true;
                        adContainer.setVisibility(View.GONE);
                    }
                    keyboardVisible = true;
                } else if (!imeVisible && keyboardVisible) {
                    // The banner comes back only if the keyboard hid it and the screen is in
                    // portrait; in landscape the flag stays set.
                    if (bannerHiddenByKeyboard && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (adContainer != null) {
                            bannerHiddenByKeyboard = false;
                            // Showing is delayed 180 ms after the keyboard closes.
                            adContainer.postDelayed(() -> adContainer.setVisibility(View.VISIBLE), 180);
                        }
                    }
                    keyboardVisible = false;
                }
                // Insets are returned unchanged, so child views still receive them.
                return insets;
            }
        });
    }


    /**
     * Starts the permissions screen, passing this screen's class name and the incoming boolean
     * extra when it is set, then finishes this screen.
     */
    void openPermissionsScreen() {
        Intent intent = new Intent(this, PermissionsScreenActivity.class);
        intent.putExtra(StringDecoder.decode(-663265014386684558L), this.getClass().getName());
        if (getIntent().getBooleanExtra(StringDecoder.decode(-663265130350801550L), false)) {
            intent.putExtra(StringDecoder.decode(-663265074516226702L), true);
        }
        startActivity(intent);
        finish();
    }


    /**
     * Falls back to the default scheme when none is set, then tints the bottom bar for it.
     */
    protected void applyCurrentTheme() {
        ColorScheme scheme = AppContext.getColorScheme() != null ? AppContext.getColorScheme() : AppContext.getDefaultScheme();
        applyThemeColor(scheme);
    }


    /**
     * Bright schemes get the contrast icon colour and others the default icon colour, so text and
     * icons stay readable on the scheme colour.
     */
    protected int getTextColor() {
        ColorScheme scheme = AppContext.getColorScheme() != null ? AppContext.getColorScheme() : AppContext.getDefaultScheme();
        return AppContext.getBrightColorSchemes().contains(scheme) ? ContextCompat.getColor(this, AttrIds.contrastIcon) : ContextCompat.getColor(this, AttrIds.defaultIcon);
    }


    /**
     * findViewById may return null, which tintViewIcons treats as nothing to do.
     */
    public void tintBottomBar(int colorInt) {
        View bottomBar = findViewById(DimenIds.bottomBar);
        tintViewIcons(colorInt, bottomBar);
    }


    /**
     * Tints the direct children of mainView, which must be a RelativeLayout. In a nested
     * RelativeLayout only its first child is tinted, and only when it is an ImageView.
     */
    protected void tintViewIcons(final int colorInt, View mainView) {
        if (mainView != null) {
            // The cast fails for any other view type.
            RelativeLayout mainMenu = (RelativeLayout) mainView;
            for (int i = 0; i < mainMenu.getChildCount(); i++) {
                View child = mainMenu.getChildAt(i);
                if (child instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) child;
                    View innerChild = layout.getChildAt(0);
                    // The drawable itself gets the filter without mutate, so other users of the
                    // same drawable may show the tint too.
                    if (innerChild != null && innerChild instanceof ImageView) {
                        ((ImageView) innerChild).getDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                    }
                } else if (child instanceof TextView && !(child instanceof EditText)) {
                    TextView textview = (TextView) child;
                    textview.setTextColor(colorInt);
                } else if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.getDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }


    /**
     * Same colour choice as getTextColor, but with the scheme passed in instead of read from
     * AppContext.
     */
    protected void applyThemeColor(ColorScheme theme) {
        if (AppContext.getBrightColorSchemes().contains(theme)) {
            tintBottomBar(ContextCompat.getColor(this, AttrIds.contrastIcon));
        } else {
            tintBottomBar(ContextCompat.getColor(this, AttrIds.defaultIcon));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of pickSaveLocation: the chosen folder is kept with read and write access across
        // restarts, saved as the next starting folder, and a backup file is made in it.
        if (requestCode == 42100000) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // A persistable grant is needed for the saved folder uri to stay usable after the
                // app restarts.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(StringDecoder.decode(-663269635771495054L), uri.toString()).apply();
                String path = AppUtils.getFilePathFromUri(AppHelper.createBackupFile(uri).getUri());
                // When no file path can be found for the backup file, a decoded fallback string
                // goes into the success toast.
                String message = path != null ? path : StringDecoder.decode(-663269652951364238L);
                AppUtils.showSuccessToastFormatted(LayoutIds.backupSaved, message);
            }
        }
        // Result of openFilePicker: only files whose names end in one of two decoded suffixes are
        // restored, and only after confirmation.
        if (requestCode == 12400000) {
            if (resultCode == RESULT_OK) {
                final Uri uri = data.getData();
                String fileName = AppUtils.getFileName(uri);
                if (fileName.endsWith(StringDecoder.decode(-663269614296658574L)) ||
                        fileName.endsWith(StringDecoder.decode(-663269627181560462L))) {
                    Action action = new Action() {
                        @Override
                        public void run() throws FileNotFoundException {
                            // Restore replaces the database, then MainActivity is started and
                            // every activity in this task is finished so no screen keeps old data.
                            InputStream input = AppContext.getContext().getContentResolver().openInputStream(uri);
                            AppHelper.restoreDatabase(input);
                            AppUtils.showInfoToast(LayoutIds.restoreDone);
                            Intent refresh = new Intent(BaseAppActivity.this, MainActivity.class);
                            startActivity(refresh);
                            androidx.core.app.ActivityCompat.finishAffinity(BaseAppActivity.this);
                        }
                    };
                    // startActionTaskWithId asks for confirmation with the restore strings before
                    // running the action.
                    AppUtils.startActionTaskWithId(LayoutIds.restore, LayoutIds.restoreConfirm, action, this);
                } else {
                    AppUtils.showErrorToast(LayoutIds.invalidBackupFile);
                }
            }
        }
    }


    /**
     * The menu is dismissed and shown again so it fits the new layout; the banner is hidden in
     * landscape and shown again in portrait only if one was shown before.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (optionsMenu != null && optionsMenu.isShowing()) {
            optionsMenu.dismiss();
            ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
            parent = (ViewGroup) parent.getChildAt(0);
            optionsMenu.show(parent);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } else if (bannerShown && adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the custom title bar after content is set, reading titleResId and iconResId kept by
     * setupActivity.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (titleResId != null) {
            // Loads the custom title layout into the feature requested in setupActivity before
            // super.onCreate.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ViewIds.customTitle);
            TextView title = (TextView) findViewById(DimenIds.titleText);
            title.setText(titleResId);
        }
        // The icon is set separately, so a screen can have a title without an icon.
        if (iconResId != null) {
            ImageView titleIcon = (ImageView) findViewById(DimenIds.titleIcon);
            titleIcon.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }


    /**
     * Default start-up for screens that do not use setupActivity: the same steps without custom
     * title or layout. The order of theme, lock check, super call, permissions and prefs matches
     * setupActivity.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppHelper.init(getApplicationContext());
        theme = AppContext.getThemeMode();
        setTheme(theme.getStyleRes());
        showLockScreenIfNeeded();
        super.onCreate(savedInstanceState);
        savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        WindowStyler.apply(this);
        // On missing permissions the screen finishes here, and the rest, consent and ads included,
        // is skipped.
        if (needsPermissions()) {
            AppContext.setRestartRequired(true);
            finish();
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ActivityManager manager = (ActivityManager) getSystemService(StringDecoder.decode(-663269575641952910L));
        if (AppContext.getSavedKeyA() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (manager != null) {
                    List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
                    if (appTasks != null && appTasks.size() > 0) {
                        appTasks.get(0).setExcludeFromRecents(true);
                    }
                }
            }
        }
        if (!(this instanceof MainActivity)) {
            AppContext.setSecondaryScreen(true);
        }
        applyThemeStyle();
        applyStatusBar();
        checkConsent();
        // On API 36 and later a back callback routes system back to onBackPressed.
        if (Build.VERSION.SDK_INT >= 36) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackAnimationCallback() {
                        @Override
                        public void onBackInvoked() {
                            BaseAppActivity.this.onBackPressed();
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed, so no system menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home pressed: end the process after a delay
            ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
            // The delay is posted on the root of the screen's layout, so that view must exist when
            // the key arrives.
            parent = (ViewGroup) parent.getChildAt(0);
            // The process is killed 9000 ms later, which ends every screen and service running in
            // it.
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 9 * 1000);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Subclasses bind their views here; setupActivity calls it right after setting the layout.
     */
    abstract void initViews();


    @Override
    protected void onPause() {
        // Cleared before super.onPause so a banner refresh during pause sees the screen as not
        // resumed.
        resumed = false;
        super.onPause();
    }


    /**
     * After the content and decor exist, scheme colours are applied, then the saved typeface to
     * every text view in the window.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyThemeToViews();
        // With no typeface in AppContext, text views keep their default font.
        if (AppContext.getTypeface() != null) {
            applyTypeface((ViewGroup) getWindow().getDecorView().getRootView(), AppContext.getTypeface());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // After the first banner on this screen, coming back draws a new one at once, ignoring the
        // refresh delay.
        if (bannerInitialized) {
            displayBanner(true);
        }
    }


    /**
     * Picks the set scheme or the default one, then tints the bottom bar icons, bar backgrounds,
     * widgets and system drawables with it.
     */
    protected void applyThemeToViews() {
        ColorScheme theme = AppContext.getColorScheme() != null ? AppContext.getColorScheme() : AppContext.getDefaultScheme();
        applyCurrentTheme();
        tintByTheme(theme);
        applyColorScheme((ViewGroup) getWindow().getDecorView().getRootView(), theme);
        AppUtils.tintSystemDrawables(theme.getColor());
    }


    /**
     * Only when the setting is on, tints the back arrow to the text colour and routes clicks on
     * the back button to onBackPressed. A missing button, no children or a first child that is not
     * an ImageView leaves it untouched.
     */
    void setupBackButton() {
        if (AppUtils.isSettingEnabled()) {
            ViewGroup backButton = (ViewGroup) findViewById(DimenIds.backButton);
            if (backButton != null) {
                if (backButton.getChildCount() > 0) {
                    if (backButton.getChildAt(0) instanceof ImageView) {
                        ImageView imageView = (ImageView) backButton.getChildAt(0);
                        Drawable arrow = ContextCompat.getDrawable(this, ColorIds.backArrow);
                        // mutate gives this arrow its own state, so the colour filter does not
                        // reach other places that use the same drawable.
                        arrow.mutate();
                        arrow.setColorFilter(getTextColor(), PorterDuff.Mode.SRC_ATOP);
                        imageView.setImageDrawable(arrow);
                        backButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Opens a folder picker for a backup under request code 42100000, starting at the last saved
     * folder when one is stored.
     */
    void pickSaveLocation() {
        Intent i = new Intent(StringDecoder.decode(-663269670131233422L));
        i.putExtra(StringDecoder.decode(-663269940714173070L), true);
        String savedUri = prefs.getString(StringDecoder.decode(-663273325148402318L), null);
        if (savedUri != null) {
            Uri uri = Uri.parse(savedUri);
            // In the free version the saved folder is replaced with a fixed decoded uri as the
            // starting place.
            if (AppContext.isFreeVersion()) {
                uri = Uri.parse(StringDecoder.decode(-663273342328271502L));
            }
            i.putExtra(StringDecoder.decode(-663273690220622478L), DocumentFile.fromTreeUri(this, uri).getUri());
        }
        startActivityForResult(i, 42100000);
    }


    /**
     * Applies the theme mode from AppContext through BaseActivity.applyTheme.
     */
    public void applyThemeStyle() {
        applyTheme(AppContext.getThemeMode());
    }


    /**
     * Uses the set scheme or, when none is set, the default one.
     */
    void applyStatusBar() {
        applyStatusBarColor(AppContext.getColorScheme() != null ? AppContext.getColorScheme() : AppContext.getDefaultScheme());
    }


    /**
     * Only on Android M and later: sets the status bar to the scheme colour and picks dark or
     * light icons by brightness. Earlier versions keep their status bar.
     */
    public void applyStatusBarColor(ColorScheme theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Translucency is cleared and system bar backgrounds are enabled, both needed for
            // setStatusBarColor to take effect.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(theme.getColor());
            // Bright schemes get dark status bar icons; R and later use the insets controller,
            // earlier versions the system UI flag.
            if (AppContext.getBrightColorSchemes().contains(theme)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                } else {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
                } else {
                    // For dark schemes before R the flags captured in onCreate are put back, which
                    // removes the light status bar flag added earlier.
                    getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                }
            }
        }
    }


    /**
     * Colours the background of each RelativeLayout child of the bottom bar. Only
     * StateListDrawable backgrounds change, and their first state drawable must be a
     * GradientDrawable.
     */
    void setBottomBarColor(int colour) {
        RelativeLayout bottomBar = (RelativeLayout) findViewById(DimenIds.bottomBar);
        if (bottomBar != null) {
            for (int i = 0; i < bottomBar.getChildCount(); i++) {
                View child = bottomBar.getChildAt(i);
                if (child instanceof RelativeLayout) {
                    if (child.getBackground() instanceof StateListDrawable) {
                        StateListDrawable background = (StateListDrawable) child.getBackground();
                        // The drawable at index 0 is cast directly, so any other drawable type
                        // there would fail the cast.
                        GradientDrawable gradientDrawable = (GradientDrawable) AppHelper.getStateChild(background, 0);
                        gradientDrawable.setColor(colour);
                    }
                }
            }
        }
    }


    /**
     * Dark mode with the DARK scheme and light mode with the LIGHT scheme use fixed bar colours;
     * any other mix uses a derived colour.
     */
    void tintByTheme(ColorScheme theme) {
        if (ThemeMode.DARK.equals(AppContext.getThemeMode()) && ColorScheme.DARK.equals(theme)) {
            setBottomBarColor(ColorScheme.DARK_BAR.getColor());
        } else if (ThemeMode.LIGHT.equals(AppContext.getThemeMode()) && ColorScheme.LIGHT.equals(theme)) {
            setBottomBarColor(ColorScheme.LIGHT_BAR.getColor());
        } else {
            // The derived colour lowers saturation to 70% and raises value by 20%. Example: HSV
            // (200, 0.5, 0.6) becomes (200, 0.35, 0.72).
            float[] colorOut = AppUtils.colorToHsvArray(theme.getColor());
            colorOut[1] *= 0.7f;
            colorOut[2] *= 1.2f;
            int hsvColor = Color.HSVToColor(colorOut);
            setBottomBarColor(hsvColor);
        }
    }


    /**
     * Makes the next buildOptionsMenu call through a caller that passes this field build a new
     * menu.
     */
    public void clearOptionsMenu() {
        optionsMenu = null;
    }

}
