/*
 * Base for the app's screens: it runs the start-up checks, sets up ad SDKs, loads and shows
 * interstitial and native ads, builds the options popup menu and carries out its actions. onCreate
 * or onCreateWithLayout first sends the user to a permissions screen when a permission is missing,
 * then initializes helpers, applies the theme, may start the lock screen, and begins SDK setup,
 * which for the listed inner screens ends by loading an interstitial. Ad state is split between
 * fields (interstitial, secondaryAd, fallbackAd, adContainer, adShown) and AppContext, whose
 * pending native ad is filled by loadNativeAd and used up by populateAdContainer. showAd shows the
 * first ready interstitial or else calls finishWithStats, and dismissing the main or secondary
 * interstitial also leads to finishWithStats, which folds impression records into stored counters
 * and sends them when due before finishing.
 */
package org.bribetra.quasavel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.InMobiAdapterConfiguration;
import com.mopub.mobileads.InMobiGDPR;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.PangleAdapterConfiguration;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.PangleAdRenderer;
import com.mopub.nativeads.PangleAdViewBinder;
import com.mopub.nativeads.ViewBinder;

import menu.MenuItemEntry;
import menu.ActionPopupMenu;

import app.quasavel.state.AdData;
import app.quasavel.state.AdQueueItem;
import app.ads.AdRecord;
import app.quasavel.state.AppContext;
import core.callback.AdCallback;
import app.listener.AdDismissListener;
import callbacks.Action;
import model.AdSource;
import app.model.AdNetwork;
import app.quasavel.model.TimingConstants;
import core.config.Links;
import app.model.ThemeMode;
import app.quasavel.util.AdCache;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.util.MoPubAdCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.bribetra.quasavel.R;

/**
 * Subclasses implement onContentReady, which onCreateWithLayout calls right after setContentView
 * when it is given a layout.
 */
public abstract class MyActivity extends Activity {

    static Logger logger = LoggerFactory.getLogger("kite");

    /**
     * Hosts the native or video ad; populateAdContainer, watchKeyboardLayout and
     * onConfigurationChanged each check it for null before use.
     */
    ViewGroup adContainer;
    /**
     * True while the keyboard listener judges the soft keyboard open, whether or not the container
     * was actually hidden then.
     */
    boolean containerHidden = false;
    /**
     * Set only when the keyboard listener itself hid a visible container, so only such a container
     * is restored when the keyboard closes.
     */
    boolean containerHiddenByKeyboard = false;
    /**
     * Replaced on each loadInterstitial call; showAd prefers it over the other two ads when it
     * reports ready.
     */
    MoPubInterstitial interstitial;
    /**
     * Created at most once per activity by loadSecondaryAd; its dismissal finishes the activity
     * through finishWithStats.
     */
    MoPubAdCache secondaryAd;
    /**
     * Last choice in showAd, shown without a readiness check whenever it is non-null and the
     * secondary ad is not ready.
     */
    AdCache fallbackAd;
    /**
     * Cleared after the consent action so the next build picks up fresh items;
     * onConfigurationChanged re-shows it if it is open.
     */
    ActionPopupMenu optionsMenu;

    /**
     * Read from AppContext during creation, and its style resource is applied with setTheme.
     */
    ThemeMode theme;
    /**
     * Set by onCreateWithLayout before setContentView, so the onContentChanged call that
     * setContentView triggers can already apply it.
     */
    private Integer titleResId;
    private Integer iconResId;
    /**
     * Static, so it is shared by every screen in the process; it becomes true once MoPub reports
     * initialization finished and nothing here resets it.
     */
    private static boolean sdkInitialized = false;

    /**
     * Set by populateAdContainer once an ad is placed; native-ad callbacks then only store new ads
     * instead of binding them, and portrait orientation re-shows the container only when it is
     * true.
     */
    boolean adShown;



    /**
     * Builds a plain-text share message whose link depends on where the app was installed: a web
     * page on Links.host by default, otherwise a store page with the package name. The
     * secondary-store check runs first, so if both store checks report true the secondary-store
     * link is used.
     */
    static void shareApp(Activity activity) {
        String subject = activity.getString(R.string.aq);

        String pkg = activity.getPackageName();

        String link =
                String.format(Locale.ENGLISH, "http://%s/quasavel", Links.host);
        if (AppUtils.isInstalledFromSecondaryStore()) {
            link = String.format("http://www.amazon.com/gp/mas/dl/android?p=%s", pkg);
        } else if (AppUtils.isInstalledFromPrimaryStore()) {
            link = String.format("https://play.google.com/store/apps/details?id=%s", pkg);
        }
        // The string resource is formatted with the chosen link as its single argument.
        String body = activity.getString(R.string.g1, link);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // A chooser is used so the user picks the receiving app instead of a default being applied
        // silently.
        activity.startActivity(
                Intent.createChooser(intent, activity.getString(R.string.g2)));
    }


    /**
     * With no network it shows an error toast and stays on the current screen instead of opening
     * the more-apps screen.
     */
    static void openMoreApps(Activity activity) {
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showErrorToast(R.string.dv);
            return;
        }
        activity.startActivity(new Intent(activity, MoreAppsActivity.class));
    }

    /**
     * Started for a result with request code 784332; onActivityResult here only calls super, so
     * any handling of that result belongs to subclasses.
     */
    static void openPremium(Activity activity) {
        activity.startActivityForResult(
                new Intent(activity, PremiumActivity.class), 784332);
    }

    /**
     * Started for a result with request code 33100000, handled the same way as the premium
     * request.
     */
    static void openSettings(Activity activity) {
        activity.startActivityForResult(
                new Intent(activity, SettingsActivity.class), 33100000);
    }


    /**
     * Reached from the menu item with id 34644456, which showOptionsMenu adds only while
     * block-everyone mode is on.
     */
    private static void openConsent(Activity activity) {
        AppHelper.showConsentDialog(activity);
    }

    /**
     * Does nothing unless the trial is active. AppBrain is initialized unless the app came from
     * the secondary store. MoPub setup is nested in the MobileAds callback, and the interstitial
     * load is nested in the MoPub callback, so each step waits for the previous one. Both creation
     * paths call this for every screen.
     */
    private void initAds() {
        if (!AppHelper.isTrialActive()) {
            return;
        }
        if (!AppUtils.isInstalledFromSecondaryStore()) {
            AppBrain.init(this);
        }

        // MoPub setup happens only inside this callback, so it starts after MobileAds reports back.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus
                                               initializationStatus) {
            // The builder collects the ad unit and the two mediated networks, Pangle and InMobi,
            // each registered by adapter class name together with its own configuration map.
            final SdkConfiguration.Builder builder =
                    new SdkConfiguration.Builder("YOUR_MOPUB_SDK_AD_UNIT_ID");
            Map<String, String> pangleConfig = new HashMap<>();
            pangleConfig.put("app_id", "YOUR_PANGLE_APP_ID");
            builder.withAdditionalNetwork(PangleAdapterConfiguration.class.getName())
                    .withMediatedNetworkConfiguration(
                            PangleAdapterConfiguration.class.getName(), pangleConfig);
            // Verbose MoPub logging is enabled only in debug builds.
            if (AppContext.isDebug()) {
                builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
            }
            // InMobi is initialized directly here as well as being registered below as a mediated
            // network with the same account id.
            InMobiSdk.init(MyActivity.this, "YOUR_INMOBI_ACCOUNT_ID", null, null);
            Map<String, String> inMobiConfig = new HashMap<>();
            inMobiConfig.put("accountid", "YOUR_INMOBI_ACCOUNT_ID");
            builder.withAdditionalNetwork(InMobiAdapterConfiguration.class.getName())
                    .withMediatedNetworkConfiguration(
                            InMobiAdapterConfiguration.class.getName(), inMobiConfig);
            MoPub.initializeSdk(MyActivity.this, builder.build(),
                new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // Set first, before the consent handling, so isSdkInitialized reports true as
                    // soon as MoPub finishes.
                    sdkInitialized = true;

                    boolean canCollectPersonalInformation =
                            MoPub.canCollectPersonalInformation();

                    // The consent data below is written only when MoPub says personal information
                    // cannot be collected; otherwise nothing is stored or passed to InMobi.
                    if (!canCollectPersonalInformation) {
                        final SharedPreferences pref =
                                PreferenceManager.getDefaultSharedPreferences(MyActivity.this);

                        // An existing stored value is kept. Inside this branch
                        // canCollectPersonalInformation is false, so a missing value is stored as
                        // "1"; commit writes synchronously.
                        String gdpr = pref.getString("IABConsent_SubjectToGDPR", null);
                        if (gdpr == null) {
                            gdpr = canCollectPersonalInformation ? "0" : "1";
                            pref.edit().putString("IABConsent_SubjectToGDPR", gdpr).commit();
                        }

                        try {
                            // The dictionary passed to InMobi carries gdpr_consent_available as
                            // false and gdpr as "1" here. A JSONException skips the InMobiGDPR
                            // call without any other effect.
                            JSONObject jsonGdpr = new JSONObject();

                            jsonGdpr.put("gdpr_consent_available", canCollectPersonalInformation);

                            if (!canCollectPersonalInformation) {
                                jsonGdpr.put("gdpr",
                                        !canCollectPersonalInformation ? "1" : "0");
                            }

                            InMobiGDPR.setGDPRConsentDictionary(jsonGdpr);
                        } catch (JSONException ignored) {
                        }
                    }

                    // Turns off video autoplay for Facebook Audience Network ads, both in general
                    // and on mobile data.
                    AdSettings.setVideoAutoplay(false);
                    AdSettings.setVideoAutoplayOnMobile(false);

                    // The listed inner screens load an interstitial on
                    // entry. Any other subclass loads nothing here.
                    if ((Activity) MyActivity.this instanceof CallLogActivity
                            || (Activity) MyActivity.this instanceof ListEntryActivity
                            || (Activity) MyActivity.this instanceof ChooseContactActivity
                            || (Activity) MyActivity.this instanceof MoreOptionsActivity
                            || (Activity) MyActivity.this instanceof BlockedCallDatesActivity
                            || (Activity) MyActivity.this instanceof BlockEveryoneModeDurationActivity
                            || (Activity) MyActivity.this instanceof SettingsActivity
                            || (Activity) MyActivity.this instanceof MoreAppsActivity
                            || (Activity) MyActivity.this instanceof PremiumActivity) {
                        // This only loads an interstitial; showInterstitial calls
                        // loadInterstitial, and the ad appears later only through showAd.
                        showInterstitial();
                    }
                }
                });
            }
        });
    }

    /**
     * Returns true after starting the permissions screen and finishing this one, and false when
     * nothing is missing or the platform level is below 23, where runtime permissions do not
     * exist. Callers must stop their own setup when it returns true.
     */
    private boolean requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyActivity.this);
        boolean absent = false;
        // No early exit: absent ends up true if any single permission is missing, for example when
        // two of three are granted.
        for (String permission : AppContext.getPermissions()) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                absent = true;
            }
        }
        if (!absent) {
            return false;
        }

        Intent intent = new Intent(this, PermissionsScreenActivity.class);
        // The extra actc carries this activity's class name, the same extra the lock screen
        // receives.
        intent.putExtra("actc", getClass().getName());
        // The stlt flag is forwarded only when it was set to true on the incoming intent.
        if (getIntent().getBooleanExtra("stlt", false)) {
            intent.putExtra("stlt", true);
        }
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Lets other code check whether MoPub has finished initializing in this process.
     */
    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * Each call adds another layout listener to the content view; populateAdContainer calls it
     * only when asked to watch the keyboard. The listener hides the ad container while the
     * keyboard is open and brings it back after the keyboard closes.
     */
    void watchKeyboardLayout() {
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver observer = content.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A large gap between root and content height means the soft keyboard is open.
                int diff = content.getRootView().getHeight() - content.getHeight();
                // A gap of more than 99 pixels is treated as an open keyboard; for example a
                // 1920-pixel root with 1100-pixel content gives 820.
                if (diff > 99) {
                    if (!containerHidden && adContainer != null &&
                            adContainer.getVisibility() == View.VISIBLE) {

                        containerHiddenByKeyboard = true;
                        adContainer.setVisibility(View.GONE);
                    }
                    // Marked even when the container was already hidden, so the close branch runs
                    // exactly once per keyboard session.
                    containerHidden = true;
                } else {
                    if (containerHidden) {
                        // A container hidden for another reason stays hidden. In landscape the
                        // flag stays true, so a later keyboard close in portrait still restores
                        // the container.
                        if (containerHiddenByKeyboard) {
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_PORTRAIT) {

                                if (adContainer != null) {
                                    containerHiddenByKeyboard = false;
                                    // The container reappears 180 ms after the keyboard closes,
                                    // not during the same layout pass.
                                    adContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adContainer.setVisibility(View.VISIBLE);
                                        }
                                    }, 180);
                                }
                            }
                        }
                        containerHidden = false;
                    }
                }
            }
        });
    }

    /**
     * Only delegates to super; the request codes used by the open helpers are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Refills the container without adding another keyboard listener.
     */
    void reloadAds() {
        populateAdContainer(false);
    }

    /**
     * Tries the main interstitial, then the secondary one, then the fallback, and finishes with
     * stats when none is available. The time of showing is stored under ltiaws only for the main
     * interstitial.
     */
    void showAd() {

        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            pref.edit().putLong("ltiaws", System.currentTimeMillis()).commit();

        } else {

            if (secondaryAd != null && secondaryAd.isReady()) {
                secondaryAd.show();

            } else if (fallbackAd != null) {
                fallbackAd.show();

            } else {
                finishWithStats();
            }
        }
    }

    /**
     * Runs only for configuration changes this activity handles itself instead of being recreated.
     * An open menu is dismissed and shown again so it is placed against the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (optionsMenu != null) {
            if (optionsMenu.isShowing()) {
                optionsMenu.dismiss();
                ViewGroup view = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
                        .getChildAt(0);
                optionsMenu.show(view);
            }
        }


        // Landscape always hides the container. Portrait shows it again only if an ad was placed;
        // otherwise it is left as it was.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } else if (adShown) {

            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by onCreateWithLayout right after setContentView, so subclasses can look up their
     * views there.
     */
    abstract void onContentReady();

    /**
     * Runs on each setContentView. It applies the custom title layout with the saved title text
     * and the saved icon drawable; with null ids nothing changes.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        if (titleResId != null) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ce);
            TextView title = (TextView) findViewById(R.id.js);
            title.setText(titleResId);
        }
        if (iconResId != null) {
            ImageView icon = (ImageView) findViewById(R.id.en);
            icon.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    /**
     * The inva extra makes creation stop right after super, so no permission check, theme, lock
     * check or ad setup happens. Setup also stops after the permission redirect, and the
     * restart-required flag is set so the app knows this screen was replaced.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getIntent().getBooleanExtra("inva", false)) {
            return;
        }
        boolean permissionDialogRequested = requestPermissionsIfNeeded();
        if (permissionDialogRequested) {
            AppContext.setRestartRequired(true);
            return;
        }

        // Any screen other than MainActivity marks the app as being on a secondary screen.
        if (!((Activity) this instanceof MainActivity)) {
            AppContext.setSecondaryScreen(true);
        }

        // AppHelper is initialized before the theme is read. checkLockScreen may start the lock
        // screen and finish, yet execution still continues into initAds.
        AppHelper.init(getApplicationContext());
        theme = AppContext.getThemeMode();
        setTheme(theme.getStyleRes());
        checkLockScreen();

        initAds();
    }

    /**
     * The menu key is consumed with no action. The home key schedules a process kill 9000 ms later
     * on the content's first child and is still passed on to super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {

            ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).
                    postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This ends the whole process, including every activity in it, not just this
                    // screen.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 9000);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The header is tinted here, after creation, because setIconTint looks views up in the
     * content. Any Exception from setting the status-bar color is logged and the screen continues.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        setIconTint("#FFFFFF");

        try {
            getWindow().setStatusBarColor(getResources().getColor(R.color.c_));
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Walks only the direct children of the R.id.jx container, which must be a RelativeLayout. A
     * nested RelativeLayout has its first child tinted if it is an image; text views get the text
     * color; deeper views are not touched. The color string is parsed once per tinted view.
     */
    private void setIconTint(String tintColor) {
        View bar = findViewById(R.id.jx);
        if (bar != null) {
            RelativeLayout ctrRel = (RelativeLayout) bar;
            for (int i = 0; i < ctrRel.getChildCount(); i++) {
                View v = ctrRel.getChildAt(i);
                if (v instanceof RelativeLayout) {
                    RelativeLayout ctrRel2 = (RelativeLayout) v;
                    v = ctrRel2.getChildAt(0);
                    if (v != null && v instanceof ImageView) {
                        ImageView cntImg = (ImageView) v;
                        cntImg.getDrawable().setColorFilter(Color.parseColor(tintColor),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                } else if (v instanceof TextView) {
                    // EditText is a TextView subclass, so it is excluded explicitly to leave input
                    // text colors unchanged.
                    if (!(v instanceof EditText)) {
                        ((TextView) v).setTextColor(Color.parseColor(tintColor));
                    }
                }
            }
        }
    }

    /**
     * Applies only when at least one of the two saved keys exists. The lock screen is started when
     * no lock time is recorded or the elapsed time reaches LOCK_TIMEOUT_MINUTES times 60000 ms; a
     * value of 5 would give 300000 ms.
     */
    public void checkLockScreen() {
        if (AppContext.getSavedKeyA() != null || AppContext.getSavedKeyB() != null) {
            if (AppContext.getLockTimestamp() == null ||
                    (new Date().getTime() - AppContext.getLockTimestamp().getTime() >= TimingConstants.LOCK_TIMEOUT_MINUTES * 60 * 1000)) {
                Intent lockScreenIntent = new Intent(this, LockScreenActivity.class);
                lockScreenIntent.putExtra("actc", getClass().getName());

                // The original intent's extras are copied so the lock screen can pass them on
                // after unlocking.
                LockScreenActivity.copyExtras(getIntent(), lockScreenIntent);

                startActivity(lockScreenIntent);
                // The flag is set and this screen finished right after the lock screen starts, so
                // the protected screen does not stay in the back stack.
                AppContext.setLockScreenShown(true);
                finish();
            }
        }
    }

    /**
     * The layout is null, so neither setContentView nor onContentReady runs here; the subclass
     * sets its content itself, and onContentChanged then applies the saved title and icon.
     */
    protected void setupContent(Bundle savedInstanceState, Integer title, Integer icon) {
        onCreateWithLayout(savedInstanceState, null, title, icon);
    }


    public void showInterstitial() {
        loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
    }


    /**
     * Does nothing when list ads are disabled. With no pending ad it requests a MoPub native ad
     * and falls back to a cached video ad on failure; each result is stored as the pending ad with
     * its load time and bound into MainActivity's container if no ad has been placed yet. With a
     * pending ad already present it binds that ad, preferring the MoPub one, but leaves it
     * pending.
     */
    public void loadNativeAd() {

        if (!AppHelper.isListAdsEnabled(this)) {
            return;
        }

        if (AppContext.getPendingAd() == null) {
            final MoPubNative moPubNative = new MoPubNative(this,
                    "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // The fallback result is bound through post, so the binding runs from the UI
                    // thread's message queue.
                    AdCache.load(new AdCallback<AdData>() {
                        @Override
                        public void onResult(final AdData content) {

                            AppContext.setPendingAd(new AdQueueItem(content, System.currentTimeMillis()));
                            if ((Activity) MyActivity.this instanceof MainActivity && !adShown) {
                                final MainActivity b = (MainActivity) (Activity) MyActivity.this;
                                b.adContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.bindVideoAd(content, b.adContainer);
                                    }
                                });
                            }
                        }
                    }, null);
                }

                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    AppContext.setPendingAd(new AdQueueItem(nativeAd, System.currentTimeMillis()));
                    // Only MainActivity binds at once; other screens just store the ad for later
                    // use by populateAdContainer.
                    if ((Activity) MyActivity.this instanceof MainActivity && !adShown) {
                        final MainActivity b = (MainActivity) (Activity) MyActivity.this;
                        AppUtils.showNativeAd(nativeAd, b.adContainer);
                    }
                }
            });

            // All four renderers share layout R.layout.ay and map the same title, text, icon and
            // call-to-action ids onto their own network's views; the plain MoPub static renderer
            // is registered last.
            final FacebookAdRenderer.FacebookViewBinder facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.ay)
                    .advertiserNameId(R.id.be)
                    .textId(R.id.b4)
                    .adIconViewId(R.id.b7)
                    .mediaViewId(R.id.b9)
                    .adChoicesRelativeLayoutId(R.id.b2)
                    .callToActionId(R.id.b0)
                    .build();
            final FacebookAdRenderer facebookAdRenderer =
                    new FacebookAdRenderer(facebookViewBinder);

            moPubNative.registerAdRenderer(facebookAdRenderer);

            final GooglePlayServicesViewBinder googlePlayServicesViewBinder =
                    new GooglePlayServicesViewBinder.Builder(R.layout.ay)
                            .iconImageId(R.id.b7)
                            .mediaLayoutId(R.id.bi)
                            .titleId(R.id.be)
                            .textId(R.id.b4)
                            .callToActionId(R.id.b0)
                            .privacyInformationIconImageId(R.id.h9)
                            .addExtra("ad_choices_container", R.id.b1)
                            .build();
            final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer =
                    new GooglePlayServicesAdRenderer(googlePlayServicesViewBinder);

            moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);

            final PangleAdViewBinder pangleViewBinder =
                    new PangleAdViewBinder.Builder(R.layout.ay)
                    .titleId(R.id.be)
                    .decriptionTextId(R.id.b4)
                    .iconImageId(R.id.b7)
                    .mediaViewIdId(R.id.gl)
                    .logoViewId(R.id.h9)
                    .callToActionId(R.id.b0)
                    .build();

            final PangleAdRenderer pangleAdRenderer =
                    new PangleAdRenderer(pangleViewBinder);

            moPubNative.registerAdRenderer(pangleAdRenderer);

            final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.ay)
                    .iconImageId(R.id.b7)
                    .mainImageId(R.id.b8)
                    .titleId(R.id.be)
                    .textId(R.id.b4)
                    .callToActionId(R.id.b0)
                    .privacyInformationIconImageId(R.id.h9)
                    .build();
            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer =
                    new MoPubStaticNativeAdRenderer(viewBinder);

            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

            // The request is asynchronous; results arrive later through the listener above.
            moPubNative.makeRequest();
        } else {
            if (!adShown) {
                if (AppContext.getPendingAd().moPubAd != null) {
                    if ((Activity) this instanceof MainActivity) {
                        final MainActivity b = (MainActivity) (Activity) this;
                        AppUtils.showNativeAd(AppContext.getPendingAd().moPubAd, b.adContainer);
                    }
                } else if (AppContext.getPendingAd().adData != null) {
                    if ((Activity) this instanceof MainActivity) {
                        final MainActivity b = (MainActivity) (Activity) this;
                        AppUtils.bindVideoAd(AppContext.getPendingAd().adData, b.adContainer);
                    }
                }
            }
        }
    }

    /**
     * Repeats onCreate's setup without the inva check and calls Activity.onCreate directly, so
     * onCreate in this class is not run on this path. After a permission redirect it returns
     * before the title, icon and content are set.
     */
    protected void onCreateWithLayout(Bundle savedInstanceState,
                                           Integer layout, Integer title, Integer icon) {
        super.onCreate(savedInstanceState);

        boolean permissionDialogRequested = requestPermissionsIfNeeded();
        if (permissionDialogRequested) {
            AppContext.setRestartRequired(true);
            return;
        }

        if (!((Activity) this instanceof MainActivity)) {
            AppContext.setSecondaryScreen(true);
        }

        AppHelper.init(getApplicationContext());
        theme = AppContext.getThemeMode();
        setTheme(theme.getStyleRes());
        checkLockScreen();

        initAds();

        // Stored before setContentView so onContentChanged, which setContentView triggers, already
        // sees them.
        titleResId = title;
        iconResId = icon;
        if (layout != null) {
            setContentView(layout);
            onContentReady();
        }
    }

    /**
     * Creates the secondary interstitial only once per activity, so repeated calls from
     * loadInterstitial and its failure callback are no-ops. Only dismissal has an effect: it
     * finishes the activity with stats.
     */
    void loadSecondaryAd() {

        if (secondaryAd != null) {
            return;
        }

        secondaryAd = new MoPubAdCache("YOUR_SECONDARY_INTERSTITIAL_AD_UNIT_ID",
                new AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        finishWithStats();
                    }

                    @Override
                    public void onAdFailed(MoPubErrorCode errorCode) {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdShown() {
                    }
                }, MyActivity.this);
    }

    /**
     * Started for a result with request code 22210000.
     */
    private static void openBlockEveryoneMode(MyActivity activity) {
        activity.startActivityForResult(
                new Intent(activity, BlockEveryoneModeDurationActivity.class),
                22210000);
    }


    /**
     * Adds pending ad stats to SharedPreferences, sends the collected stats when due
     * and finishes the activity.
     */
    public void finishWithStats() {
        // With no collected records the activity finishes at once and nothing is stored or sent.
        if (AppContext.getAdRecords().isEmpty()) {
            finish();
            return;
        }
        // Each record's impressions are added to a counter whose key is the network value followed
        // by the source value. Two records for the same key with 1 impression each and a stored 3
        // give 4 and then 5, because each commit is read back by the next iteration.
        for (AdRecord e : AppContext.getAdRecords()) {
            int c = AppHelper.getStatsPreferences().
                getInt(e.network + e.source, 0) + e.impressions;
            AppHelper.getStatsPreferences().edit().putInt(e.network + e.source, c).commit();
        }
        AppContext.getAdRecords().clear();

        long lastSentAdStatsDate =
                AppHelper.getStatsPreferences().getLong("lsatd", -1);
        long maxAge = AppHelper.getStatsSendInterval();
        // Stats are sent when no send time is stored (-1), when the stored time is in the future,
        // or when more than the send interval has passed since the last send.
        if (lastSentAdStatsDate == -1 ||
                lastSentAdStatsDate > System.currentTimeMillis() ||
                System.currentTimeMillis() - lastSentAdStatsDate > maxAge) {

            Collection<AdRecord> entries = new ArrayList<AdRecord>();
            final int c0 = 0;
            // Every network and source pair is checked, and only non-zero counters become entries.
            for (final AdNetwork c : AdNetwork.values()) {
                for (final AdSource f : AdSource.values()) {
                    int noLoads = AppHelper.getStatsPreferences().getInt(c.value() + f.value(), c0);
                    if (noLoads == c0) {
                        continue;
                    }
                    final AdRecord entry = new AdRecord();
                    entry.source = f.value();
                    entry.network = c.value();
                    entry.impressions = noLoads;
                    entries.add(entry);
                }
            }
            // Counters are zeroed and the send time stored only inside the callback passed to
            // sendStats; the key reset covers every network and source pair.
            AppHelper.sendStats(entries, new Runnable() {
                @Override
                public void run() {
                    for (AdNetwork c : AdNetwork.values()) {
                        for (AdSource f : AdSource.values()) {
                            AppHelper.getStatsPreferences().edit().putInt(c.value() + f.value(), c0).commit();
                        }
                    }

                    AppHelper.getStatsPreferences().edit().
                            putLong("lsatd", System.currentTimeMillis()).commit();
                }
            });
        }
        // The activity finishes right away without waiting for the stats to be sent.
        finish();
    }

    /**
     * When online and more than 27 hours have passed since the last rate request (27 * 3600 * 1000
     * = 97,200,000 ms, which fits in an int), three preference values are written with separate
     * commits. The store page is opened online or not. Any exception shows the error toast.
     */
    static void rateApp(Activity activity) {
        try {
            if (AppUtils.isNetworkConnected()) {
                final long c = System.currentTimeMillis() - AppContext.getLastRateRequestTime();
                if (c > 27 * 3600 * 1000) {

                    final SharedPreferences pref =
                            PreferenceManager.getDefaultSharedPreferences(activity);
                    pref.edit().putBoolean("raybc", true).commit();
                    pref.edit().putLong("raybcd", System.currentTimeMillis()).commit();
                    pref.edit().putLong("notrds", 0).commit();
                }
            }

            String pkgName = activity.getPackageName();
            String link = null;

            // The store URI follows the installer, and the secondary store is checked first, as in
            // shareApp.
            if (AppUtils.isInstalledFromSecondaryStore()) {
                link = String.format("amzn://apps/android?p=%s", pkgName);
            } else if (AppUtils.isInstalledFromPrimaryStore()) {
                link = String.format("market://details?id=%s", pkgName);
            }

            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            showErrorMessage(R.string.cc);
        }
    }

    public void clearOptionsMenu() {
        optionsMenu = null;
    }

    /**
     * Builds the menu only when prevMenu is null; the items are fixed when it is built, so a
     * reused menu keeps the choices made then. Each call toggles the menu: an open menu is
     * dismissed, a closed one is shown over the content's first child. The menu is returned so the
     * caller can pass it back next time.
     */
    public static ActionPopupMenu showOptionsMenu(ActionPopupMenu prevMenu,
                                              final MyActivity activity) {
        ActionPopupMenu optionsMenu = prevMenu;

        if (optionsMenu == null) {
            final ActionPopupMenu.ItemListener lst =
                    new ActionPopupMenu.ItemListener() {

                        @Override
                        public void onItemSelected(MenuItemEntry item) {
                            handleMenuSelection(item.getId(), activity);
                        }
                    };

            optionsMenu = new ActionPopupMenu(activity, lst, activity.getLayoutInflater());
            optionsMenu.setAutoDismiss(true);

            final ArrayList<MenuItemEntry> items = new ArrayList<>();

            MenuItemEntry item = new MenuItemEntry();
            item.setTitle(activity.getString(R.string.g0));
            item.setIcon(R.drawable.ft);
            item.setId(23346677);
            items.add(item);

            // The block-everyone item and the consent item exclude each other, depending on
            // whether that mode is on when the menu is built.
            if (!AppContext.isBlockEveryoneModeOn()) {
                item = new MenuItemEntry();
                item.setTitle(activity.getString(R.string.b3));
                item.setIcon(R.drawable.g4);
                item.setId(3463474);
                items.add(item);

            } else {
                item = new MenuItemEntry();
                item.setTitle(activity.getString(R.string.g9));
                item.setIcon(R.drawable.g5);
                item.setId(34644456);
                items.add(item);
            }

            item = new MenuItemEntry();
            item.setTitle(activity.getString(R.string.g3));
            item.setIcon(R.drawable.fu);
            item.setId(7522000);
            items.add(item);

            // Premium is offered only for primary-store installs that are not also detected as
            // secondary-store installs and not already premium.
            if (AppUtils.isInstalledFromPrimaryStore() && !AppUtils.isInstalledFromSecondaryStore() &&
                    !AppHelper.isPremium()) {

                item = new MenuItemEntry();
                item.setTitle(activity.getString(R.string.f7));
                item.setIcon(R.drawable.fj);
                item.setId(234367856);
                items.add(item);
            }

            if (!AppUtils.isInstalledFromSecondaryStore()) {

                item = new MenuItemEntry();
                item.setTitle(activity.getString(R.string.dp));
                item.setIcon(R.drawable.fa);
                item.setId(8001000);
                items.add(item);
            }

            // The rate item requires a known store or a debug build, since rateApp builds its link
            // from the installer.
            if (AppUtils.isInstalledFromPrimaryStore() || AppUtils.isInstalledFromSecondaryStore() || AppContext.isDebug()) {

                item = new MenuItemEntry();
                item.setTitle(activity.getString(R.string.f_));
                item.setIcon(R.drawable.fl);
                item.setId(33688677);
                items.add(item);
            }

            // An exception while setting items is logged, and the menu is still toggled and
            // returned.
            try {
                optionsMenu.setItems(items);
            } catch (Exception e) {
                logger.error("", e);
            }
        }

        if (optionsMenu.isShowing()) {
            optionsMenu.dismiss();
        } else {
            ViewGroup container = (ViewGroup) ((ViewGroup)
                    activity.findViewById(android.R.id.content)).getChildAt(0);
            optionsMenu.show(container);
        }

        return optionsMenu;
    }


    public static void showToast(final int msgId) {
        AppUtils.showInfoToast(msgId);
    }


    /**
     * Always returns true, whatever the id; ids with no case are ignored. The selected action runs
     * through AppUtils.runSafely.
     */
    public static boolean handleMenuSelection(int itemId,
                                              final MyActivity activity) {
        AppUtils.runSafely(new Action() {
                @Override
                public void run() {
                    switch (itemId) {
                        case 23346677:
                            MyActivity.openSettings(activity);
                            break;
                        case 3463474:
                            MyActivity.openBlockEveryoneMode(activity);
                            break;
                        case 7522000:
                            MyActivity.shareApp(activity);
                            break;
                        case 8001000:
                            MyActivity.openMoreApps(activity);
                            break;
                        case 33688677:
                            MyActivity.rateApp(activity);
                            break;
                        case 234367856:
                            MyActivity.openPremium(activity);
                            break;
                        case 34644456:
                            MyActivity.openConsent(activity);
                            // Clearing the field means the next menu built from it is rebuilt with
                            // fresh items.
                            activity.optionsMenu = null;
                            break;
                        default:
                            break;
                    }
                }
            });
        return true;
    }

    public static void runAction(Action b) {
        AppUtils.runSafely(b);
    }

    public static void showErrorMessage(int msgId) {
        AppUtils.showErrorToast(msgId);
    }

    /**
     * Passes the message id, action and context straight to AppUtils.runAction.
     */
    public static void runOnAction(final int shortMessageId,
                                   final Action b, Context context) {
        AppUtils.runAction(shortMessageId, b, context);
    }

    /**
     * On MainActivity the secondary interstitial is prepared up front unless the dnsaapohb
     * preference is true. Each call makes a new interstitial with empty local extras and starts
     * loading it; the listener falls back to the secondary ad on failure, records one impression
     * when the ad is shown, and finishes the activity with stats on dismissal.
     */
    public void loadInterstitial(String adId) {

        if (!PreferenceManager.getDefaultSharedPreferences(
                     this).getBoolean("dnsaapohb", false)) {
            if ((Activity) this instanceof MainActivity) {
                loadSecondaryAd();
            }
        }
        interstitial = new MoPubInterstitial(this, adId);
        Map<String, Object> args = new HashMap<String, Object>();
        interstitial.setLocalExtras(args);
        interstitial.setInterstitialAdListener(
                new MoPubInterstitial.InterstitialAdListener() {

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial,
                                                     MoPubErrorCode errorCode) {
                        // Fall back to the secondary interstitial.
                        loadSecondaryAd();
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        // The network behind the shown ad is looked up so the impression is
                        // counted under the matching stats key.
                        AdNetwork network = AppHelper.getAdNetworkType(interstitial);
                        AdRecord entry = new AdRecord();
                        entry.source = AdSource.INTERSTITIAL.value();
                        entry.network = network.value();
                        entry.impressions = 1;
                        AppContext.getAdRecords().add(entry);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        finishWithStats();
                    }
                });
        interstitial.load();
    }

    /**
     * Needs list ads enabled and a pending ad, then places that ad in the container; no placement
     * happens while adContainer is null. Clearing the pending ad before loadNativeAd makes that
     * call request a fresh ad. adShown is set afterwards, so callbacks that run after this method
     * returns only store the new ad.
     */
    void populateAdContainer(boolean watchKeyboard) {
        if (!AppHelper.isListAdsEnabled(this) || AppContext.getPendingAd() ==
                null) {
            return;
        }

        if (adContainer != null) {

            adContainer.setVisibility(View.VISIBLE);

            final int displayWidth = AppUtils.getDisplayMetrics().widthPixels;
            final int displayHeight = AppUtils.getDisplayMetrics().heightPixels;

            // Outside landscape, the container height follows the screen width.
            if (getResources().getConfiguration().orientation !=
                    Configuration.ORIENTATION_LANDSCAPE) {
                // Outside landscape the container height is three quarters of the display width;
                // 1080 pixels wide gives 810.
                adContainer.getLayoutParams().height =
                        (int) (displayWidth * 0.75F);
            }
            if (AppContext.getPendingAd().moPubAd != null) {
                AppUtils.showNativeAd(AppContext.getPendingAd().moPubAd, adContainer);
            } else if (AppContext.getPendingAd().adData != null) {
                AppUtils.bindVideoAd(AppContext.getPendingAd().adData, adContainer);
            }
            AppContext.setPendingAd((AdQueueItem) null);
            
            loadNativeAd();

            // Each call with true adds one more keyboard listener, so reloadAds passes false.
            if (watchKeyboard) {
                watchKeyboardLayout();
            }

            adShown = true;
        }
    }
}
