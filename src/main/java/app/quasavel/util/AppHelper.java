/*
 * Static helper layer of a call-blocking app: init prepares the process once (logging, database,
 * settings, install time, block-everyone state, licence values from encrypted preferences) and
 * loads the block, allow and contact-name maps that AppContext holds for the rest of the code.
 * Sync methods copy the phone's contacts and call log into the app's own tables, record blocked
 * calls and post grouped notifications about them, and back up or restore the database file
 * through a document tree. Native ads sit in per-placement queues that a load chain alternating
 * between AppLovin MAX and Google ads tops up to five, and list code inserts null slots for them.
 * Theme colours come from the selected ColorScheme by scaling HSV components, and network work
 * (remote ad data, feedback, statistics) runs on one shared seven-thread executor. Most methods
 * assume init has already run.
 */
package app.quasavel.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.BackgroundServiceStartNotAllowedException;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bribetra.quasavel.activity.BlockedCallDatesActivity;
import org.bribetra.quasavel.activity.MainActivity;
import org.bribetra.quasavel.activity.PermissionsScreenActivity;
import org.bribetra.quasavel.service.BlockEveryoneModeStopperReceiver;
import org.bribetra.quasavel.receiver.BlockedCallsNotificationReceiver;
import org.bribetra.quasavel.service.QuasaVelService;
import org.bribetra.quasavel.service.HelperService;

import callbacks.ConfigCallback;
import core.config.Links;
import strings.StringDecoder;
import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import app.quasavel.logging.LogConfigurator;
import app.quasavel.logging.appender.LogAppender;
import app.model.AdNetwork;
import app.model.AdPlacement;
import model.AdSource;
import app.quasavel.model.BlockingMethod;
import app.model.CallCategory;
import model.ColorScheme;
import app.quasavel.model.LicenseType;
import app.model.ThemeMode;
import app.quasavel.model.TimingConstants;
import app.quasavel.phonedata.model.CallRecord;
import app.quasavel.phonedata.model.SystemCallLogEntry;
import app.quasavel.startup.StartupTasks;
import app.quasavel.state.AdData;
import app.quasavel.state.AdQueueItem;
import app.ads.AdRecord;
import app.quasavel.state.AppContext;
import app.quasavel.state.FeedbackMessage;
import app.calllog.ui.EntryViewHolder;
import app.data.store.BlockedCall;
import app.data.store.BlockedNumber;
import app.data.store.CallEntry;
import app.data.store.CallLogEntry;
import app.data.store.CallLogEntryDao;
import app.data.store.ContactDao;
import app.data.store.SettingsRow;
import app.data.store.WhitelistEntry;
import app.db.MessageRecordDao;
import app.db.BlockedNumberRepository;
import app.db.DatabaseManager;
import app.db.SettingsStore;
import app.db.WhitelistStore;
import app.db.PhoneRecordDao;
import app.db.ContactStore;
import app.data.filter.BlocklistFilter;
import app.db.filter.CallFilter;
import query.CallLogFilter;
import filter.ContactFilter;
import app.data.filter.WhitelistFilter;
import app.db.filter.SettingsFilter;
import app.resources.AppResources;
import query.ContactStoreQuery;
import phonedata.ContactQuery;



/**
 * Abstract and made only of static members, so callers reach everything through the class name;
 * the state it reads and writes lives in AppContext and in the static fields below.
 */
public abstract class AppHelper {
    /**
     * One fixed pool of seven threads runs every background job started here: remote config
     * fetches, feedback, statistics, runAsync work and the contact sync that init starts. Jobs
     * beyond seven wait in the pool's unbounded queue, so a slow network call can hold back a
     * later job.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(7);
    /**
     * Built and cached by getPrefs on its first call; null until then.
     */
    private static SharedPreferences prefs;
    static Calendar calendar = Calendar.getInstance();
    /**
     * Filled by isListAdsEnabled the first time it gets past its premium and preference checks,
     * then kept for the life of the process, so a later change to the stored count it came from is
     * not seen until restart.
     */
    static Boolean adsAllowedCache;
    /**
     * One AtomicBoolean per AdPlacement, created in the static block below, so a lookup for any
     * placement finds a flag. fillAdQueue raises a placement's flag when a load chain starts, and
     * the load callbacks lower it when the chain's remaining count reaches zero.
     */
    static Map adLoadingFlags = new HashMap();

    /**
     * Shared by every method here; several catch blocks log through it only in debug builds.
     */
    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-663219444783673998L));

    static {
        for (AdPlacement placement : AdPlacement.values()) {
            adLoadingFlags.put(placement, new AtomicBoolean(false));
        }
    }

    /**
     * Text colour for a surface in the given scheme, with the theme read from the stored settings
     * string. LIGHT: bright schemes take a fixed resource colour, others the scheme colour with
     * brightness × 0.8, so V 0.9 becomes 0.72. DARK: another resource colour. A theme value
     * matching neither returns -1, which as an ARGB int is opaque white.
     */
    public static int getTextColorFor(ColorScheme colorScheme, Context context) {
        if (ThemeMode.LIGHT.value().equals(AppContext.getSettings().themeMode)) {
            if (AppContext.getBrightColorSchemes().contains(colorScheme)) {
                return context.getResources().getColor(AppResources.AttrIds.e);
            } else {
                float[] hsv = AppUtils.colorToHsvArray(colorScheme.getColor());
                hsv[2] = hsv[2] * 0.8f;
                return Color.HSVToColor(hsv);
            }
        } else if (ThemeMode.DARK.value().equals(AppContext.getSettings().themeMode)) {
            return context.getResources().getColor(AppResources.AttrIds.d);
        } else {
            return -1;
        }
    }

    /**
     * Drops ads loaded more than an hour ago (3600000 ms) from the head of the queue and frees
     * them. Items are offered with the time of loading, so the head is the oldest and the loop
     * stops at the first ad that is still young. An item holding both a Google and a MAX ad has
     * both released.
     */
    public static void destroyExpiredAds(Queue queue, Activity activity) {
        while (!queue.isEmpty() &&
                System.currentTimeMillis() - ((AdQueueItem) queue.peek()).loadedAt > 3600000L) {
            AdQueueItem ad = (AdQueueItem) queue.poll();
            NativeAd nativeAd = ad.nativeAd;
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            if (ad.maxAd != null) {
                // Releasing a MAX ad goes through a loader, so a throwaway MaxNativeAdLoader is
                // built on the activity just for this call.
                new MaxNativeAdLoader(StringDecoder.decode(-663220952317194894L), activity).destroy(ad.maxAd);
            }
        }
    }

    /**
     * Always GOOGLE; the argument is not read.
     */
    public static AdNetwork getNativeAdNetwork(NativeAd nativeAd) {
        return AdNetwork.GOOGLE;
    }

    /**
     * Starts QuasaVelService unless the app holds the role that isCallScreeningRoleHeld checks. By
     * API level: 31 and up returns without starting anything, 26 to 30 uses
     * startForegroundService, 25 and below uses startService, and 24 and below also starts
     * HelperService.
     */
    public static void startQuasaVelService(Context context) {
        if (!isCallScreeningRoleHeld(context)) {
            try {
                Intent intent = new Intent(context, QuasaVelService.class);

                int sdkInt = Build.VERSION.SDK_INT;

                if (sdkInt >= 31) {
                    return;
                } else if (sdkInt >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                    if (sdkInt <= 24) {
                        context.startService(new Intent(context, HelperService.class));
                    }
                }
            } catch (Exception e) {
                // Only the two API 31 start-restriction exceptions lead to the permission
                // notification; any other failure, on any level, is logged and otherwise ignored.
                if (Build.VERSION.SDK_INT >= 31 && (e instanceof ForegroundServiceStartNotAllowedException || e instanceof BackgroundServiceStartNotAllowedException)) {
                    showPermissionNotification();
                } else {
                    log.error(StringDecoder.decode(-663223525002605198L), e);
                }
            }
        }
    }

    /**
     * True once TimingConstants.adFreePeriod has passed since the stored install time, or when the
     * clock reads earlier than that time; always false for premium users. insertAdSlots,
     * insertAdSlotsReversed and shouldShowInterstitialAd all gate on this result.
     */
    public static boolean isTrialActive() {
        boolean less = false;

        if (isPremium()) {
            return false;
        } else if (System.currentTimeMillis() < AppContext.getInstallTime()) {
            return true;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() >= TimingConstants.adFreePeriod) {
            less = true;
        }

        return less;
    }

    /**
     * Premium status is a boolean in the preferences from getPrefs, which are encrypted from API
     * 23; an absent value reads as false.
     */
    public static boolean isPremium() {
        return getPrefs().getBoolean(StringDecoder.decode(-663217718206821006L), false);
    }

    /**
     * The delay grows with time since install: 9 minutes in the first 9 days, then 9 hours more
     * per band with band edges at 27, 45, 90, 135, 180, 225, 270, 315 and 360 days, and 90 hours
     * after that. Example: 100 days after install is under 135 days and gives 129600000 ms, 36
     * hours. Debug builds get 0, and a clock earlier than the install time gives a negative age
     * and so the first band.
     */
    public static long getAdRefreshDelay() {
        long delay;

        if (AppContext.isDebug()) {
            delay = 0L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 777600000L) {
            delay = 540000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 2332800000L) {
            delay = 32400000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 3888000000L) {
            delay = 64800000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 7776000000L) {
            delay = 97200000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 11664000000L) {
            delay = 129600000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 15552000000L) {
            delay = 162000000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 19440000000L) {
            delay = 194400000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 23328000000L) {
            delay = 226800000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 27216000000L) {
            delay = 259200000L;
        } else if (System.currentTimeMillis() - AppContext.getInstallTime() < 31104000000L) {
            delay = 291600000L;
        } else {
            delay = 324000000L;
        }

        return delay;
    }

    /**
     * Moves the oldest queued ad of the placement into a list row, after expired ads are dropped.
     * The holder's actionHandler records which network's layout the row shows; rows are rebuilt
     * only when an ad of another network arrives, and on a first bind, with actionHandler null,
     * the existing views are kept. With an empty queue the row keeps what it had.
     */
    public static void bindAdToHolder(final EntryViewHolder entryViewHolder, final AdPlacement adPlacement, final int index) {
        Queue adQueue = (Queue) AppContext.getAdQueues().get(adPlacement);

        AppHelper.destroyExpiredAds(adQueue, (Activity) entryViewHolder.itemView.getContext());

        if (!adQueue.isEmpty()) {
            AdQueueItem adQueueItem = (AdQueueItem) adQueue.poll();
            AdNetwork adNetwork = null;

            if (adQueueItem.nativeAd != null) {
                adNetwork = getNativeAdNetwork(adQueueItem.nativeAd);
                if (entryViewHolder.actionHandler != null && !adNetwork.equals(entryViewHolder.actionHandler)) {
                    ((ViewGroup) entryViewHolder.itemView).removeAllViews();
                    // Google and house ads are drawn in the layout whose id the holder keeps in
                    // its position field; findViews then re-reads the child views from the newly
                    // inflated layout.
                    LayoutInflater inflater = (LayoutInflater) entryViewHolder.itemView.getContext().getSystemService(StringDecoder.decode(-663220814878241422L));
                    ((ViewGroup) entryViewHolder.itemView).addView(inflater.inflate(entryViewHolder.position, null));
                    entryViewHolder.findViews();
                }
                AppUtils.bindGoogleNativeAd(adQueueItem.nativeAd, entryViewHolder);
            } else if (adQueueItem.maxAd != null) {
                adNetwork = getAdNetworkType(adQueueItem.maxAd);
                // Because of the itemView != null alternative, this branch rebuilds any row that
                // has a view: the row's children are replaced by the MaxNativeAdView that was
                // queued with the ad.
                if (entryViewHolder.actionHandler != null && !adNetwork.equals(entryViewHolder.actionHandler) || entryViewHolder.itemView != null) {
                    ((ViewGroup) entryViewHolder.itemView).removeAllViews();
                    ((ViewGroup) entryViewHolder.itemView).addView(adQueueItem.maxView);
                    entryViewHolder.findViews();
                    AppUtils.bindMaxAd(adQueueItem.maxAd, entryViewHolder);
                }
            } else if (adQueueItem.adData != null) {
                adNetwork = AdNetwork.HOUSE;
                if (entryViewHolder.actionHandler != null && !adNetwork.equals(entryViewHolder.actionHandler)) {
                    ((ViewGroup) entryViewHolder.itemView).removeAllViews();
                    LayoutInflater inflater = (LayoutInflater) entryViewHolder.itemView.getContext().getSystemService(StringDecoder.decode(-663220883597718158L));
                    ((ViewGroup) entryViewHolder.itemView).addView(inflater.inflate(entryViewHolder.position, null));
                    entryViewHolder.findViews();
                }
                AppUtils.bindAdData(adQueueItem.adData, entryViewHolder);
            }

            // A row that received no ad keeps its previous network mark.
            if (adNetwork != null) {
                entryViewHolder.actionHandler = adNetwork;
            }
        }

        // fillAdQueue fills to five, so after one poll from a full queue at most four remain and a
        // refill starts. Example: 5 queued, one taken, 4 left, and loadAds asks for one more.
        if (adQueue.size() <= 4) {
            loadAds(adPlacement, entryViewHolder.itemView);
        }
    }


    /**
     * Runs a CollectionTask built from the collection and callback on the shared executor, so the
     * call returns at once.
     */
    public static void runAsync(final Collection collection, final Runnable onComplete) {
        final Collection finalRecords = collection;
        getExecutor().execute(new CollectionTask(finalRecords, onComplete));
    }

    /**
     * uri has to name a document tree the app may write to; the backup file is created inside that
     * folder by writeBackupFile.
     */
    public static DocumentFile createBackupFile(Uri uri) {
        DocumentFile documentFile =
                DocumentFile.fromTreeUri(AppContext.getContext(),
                        uri);

        return writeBackupFile(documentFile);
    }

    /**
     * Creates a new file in the folder, named by filling a decoded pattern with the current date
     * and a decoded suffix, and streams the database into it. createFile takes the MIME type first
     * and the display name second. A FileNotFoundException from opening the stream is rethrown
     * unchecked; copyDatabaseTo closes the stream it is given.
     */
    public static DocumentFile writeBackupFile(DocumentFile documentFile) {
        Context context = AppContext.getContext();
        String backupFileName = StringDecoder.decode(-663220226467721870L);

        DateFormat dateFormat =
                new SimpleDateFormat(StringDecoder.decode(-663220200697918094L));
        // SimpleDateFormat built this way follows the device's default locale and time zone.
        String dateStr = dateFormat.format(new Date());

        String decoded = StringDecoder.decode(-663220325251969678L);
        String fileName =
                String.format(Locale.ENGLISH, backupFileName, dateStr,
                        decoded);
        DocumentFile backupFile = documentFile.createFile(StringDecoder.decode(-663220269417394830L),
                fileName);

        OutputStream outputStream = null;
        try {
            outputStream =
                    context.getContentResolver().openOutputStream(backupFile.getUri());

            copyDatabaseTo(outputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        return backupFile;
    }

    /**
     * Copies the database file byte for byte into outputStream in 16384-byte chunks. The first
     * settings row is written back and DatabaseManager.checkpoint runs before the file is read.
     * The finally block reopens the database and closes both streams, the caller's included, so
     * the stream cannot be used after this call. Unchecked exceptions pass through unchanged;
     * checked ones are wrapped in RuntimeException.
     */
    public static void copyDatabaseTo(OutputStream outputStream) {
        Context context = AppContext.getContext();
        InputStream inputStream = null;

        int bufferSize = 16384;
        try {
            SettingsRow settings = (SettingsRow)
                    SettingsStore.getInstance().queryRecords(new SettingsFilter()).iterator().next();

            SettingsStore.getInstance().updateRecord(settings);
            DatabaseManager.checkpoint();

            String decoded = StringDecoder.decode(-663220436921119374L);
            File dbFile =
                    context.getDatabasePath(decoded);
            inputStream = new BufferedInputStream(new FileInputStream(dbFile), bufferSize);
            byte[] buffer = new byte[bufferSize];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.reopen();

            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(outputStream);
        }
    }

    /**
     * Overwrites the database file with the bytes of inputStream and then reopens the database, so
     * later queries read the restored file. FileOutputStream empties the old file before the first
     * write. Every exception, unchecked ones included, is wrapped in a new RuntimeException.
     */
    public static void restoreDatabase(InputStream inputStream) {
        FileOutputStream outputStream = null;
        InputStream bufferedStream = null;
        Context context = AppContext.getContext();
        int bufferSize = 16384;

        try {
            SettingsRow settings = (SettingsRow)
                    SettingsStore.getInstance().queryRecords(new SettingsFilter()).iterator().next();

            // The checkpoint runs before the file is replaced.
            DatabaseManager.checkpoint();

            String decoded = StringDecoder.decode(-663219427603804814L);
            File dbPath =
                    context.getDatabasePath(decoded);
            // Once wrapped, closing the buffered stream in the finally block also closes the
            // caller's stream.
            bufferedStream = new BufferedInputStream(inputStream, bufferSize);
            outputStream = new FileOutputStream(dbPath);
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = bufferedStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.reopen();
            AppUtils.closeInputStream(bufferedStream);
            AppUtils.closeOutputStream(outputStream);
        }
    }

    /**
     * Watches the phone-number table of the system contacts and reruns syncBlockedContacts and
     * refreshNameMap on each change. From API 23 nothing is registered without the permission
     * named by the decoded string, and only another call to this method registers the observer
     * after a later grant. Each call adds a separate observer; init runs it once per process.
     */
    public static void registerContactObserver() {
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(AppContext.getContext(), StringDecoder.decode(-663218499890868878L))
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        AppContext.getContext().getContentResolver()
                .registerContentObserver(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false,
                        new ContentObserver(null) {
                            @Override
                            public void onChange(boolean selfChange) {
                                super.onChange(selfChange);
                                // Errors are logged and swallowed, so one failed sync does not
                                // stop later change notifications from being handled.
                                try {
                                    syncBlockedContacts();
                                    refreshNameMap();
                                } catch (Exception e) {
                                    log.error(StringDecoder.decode(-663213668052660878L), e);
                                }
                            }
                        });
    }

    /**
     * Takes the theme from the stored settings string, not from AppContext's cached ThemeMode.
     */
    public static int getContrastColor(ColorScheme colorScheme) {
        return getBadgeColor(colorScheme, (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppContext.getSettings().themeMode));
    }

    /**
     * A null scheme returns 0, transparent black. LIGHT: scheme a0 takes a resource colour; others
     * get saturation × 0.36 and brightness × 7, and HSVToColor pins values above 1, so V 0.1
     * becomes 0.7 while V 0.5 becomes full brightness. DARK: saturation × 0.9 and brightness ×
     * 0.7. Any other mode returns the scheme colour through an HSV round trip.
     */
    public static int getBadgeColor(ColorScheme colorScheme, ThemeMode themeMode) {
        if (colorScheme == null) {
            return 0;
        }
        float[] hsv = AppUtils.colorToHsvArray(colorScheme.getColor());
        if (ThemeMode.LIGHT.equals(themeMode)) {
            if (colorScheme.equals(ColorScheme.a0)) {
                return ContextCompat.getColor(AppContext.getContext(), AppResources.AttrIds.b);
            }
            hsv[1] = hsv[1] * 0.36f;
            hsv[2] = hsv[2] * 7.0f;
        }
        if (ThemeMode.DARK.equals(themeMode)) {
            hsv[1] = hsv[1] * 0.9f;
            hsv[2] = hsv[2] * 0.7f;
        }
        return Color.HSVToColor(hsv);
    }

    /**
     * Rebuilds the allow map from the whitelist rows returned for a null filter.
     */
    public static void loadContacts() {
        storeContacts(
                WhitelistStore.getInstance().queryRecords(null));
    }

    /**
     * Rebuilds both blocked maps from the blocklist rows returned for a null filter.
     */
    public static void loadBlockedNumbers() {
        loadNumberMaps(
                BlockedNumberRepository.getInstance().queryRecords(null));
    }

    /**
     * Tints two children of a StateListDrawable background from the current scheme: child 1 gets
     * the stronger colour (LIGHT: saturation × 1.1, brightness × 0.99; DARK: × 0.95, × 0.99) and
     * child 0 the lighter one (LIGHT: × 0.81, × 1.2; DARK: × 0.95, × 1.1). SRC_ATOP keeps each
     * child's shape and alpha and replaces its colour. The background must be a StateListDrawable
     * with at least two children.
     */
    public static void tintStateDrawable(View view) {
        ColorScheme colorScheme = AppContext.getColorScheme();

        StateListDrawable stateListDrawable =
                (StateListDrawable) view.getBackground();
        Drawable pressedDwb = getStateChild(stateListDrawable, 1);
        Drawable unpressedDwb = getStateChild(stateListDrawable, 0);

        float[] pressedHSV = AppUtils.colorToHsvArray(colorScheme.getColor());
        if (ThemeMode.LIGHT.equals(AppContext.getThemeMode())) {
            pressedHSV[1] = pressedHSV[1] * 1.1f;
            pressedHSV[2] = pressedHSV[2] * 0.99f;
        } else if (ThemeMode.DARK.equals(AppContext.getThemeMode())) {
            pressedHSV[1] = pressedHSV[1] * 0.95f;
            pressedHSV[2] = pressedHSV[2] * 0.99f;
        }
        int pressedColor = Color.HSVToColor(pressedHSV);

        float[] unpressedHSV = AppUtils.colorToHsvArray(colorScheme.getColor());
        if (ThemeMode.LIGHT.equals(AppContext.getThemeMode())) {
            unpressedHSV[1] = unpressedHSV[1] * 0.81f;
            unpressedHSV[2] = unpressedHSV[2] * 1.2f;
        } else if (ThemeMode.DARK.equals(AppContext.getThemeMode())) {
            unpressedHSV[1] = unpressedHSV[1] * 0.95f;
            unpressedHSV[2] = unpressedHSV[2] * 1.1f;
        }
        int unpressedColor = Color.HSVToColor(unpressedHSV);

        pressedDwb.setColorFilter(pressedColor,
                PorterDuff.Mode.SRC_ATOP);
        unpressedDwb.setColorFilter(unpressedColor,
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Installs two new maps in AppContext and then fills them; a null collection leaves both
     * empty. addNumberToMap sorts each entry into one of the two.
     */
    public static void loadNumberMaps(Collection numbers) {
        Map blockedNumMap = new HashMap();
        Map unblockedNumMap = new HashMap();

        AppContext.setBlockedNumberMap(blockedNumMap);
        AppContext.setBlockedPatternMap(unblockedNumMap);

        if (numbers != null) {
            Iterator iterator = numbers.iterator();
            while (iterator.hasNext()) {
                addNumberToMap((BlockedNumber) iterator.next());
            }
        }
    }

    /**
     * Numbers containing the decoded marker go to the pattern map, all others to the exact-number
     * map; both map the normalized number to the entry's name, and a repeated number overwrites
     * the earlier name.
     */
    public static void addNumberToMap(BlockedNumber entry) {
        if (entry.normalizedNumber.contains(StringDecoder.decode(-663218633034855054L))) {
            AppContext.getBlockedPatternMap().put(entry.normalizedNumber, entry.name);
            return;
        }
        AppContext.getBlockedNumberMap().put(entry.normalizedNumber, entry.name);
    }

    /**
     * Removes from both maps, so the caller need not know which one held the number.
     */
    public static void removeNumberFromMap(BlockedNumber entry) {
        AppContext.getBlockedNumberMap().remove(entry.normalizedNumber);
        AppContext.getBlockedPatternMap().remove(entry.normalizedNumber);
    }

    /**
     * Mirrors the system call log into the stored table: system entries with no stored row are
     * imported and stored rows whose system id is gone are deleted. Returns false without the
     * permission, otherwise true only when something was imported. Example: system ids {1, 2, 3}
     * against stored system ids {2, 3, 4} import 1, delete the row for 4 and return true.
     * Blocked-type calls also yield a blocked-call record and a blocklist entry.
     */
    public static boolean syncCallLog() {
        String callLogPermission = StringDecoder.decode(-663223391858619022L);
        int res = ContextCompat.checkSelfPermission(AppContext.getContext(), callLogPermission);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            filter.CallLogFilter callLogQuery =
                    new filter.CallLogFilter();
            // The first system query fetches ids only; full rows are read later just for the new
            // ones.
            callLogQuery.idsOnly = true;
            Collection cursorEntries = phonedata.CallLogQuery.queryCallLog(callLogQuery);

            CallLogFilter callLogFilter =
                    new CallLogFilter();
            callLogFilter.columns = new ArrayList();
            // Stored rows are read with the Id and SystemId columns alone, which is all the
            // comparison needs.
            callLogFilter.columns.add(CallLogEntryDao.Properties.Id.columnName);
            callLogFilter.columns.add(CallLogEntryDao.Properties.SystemId.columnName);

            Collection persistedCallLogEntries = MessageRecordDao.getInstance()
                    .queryMessages(callLogFilter);

            List cursorEntryIds = new ArrayList();
            ArrayList callLogEntriesToDelete = new ArrayList();

            // Both set differences use nested loops, so the cost grows with system entries times
            // stored rows.
            Iterator cursorIterator = cursorEntries.iterator();
            while (cursorIterator.hasNext()) {
                SystemCallLogEntry entry =
                        (SystemCallLogEntry) cursorIterator.next();
                boolean alreadyPersisted = false;

                Iterator persistedIterator = persistedCallLogEntries.iterator();
                while (persistedIterator.hasNext()) {
                    CallLogEntry persisted = (CallLogEntry) persistedIterator.next();
                    if (entry.id == persisted.systemId) {
                        alreadyPersisted = true;
                        break;
                    }
                }

                if (!alreadyPersisted) {
                    cursorEntryIds.add(Long.valueOf(entry.id));
                }
            }

            Iterator persistedIterator = persistedCallLogEntries.iterator();
            while (persistedIterator.hasNext()) {
                CallLogEntry persisted =
                        (CallLogEntry) persistedIterator.next();
                boolean semantic = false;

                cursorIterator = cursorEntries.iterator();
                while (cursorIterator.hasNext()) {
                    SystemCallLogEntry entry =
                            (SystemCallLogEntry) cursorIterator.next();

                    if (persisted.systemId == entry.id) {
                        semantic = true;
                        break;
                    }
                }
                if (!semantic) {
                    callLogEntriesToDelete.add(persisted);
                }
            }

            Calendar calendar = Calendar.getInstance();
            Collection updatedCallLogEntries = new ArrayList();
            Collection newCursorEntryBatch = new ArrayList();
            // With no new ids the second system query is skipped and the batch stays empty, so
            // nothing is saved.
            if (!cursorEntryIds.isEmpty()) {
                filter.CallLogFilter cursorQuery =
                        new filter.CallLogFilter();
                cursorQuery.ids = cursorEntryIds;
                newCursorEntryBatch = phonedata.CallLogQuery.queryCallLog(cursorQuery);
            }
            for (SystemCallLogEntry entry :
                    (Collection<SystemCallLogEntry>) newCursorEntryBatch) {
                CallLogEntry persistedEntry = new CallLogEntry();
                persistedEntry.systemId = entry.id;
                persistedEntry.number = entry.number;
                persistedEntry.normalizedNumber = AppUtils.formatPhoneNumber(entry.number);
                // The duration is scaled by 1000 on the way in, so 42 becomes 42000.
                persistedEntry.duration = entry.duration * 1000;
                persistedEntry.date = entry.date;
                // day is the call date cut to midnight in the device's time zone, e.g.
                // 14:37:05.250 becomes 00:00:00.000 of the same day.
                calendar.setTime(persistedEntry.date);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                persistedEntry.day = calendar.getTime();
                persistedEntry.accountId =
                        entry.accountId;

                int type = entry.type;
                // Platform call types map to CallCategory; calls answered elsewhere and any
                // unknown type are stored as INCOMING.
                if (CallLog.Calls.INCOMING_TYPE == type) {
                    persistedEntry.type = CallCategory.INCOMING.value();
                } else if (CallLog.Calls.OUTGOING_TYPE == type) {
                    persistedEntry.type = CallCategory.OUTGOING.value();
                } else if (CallLog.Calls.MISSED_TYPE == type) {
                    persistedEntry.type = CallCategory.MISSED.value();
                } else if (CallLog.Calls.VOICEMAIL_TYPE == type) {
                    persistedEntry.type = CallCategory.VOICEMAIL.value();
                } else if (CallLog.Calls.REJECTED_TYPE == type) {
                    persistedEntry.type = CallCategory.REJECTED.value();
                } else if (CallLog.Calls.BLOCKED_TYPE == type) {
                    persistedEntry.type = CallCategory.BLOCKED.value();

                    // The stored contact for this number, if there is one, supplies the name for
                    // the blocked-call and blocklist records below.
                    ContactStoreQuery contactFilter = new ContactStoreQuery();
                    contactFilter.columns = new ArrayList();
                    contactFilter.columns.add(ContactDao.Properties.Id.columnName);
                    contactFilter.columns.add(ContactDao.Properties.Number.columnName);
                    contactFilter.number = persistedEntry.number;

                    Collection contacts = ContactStore.getInstance()
                            .queryRecords(contactFilter);

                    CallFilter filter = new CallFilter();

                    filter.number = persistedEntry.number;
                    // A blocked call already recorded within 9 seconds either side of the log time
                    // counts as the same call, so no second record is made. Example: a log entry
                    // at 12:00:05 matches a record at 12:00:00 but not one at 11:59:55.
                    filter.from = new Date(persistedEntry.date.getTime() - 9000L);
                    filter.to = new Date(persistedEntry.date.getTime() + 9000L);

                    Collection blockedCallsFilter = PhoneRecordDao.getInstance().queryRecords(filter);
                    if (blockedCallsFilter.isEmpty()) {
                        BlockedCall blockedCall = new BlockedCall();
                        if (!contacts.isEmpty()) {
                            blockedCall.name =
                                    ((CallEntry) contacts.iterator().next()).name;
                        }
                        blockedCall.number = persistedEntry.number;
                        blockedCall.normalizedNumber = AppUtils.formatPhoneNumber(blockedCall.number);
                        blockedCall.date = persistedEntry.date;
                        blockedCall.accountId = persistedEntry.accountId;
                        PhoneRecordDao.getInstance().insertRecord(blockedCall);
                    }

                    BlocklistFilter blockListFilter = new BlocklistFilter();
                    blockListFilter.number = persistedEntry.number;

                    Collection blockedNumbers = BlockedNumberRepository.getInstance()
                            .queryRecords(blockListFilter);

                    // A number not yet on the blocklist is inserted into the store and added to
                    // the in-memory maps, so the maps match the store without a reload.
                    if (blockedNumbers.isEmpty()) {
                        BlockedNumber blockedNumber =
                                new BlockedNumber();

                        if (!contacts.isEmpty()) {
                            blockedNumber.name =
                                    ((CallEntry) contacts.iterator().next()).name;
                        }

                        blockedNumber.number = persistedEntry.number;
                        BlockedNumberRepository.getInstance().insertRecord(blockedNumber);
                        addNumberToMap(blockedNumber);
                    }
                } else if (CallLog.Calls.ANSWERED_EXTERNALLY_TYPE == type) {
                    persistedEntry.type = CallCategory.INCOMING.value();
                } else {
                    persistedEntry.type = CallCategory.INCOMING.value();
                }

                // Every row built here carries imported = true.
                persistedEntry.imported = true;
                updatedCallLogEntries.add(persistedEntry);
            }

            // New rows are saved in one call before the stale rows are removed one by one.
            MessageRecordDao.getInstance().saveRecords(updatedCallLogEntries);

            Iterator deleteIterator =
                    callLogEntriesToDelete.iterator();
            while (deleteIterator.hasNext()) {
                CallLogEntry callLog = (CallLogEntry) deleteIterator.next();
                MessageRecordDao.getInstance().removeRecord(callLog);
            }

            return !updatedCallLogEntries.isEmpty();
        }
    }

    /**
     * Brings the stored contacts in line with the phone's contacts. Pass one pairs phone contacts
     * with stored rows by normalized number and collects, in contactsToRemoveBySourceIds, the
     * phone contact ids to read (new numbers, or stored rows with no version or an older one),
     * with the matched stored row ids in contactsToRemoveSourceContactEntityIds. Pass two deletes
     * stored duplicates and stored rows whose number no phone contact has. Pass three reads the
     * collected contacts with photos, updates or inserts rows and refreshes the name map. Without
     * the permission nothing happens.
     */
    public static void syncBlockedContacts() {
        String contactsPermission = StringDecoder.decode(-663223258714632846L);
        int res = ContextCompat.checkSelfPermission(AppContext.getContext(), contactsPermission);
        if (res == PackageManager.PERMISSION_GRANTED) {
            ContactStoreQuery contactFilter =
                    new ContactStoreQuery();

            contactFilter.columns = new ArrayList();
            contactFilter.columns.add(ContactDao.Properties.Id.columnName);
            contactFilter.columns.add(ContactDao.Properties.Number.columnName);
            contactFilter.columns.add(ContactDao.Properties.Type.columnName);
            contactFilter.columns.add(ContactDao.Properties.Version.columnName);
            Collection contacts = ContactStore.getInstance().queryRecords(contactFilter);

            ContactFilter contactQuery = new ContactFilter();
            // The first phone read skips photos; only the contacts that need writing are read
            // again with them.
            contactQuery.withPhotos = false;

            Collection contactsToRemoveBySourceIds = new ArrayList();
            Collection contactsToRemoveSourceContactEntityIds = new ArrayList();

            Collection cgQuery =
                    ContactQuery.queryContacts(contactQuery);
            // phone contacts ordered by normalized number
            TreeSet photoRecordsSet =
                    new TreeSet(
                            new Comparator() {
                                @Override
                                public int compare(Object x, Object y) {
                                    return ((CallRecord) x).normalizedNumber.compareTo(
                                            ((CallRecord) y).normalizedNumber);
                                }
                            }
                    );
            // TreeSet.addAll keeps the first contact seen for each normalized number and drops the
            // rest, because the comparator treats equal numbers as the same element; every
            // normalizedNumber must be non-null for compareTo.
            photoRecordsSet.addAll(cgQuery);

            Iterator iterator = photoRecordsSet.iterator();
            while (iterator.hasNext()) {
                CallRecord currentQueryEntry =
                        (CallRecord) iterator.next();
                boolean isPersistedContact = false;
                Iterator contactsIterator = contacts.iterator();
                while (contactsIterator.hasNext()) {
                    CallEntry currentPersistedEntry =
                            (CallEntry) contactsIterator.next();
                    if (!currentPersistedEntry.normalizedNumber.equals(currentQueryEntry.normalizedNumber)) {
                        continue;
                    }
                    AppContext.isDebug();
                    // A stored row is current when both versions are set and the phone's is not
                    // newer; the scan then goes on, so another stored row with the same number can
                    // still queue a refresh. Example: phone version 5 against stored 5 is current,
                    // against stored 4 the contact is read again.
                    if (currentPersistedEntry.version != null) {
                        Integer version = currentQueryEntry.version;
                        if (version != null && version.intValue() <= currentPersistedEntry.version.intValue()) {
                            isPersistedContact = true;
                            continue;
                        }
                    }
                    // The first stored row with no version or an older one queues the phone
                    // contact and that row's id, and ends the scan for this contact.
                    contactsToRemoveBySourceIds.add(currentQueryEntry.contactId);
                    contactsToRemoveSourceContactEntityIds.add(currentPersistedEntry.id);
                    isPersistedContact = true;
                    break;
                }
                // No stored row has this number, so the phone contact is queued for insertion.
                if (!isPersistedContact) {
                    contactsToRemoveBySourceIds.add(currentQueryEntry.contactId);
                }
            }

            List persistedContactsToRemove = new ArrayList();
            List persistedDuplicateContactsToRemove = new ArrayList();
            CallEntry contactEntry;
            for (Iterator contactsIterator = contacts.iterator();
                 contactsIterator.hasNext(); ) {
                contactEntry = (CallEntry) contactsIterator.next();
                // Each outer entry rescans the whole list, so with three rows A, B and C sharing a
                // number, B and C are queued once per outer pass, three times each, and
                // removeRecord is called for them that many times.
                Iterator otherIterator = contacts.iterator();
                int contactDuplicateCount = 0;
                while (otherIterator.hasNext()) {
                    CallEntry other =
                            (CallEntry) otherIterator.next();
                    if (contactEntry.normalizedNumber.equals(other.normalizedNumber)) {
                        contactDuplicateCount++;
                        // Every entry with contactEntry's number after the first one is queued.
                        if (contactDuplicateCount > 1) {
                            persistedDuplicateContactsToRemove.add(other);
                        }
                    }
                }
                boolean contactFound = false;
                // A stored row whose number no phone contact has is queued for deletion.
                Iterator photoRecordsIterator = photoRecordsSet.iterator();
                while (photoRecordsIterator.hasNext()) {
                    CallRecord dataContact =
                            (CallRecord) photoRecordsIterator.next();
                    if (dataContact.normalizedNumber.equals(contactEntry.normalizedNumber)) {
                        contactFound = true;
                        break;
                    }
                }
                if (!contactFound) {
                    persistedContactsToRemove.add(contactEntry);
                }
            }
            Iterator duplicatesTodelIterator = persistedDuplicateContactsToRemove.iterator();
            while (duplicatesTodelIterator.hasNext()) {
                CallEntry contactToDel = (CallEntry) duplicatesTodelIterator.next();
                ContactStore.getInstance().removeRecord(contactToDel);
            }
            Iterator persistedContactsToRemoveIterator = persistedContactsToRemove.iterator();
            while (persistedContactsToRemoveIterator.hasNext()) {
                CallEntry contactToDel = (CallEntry) persistedContactsToRemoveIterator.next();
                ContactStore.getInstance().removeRecord(contactToDel);
            }
            contacts.removeAll(persistedDuplicateContactsToRemove);
            contacts.removeAll(persistedContactsToRemove);

            // With nothing to read or write the method returns here, without calling
            // refreshNameMap.
            if (contactsToRemoveBySourceIds.isEmpty()) {
                return;
            }

            ContactStoreQuery contactsFilter = new ContactStoreQuery();

            // Only the stored rows matched in pass one are loaded for updating.
            contactsFilter.ids = contactsToRemoveSourceContactEntityIds;

            Collection persistedContactsAll =
                    ContactStore.getInstance().queryRecords(contactsFilter);

            ContactFilter contactsNamesQuery = new ContactFilter();
            contactsNamesQuery.ids =
                    new ArrayList(contactsToRemoveBySourceIds);
            contactsNamesQuery.withPhotos = true;
            // The queued phone contacts are read again by id, this time with photos.
            cgQuery = ContactQuery.queryContacts(contactsNamesQuery);

            List recordsToRemove = new ArrayList();
            // Phone contacts sharing a normalized number are cut to the first of each; as in pass
            // two, the later ones are queued once per outer pass, and removeAll drops every copy.
            for (CallRecord entry : (Collection<CallRecord>) cgQuery) {
                boolean gotKey = false;
                for (CallRecord inner :
                        (Collection<CallRecord>) cgQuery) {
                    if (entry.normalizedNumber.equals(inner.normalizedNumber)) {
                        if (gotKey) {
                            recordsToRemove.add(inner);
                            continue;
                        }
                        gotKey = true;
                    }
                }
            }
            cgQuery.removeAll(recordsToRemove);

            baseLoop:
            for (CallRecord entry : (Collection<CallRecord>) cgQuery) {
                // Contacts with a null or blank number are skipped.
                if (entry.number == null || entry.number.trim().isEmpty()) {
                    continue;
                }
                String number = AppUtils.formatPhoneNumber(entry.number);
                // A stored row with the same normalized number takes the phone's name, photo,
                // label, type and version and is updated; continue baseLoop then moves to the next
                // phone contact, and only with no such row is a new one inserted.
                for (CallEntry callEntry : (Collection<CallEntry>) persistedContactsAll) {
                    if (callEntry.normalizedNumber.equals(number)) {
                        callEntry.name = entry.name;
                        callEntry.photo = entry.photo;
                        callEntry.label = entry.label;
                        callEntry.type = entry.type.value();
                        callEntry.version = entry.version;
                        ContactStore.getInstance().updateRecord(callEntry);
                        continue baseLoop;
                    }
                }
                CallEntry callEntry = new CallEntry();
                callEntry.number = entry.number;
                callEntry.name = entry.name;
                callEntry.photo = entry.photo;
                callEntry.label = entry.label;
                callEntry.type = entry.type.value();
                callEntry.version = entry.version;
                ContactStore.getInstance().insertRecord(callEntry);
            }
            refreshNameMap();
            return;
        }
    }

    /**
     * Maps a mediation network name to AdNetwork by substring: the input is lowercased and tested
     * against each candidate's lowercased value, some with one extra decoded alias, in a fixed
     * order where the first match wins. An input containing two candidates' values maps to the
     * earlier one. DEFAULT is both the second candidate and the fallback, and a null input throws
     * NullPointerException.
     */
    public static AdNetwork parseAdNetwork(String str) {
        String adNetworkStr = str.toLowerCase();
        AdNetwork adNetwork = AdNetwork.b;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.DEFAULT;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.f;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.g;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase()) ||
                adNetworkStr.contains(StringDecoder.decode(-663217116911399566L))) {
            return adNetwork;
        }
        adNetwork = AdNetwork.h;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.j;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.k;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.n;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.o;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        if (adNetworkStr.contains(StringDecoder.decode(-663220531410399886L))) {
            return AdNetwork.p;
        }
        adNetwork = AdNetwork.p;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        if (adNetworkStr.contains(StringDecoder.decode(-663220466985890446L))) {
            return AdNetwork.q;
        }
        adNetwork = AdNetwork.r;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase()) ||
                adNetworkStr.contains(StringDecoder.decode(-663220578655040142L))) {
            return adNetwork;
        }
        adNetwork = AdNetwork.s;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.t;
        if (adNetworkStr.contains(adNetwork.value().toLowerCase())) {
            return adNetwork;
        }
        adNetwork = AdNetwork.DEFAULT;
        return adNetwork;
    }

    /**
     * Returns true for every argument, null and empty included.
     */
    public static boolean canInsertAds(Collection collection) {
        return true;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Rebuilds the normalized-number-to-name map from the stored contacts and installs it in
     * AppContext. Later rows with the same normalized number overwrite earlier names. If the query
     * throws, a warning is logged and the map built so far, possibly empty, still replaces the old
     * one.
     */
    public static void refreshNameMap() {
        Map nameMap = new HashMap();

        try {
            ContactStoreQuery contactFilter =
                    new ContactStoreQuery();
            contactFilter.columns = new ArrayList();
            contactFilter.columns.add(ContactDao.Properties.Id.columnName);
            contactFilter.columns.add(ContactDao.Properties.Name.columnName);
            Iterator iterator =
                    ContactStore.getInstance().queryRecords(contactFilter).iterator();
            while (iterator.hasNext()) {
                CallEntry contact = (CallEntry) iterator.next();
                nameMap.put(AppUtils.formatPhoneNumber(contact.number), contact.name);
            }
        } catch (Exception e) {
            log.warn(StringDecoder.decode(-663218504185836174L), e);
        }

        AppContext.setContactNames(nameMap);
    }

    /**
     * Installs a new allow map keyed by normalized number and holding each entry's key; a null
     * collection leaves it empty.
     */
    public static void storeContacts(Collection collection) {
        AppContext.setAllowedNumberMap(new HashMap());
        if (collection != null) {
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                addContactEntry((WhitelistEntry) iterator.next());
            }
        }
    }

    public static void addContactEntry(WhitelistEntry entry) {
        AppContext.getAllowedNumberMap().put(entry.normalizedNumber, entry.key);
    }

    public static void removeContactEntry(WhitelistEntry entry) {
        AppContext.getAllowedNumberMap().remove(entry.normalizedNumber);
    }

    /**
     * accountIdx indexes the list of call-capable phone accounts; with API 23 or later and the
     * permission, that account's id is stored on the record, otherwise the id stays null. An index
     * past the end of that list throws IndexOutOfBoundsException.
     */
    public static void recordBlockedCall(String searchKey, String number, final Integer accountIdx) {
        Context context = AppContext.getContext();

        String accountId = null;
        if (accountIdx != null && Build.VERSION.SDK_INT >= 23) {
            int res =
                    ContextCompat.checkSelfPermission(context, StringDecoder.decode(-663217701026951822L));
            if (res == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(StringDecoder.decode(-663216687414669966L));

                List accounts = telecomManager.getCallCapablePhoneAccounts();
                PhoneAccountHandle accountHandle =
                        (PhoneAccountHandle) accounts.get(accountIdx.intValue());
                accountId = accountHandle.getId();
            }
        }
        saveBlockedCall(searchKey, number, accountId);
    }

    /**
     * Records a blocked call at the current time with seen = false, so the unseen-call query in
     * showBlockedCallNotification includes it. A null number is stored as a decoded placeholder,
     * while normalizedNumber is computed from the argument as passed.
     */
    public static void saveBlockedCall(String name, String number, String accountId) {
        BlockedCall blockedCall = new BlockedCall();
        blockedCall.name = name;
        if (number == null) {
            blockedCall.number = StringDecoder.decode(-663216790493885070L);
        } else {
            blockedCall.number = number;
        }
        blockedCall.normalizedNumber = AppUtils.formatPhoneNumber(number);
        blockedCall.seen = false;
        blockedCall.date = new Date();
        blockedCall.accountId = accountId;
        PhoneRecordDao.getInstance().insertRecord(blockedCall);
    }

    /**
     * Takes the theme from the stored settings string and returns getCardColor for it.
     */
    public static int getSelectedColor(ColorScheme colorScheme) {
        return getCardColor(colorScheme, (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppContext.getSettings().themeMode));
    }

    /**
     * i is handed on as a colour; positionColor reads its brightness.
     */
    public static int colorAtPosition(int i) {
        return positionColor(i, AppContext.getThemeMode());
    }

    public static int getHighlightColor(ColorScheme colorScheme) {
        return getHighlightColorFor(colorScheme, AppContext.getThemeMode());
    }

    /**
     * LIGHT: saturation halved and brightness × 2.2, pinned at 1, so V 0.3 becomes 0.66 and V 0.6
     * becomes 1. DARK: saturation × 0.95 and brightness × 0.7. Other modes return -1, opaque
     * white. The scheme must not be null in LIGHT or DARK.
     */
    public static int getHighlightColorFor(ColorScheme colorScheme, ThemeMode themeMode) {
        if (ThemeMode.LIGHT.equals(themeMode)) {
            float[] hsv = AppUtils.colorToHsvArray(colorScheme.getColor());
            hsv[1] = hsv[1] * 0.5f;
            hsv[2] = hsv[2] * 2.2f;
            return Color.HSVToColor(hsv);
        }
        if (ThemeMode.DARK.equals(themeMode)) {
            float[] hsv = AppUtils.colorToHsvArray(colorScheme.getColor());
            hsv[1] = hsv[1] * 0.95f;
            hsv[2] = hsv[2] * 0.7f;
            return Color.HSVToColor(hsv);
        }
        return -1;
    }

    /**
     * Swaps U and a0 by theme before tinting: LIGHT turns U into a0 and DARK turns a0 into U; any
     * other pairing is used as given.
     */
    public static void tintEditText(EditText editText, ColorScheme colorScheme) {
        if (ThemeMode.LIGHT.equals(AppContext.getThemeMode()) &&
                ColorScheme.U.equals(colorScheme)) {
            colorScheme = ColorScheme.a0;
        }
        if (ThemeMode.DARK.equals(AppContext.getThemeMode()) &&
                ColorScheme.a0.equals(colorScheme)) {
            colorScheme = ColorScheme.U;
        }
        AppUtils.tintEditTextCursor(editText, colorScheme.getColor());
    }

    /**
     * Reads a secure system setting named by a decoded key and counts the app as enabled when its
     * package name appears anywhere in the value; a null value counts as disabled.
     */
    public static boolean isNotificationListenerEnabled() {
        String str =
                Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                        StringDecoder.decode(-663218362451915406L));
        String packageName = AppContext.getContext().getPackageName();
        return str != null && str.contains(packageName);
    }

    /**
     * Loads a window of nine rows starting at i.
     */
    public static void markRecentItems(int i, List collection) {
        markRecentItemsInRange(i, collection, 9);
    }

    /**
     * Always asks for ad data only, so fetchRemoteConfig downloads no image or icon.
     */
    public static void fetchAdConfig(
            ConfigCallback adDataHandler,
            Runnable completionHandler) {
        fetchRemoteConfig(adDataHandler, completionHandler, true);
    }

    /**
     * On the executor: posts a JSON body with the device id and a failure count read from the
     * secure preferences, reads the whole response, parses it with parseAdData and passes the
     * result to callback on that pool thread. adsOnly picks the URL and skips the bitmap
     * downloads. An empty body, a parse error or any other exception runs onFailure; exceptions
     * also add one to a counter in the secure preferences. With adsOnly, HTTP 403 removes one
     * default-preference key, stores the current time under another and returns with neither
     * callback nor onFailure run.
     */
    private static void fetchRemoteConfig(final ConfigCallback callback, final Runnable onFailure, final boolean adsOnly) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                InputStream imageStream = null;
                InputStream iconStream = null;
                try {
                    int failures = getPrefs().getInt(StringDecoder.decode(-663221016741704334L), 0);
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode(-663221132705821326L), AppUtils.getDeviceId());
                    object.put(StringDecoder.decode(-663221098346082958L), failures);
                    String url = adsOnly
                            ? String.format(Locale.ENGLISH, StringDecoder.decode(-663221106936017550L),
                            StringDecoder.decode(-663221257259872910L))
                            : String.format(Locale.ENGLISH, StringDecoder.decode(-663221291619611278L),
                            StringDecoder.decode(-663221368929022606L));
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Read timeout 9999 ms, connect timeout 18000 ms.
                    connection.setReadTimeout(9999);
                    connection.setConnectTimeout(18000);
                    connection.setRequestMethod(StringDecoder.decode(-663221540727714446L));
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestProperty(StringDecoder.decode(-663221553612616334L),
                            StringDecoder.decode(-663224899392139918L));
                    connection.setRequestProperty(StringDecoder.decode(-663224998176387726L),
                            StringDecoder.decode(-663224933751878286L));
                    OutputStream outputStream = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream,
                            StringDecoder.decode(-663225032536126094L)));
                    writer.write(object.toString());
                    writer.flush();
                    // The body is written and closed before getResponseCode, which sends the
                    // request and waits for the status line.
                    writer.close();
                    outputStream.close();
                    int responseCode = connection.getResponseCode();
                    if (adsOnly && responseCode == 403) {
                        SharedPreferences defaultSharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
                        defaultSharedPreferences.edit().remove(StringDecoder.decode(-663225109845537422L)).apply();
                        defaultSharedPreferences.edit()
                                .putLong(StringDecoder.decode(-663225079780766350L), System.currentTimeMillis())
                                .apply();
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    int lineCount = 0;
                    String line;
                    // Lines are joined with a decoded separator, since readLine strips the
                    // original line endings.
                    while ((line = reader.readLine()) != null) {
                        if (lineCount > 0) {
                            builder.append(StringDecoder.decode(-663225182859981454L));
                        }
                        builder.append(line);
                        lineCount++;
                    }
                    // A body with no lines counts as a failure but, unlike an exception, leaves
                    // the failure counter as it was.
                    if (lineCount == 0) {
                        if (onFailure != null) {
                            onFailure.run();
                        }
                        return;
                    }
                    AdData adData = parseAdData(builder.toString());
                    if (!adsOnly) {
                        // The image and then the icon are fetched and decoded one after the other;
                        // a failure in either reaches the catch block, and callback is not run.
                        imageStream = (InputStream) new URL(adData.imageUrl).getContent();
                        adData.imageBitmap = BitmapFactory.decodeStream(imageStream);
                        if (adData.iconUrl != null) {
                            iconStream = (InputStream) new URL(adData.iconUrl).getContent();
                            adData.iconBitmap = BitmapFactory.decodeStream(iconStream);
                        }
                    }
                    callback.accept(adData);
                } catch (Exception e) {
                    if (AppContext.isDebug()) {
                        log.warn(StringDecoder.decode(-663225174270046862L), e);
                    }
                    int failures = getPrefs().getInt(StringDecoder.decode(-663225204334817934L), 0) + 1;
                    getPrefs().edit().putInt(StringDecoder.decode(-663225148500243086L), failures).apply();
                    if (onFailure != null) {
                        onFailure.run();
                    }
                } finally {
                    // The reader and both image streams are closed whatever the outcome, including
                    // the early returns.
                    AppUtils.closeReader(reader);
                    AppUtils.closeInputStream(imageStream);
                    AppUtils.closeInputStream(iconStream);
                }
            }
        });
    }

    /**
     * Every field is required: getString throws JSONException for a key absent from the JSON,
     * which fetchRemoteConfig treats as a failure. No other fields are read.
     */
    public static AdData parseAdData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AdData adData = new AdData();
        adData.id = object.getString(StringDecoder.decode(-663220587244974734L));
        adData.title = object.getString(StringDecoder.decode(-663220561475170958L));
        adData.body = object.getString(StringDecoder.decode(-663220613014778510L));
        adData.clickUrl = object.getString(StringDecoder.decode(-663220728978895502L));
        adData.imageUrl = object.getString(StringDecoder.decode(-663220677439287950L));
        adData.iconUrl = object.getString(StringDecoder.decode(-663220780518503054L));
        adData.callToAction = object.getString(StringDecoder.decode(-663220741863797390L));
        return adData;
    }

    /**
     * Sets message.language from the default locale, posts contact, text and language as JSON on
     * the executor, and reports back on the view's UI thread through view.post. The response
     * status is read but not checked, so any HTTP answer runs onSuccess; only an exception shows
     * the error toast and runs onFailure.
     */
    public static void sendFeedback(final FeedbackMessage message, final Runnable onSuccess,
                                    final Runnable onFailure, final View view) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    message.language = Locale.getDefault().getLanguage();
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode(-663218826308383374L), message.contact);
                    object.put(StringDecoder.decode(-663218937977533070L), message.text);
                    object.put(StringDecoder.decode(-663219019581911694L), message.language);
                    String url = String.format(Locale.ENGLISH, StringDecoder.decode(-663218980927206030L),
                            StringDecoder.decode(-663219041056748174L));
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setReadTimeout(9999);
                    connection.setConnectTimeout(18000);
                    connection.setRequestMethod(StringDecoder.decode(-663219212855440014L));
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestProperty(StringDecoder.decode(-663219191380603534L),
                            StringDecoder.decode(-663219238625243790L));
                    connection.setRequestProperty(StringDecoder.decode(-663219303049753230L),
                            StringDecoder.decode(-663213912865796750L));
                    OutputStream outputStream = connection.getOutputStream();
                    String charset = StringDecoder.decode(-663213977290306190L);
                    OutputStreamWriter streamWriter = new OutputStreamWriter(outputStream, charset);
                    BufferedWriter writer = new BufferedWriter(streamWriter);
                    writer.write(object.toString());
                    writer.flush();
                    writer.close();
                    outputStream.close();
                    // getResponseCode makes the request complete; its value is not used.
                    connection.getResponseCode();
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess.run();
                        }
                    });
                } catch (Exception e) {
                    if (AppContext.isDebug()) {
                        log.error(StringDecoder.decode(-663213951520502414L), e);
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showErrorToast(AppResources.LayoutIds.r0);
                            onFailure.run();
                        }
                    });
                }
            }
        });
    }

    /**
     * Tops up the placement's queue with no callback.
     */
    public static void loadAds(AdPlacement adPlacement, View view) {
        fillAdQueue(adPlacement, null, view);
    }

    /**
     * Reaches the StateListDrawable's children through its DrawableContainerState; i indexes them
     * in their stored order. Any failure, such as an index past the array or a different container
     * type, returns null and is logged only in debug builds.
     */
    public static Drawable getStateChild(StateListDrawable stateListDrawable, int i) {
        try {
            return ((DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState()).getChildren()[i];
        } catch (Exception e) {
            if (AppContext.isDebug()) {
                log.error(StringDecoder.decode(-663219449078641294L), e);
            }
            return null;
        }
    }

    /**
     * With scheme a0 the colour is AttrIds.i whatever the mode. LIGHT: the argument's brightness
     * picks AttrIds.j for V at least 0.79 and AttrIds.k below, so V 0.8 gives j and V 0.5 gives k.
     * DARK: AttrIds.i. Other modes: -1.
     */
    public static int positionColor(int i, ThemeMode themeMode) {
        Context context = AppContext.getContext();
        if (ColorScheme.a0.equals(AppContext.getColorScheme())) {
            return ContextCompat.getColor(context,
                    AppResources.AttrIds.i);
        } else if (ThemeMode.LIGHT.equals(themeMode)) {

            float[] hsv = AppUtils.colorToHsvArray(i);
            if (hsv[2] >= 0.79) {
                return ContextCompat.getColor(context,
                        AppResources.AttrIds.j);
            } else {
                return ContextCompat.getColor(context,
                        AppResources.AttrIds.k);
            }
        } else if (ThemeMode.DARK.equals(themeMode)) {
            return ContextCompat.getColor(context,
                    AppResources.AttrIds.i);
        } else {
            return -1;
        }
    }

    public static AdNetwork getAdNetworkType(MaxAd maxAd) {
        return parseAdNetwork(maxAd.getNetworkName());
    }

    /**
     * One step of a placement's load chain using a Google native ad. adLoadCount is the number of
     * attempts left, and each success or failure uses one. A loaded ad is queued and the chain
     * continues through loadAdsAgain, which goes to MAX; a failure also continues with a MAX step.
     * When the count reaches zero the placement's loading flag is lowered.
     */
    static void loadNativeAd(final int adLoadCount,
                             final AdPlacement adPlacement,
                             final Runnable onAdLoadedRun,
                             final View view) {
        // Compact screens ask for aspect ratio code 2 and others for 3, which NativeAdOptions
        // reads as landscape and portrait.
        int adMediaAspectRatio = AppUtils.isCompactScreen() ? 2 : 3;

        new AdLoader.Builder(view.getContext(), StringDecoder.decode(-663219917230076558L)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Queue adQueue =
                        (Queue) AppContext.getAdQueues().get(adPlacement);
                adQueue.offer(new AdQueueItem(nativeAd, System.currentTimeMillis()));
                boolean callbackRun = false;
                // onAdLoadedRun runs once the queue holds two ads and is then left out of the next
                // steps, so it runs at most once per chain; if the queue never reaches two, it
                // never runs.
                if (adQueue.size() >= 2 && onAdLoadedRun != null) {
                    onAdLoadedRun.run();
                    callbackRun = true;
                }

                int nextAdLoadCount = adLoadCount - 1;
                if (nextAdLoadCount <= 0) {
                    ((AtomicBoolean) adLoadingFlags.get(adPlacement)).set(false);
                } else if (callbackRun) {
                    loadAdsAgain(nextAdLoadCount, adPlacement, null, view);
                } else {
                    loadAdsAgain(nextAdLoadCount,
                            adPlacement, onAdLoadedRun, view);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                int nextAdLoadCount = adLoadCount - 1;
                if (nextAdLoadCount <= 0) {
                    ((AtomicBoolean) adLoadingFlags.get(adPlacement)).set(false);
                } else {
                    loadMaxNativeAd(nextAdLoadCount, adPlacement, onAdLoadedRun, view);
                }
            }

            @Override
            public void onAdOpened() {
                // The click is counted on the first AdRecord for GOOGLE with the NATIVE source;
                // with no such record it is not counted.
                AdNetwork adNetwork = AdNetwork.GOOGLE;

                AdRecord currentAdRecord = null;
                Iterator iterator =
                        AppContext.getAdRecords().iterator();
                while (iterator.hasNext()) {
                    AdRecord adRecord = (AdRecord) iterator.next();
                    if (adNetwork.value().equals(adRecord.network) &&
                            AdSource.NATIVE.value().equals(adRecord.source)) {
                        currentAdRecord = adRecord;
                        break;
                    }
                }

                if (currentAdRecord != null) {
                    currentAdRecord.clicks++;
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(adMediaAspectRatio).build()).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Auto-cancelling notification that opens PermissionsScreenActivity with MainActivity's class
     * name as an extra. The random request code, below 1600000000, gives each PendingIntent its
     * own identity instead of updating an earlier one. The id is fixed at 77, so a repeat replaces
     * the shown notification.
     */
    public static void showPermissionNotification() {
        Context context = AppContext.getContext();

        String notificationServiceName = StringDecoder.decode(-663223555067376270L);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(notificationServiceName);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);

        mBuilder.setSmallIcon(AppResources.ColorIds.p);
        mBuilder.setTicker(context.getString(AppResources.LayoutIds.M0));
        mBuilder.setAutoCancel(true);

        Intent intent = new Intent(context, PermissionsScreenActivity.class);
        intent.putExtra(StringDecoder.decode(-663223602312016526L), MainActivity.class.getName());

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, new Random().nextInt(1600000000), intent, PendingIntent.FLAG_MUTABLE);
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setContentTitle(context.getString(AppResources.LayoutIds.M0));
        mBuilder.setContentText(context.getString(AppResources.LayoutIds.N0));

        mBuilder.setChannelId(StringDecoder.decode(-663223615196918414L));

        int NOTIFICATION_ID = 77;

        mNotificationManager.notify(
                NOTIFICATION_ID,
                mBuilder.build()
        );
    }

    /**
     * From API 29 asks RoleManager whether a role named by decoded strings is available and held;
     * below 29 the answer is always false.
     */
    public static boolean isCallScreeningRoleHeld(Context context) {
        boolean value = false;

        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable(StringDecoder.decode(-663223585132147342L))
                    && roleManager.isRoleHeld(StringDecoder.decode(-663223722571100814L))) {
                return true;
            }
        }

        return value;
    }

    /**
     * False while the role is held; otherwise true below API 21 and from 26 on, so 23 gives false
     * and 28 gives true.
     */
    public static boolean isServiceModeSupported() {
        if (isCallScreeningRoleHeld(AppContext.getContext())) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        return sdkInt < 21 || sdkInt >= 26;
    }

    /**
     * Shows the ongoing block-everyone notification, marks the mode active in AppContext and, with
     * an end time, stores it and schedules BlockEveryoneModeStopperReceiver for that time. Tapping
     * sends the same receiver a broadcast with a boolean extra. The end time, when given, appears
     * as a second inbox line formatted in the device's 12- or 24-hour style.
     */
    public static void showBlockEveryoneNotification(Date pauseUntil) {
        int sdkInt = Build.VERSION.SDK_INT;

        Context context = AppContext.getContext();

        DateFormat dateFormat;

        if (AppUtils.is24HourClock()) {
            String timePattern = StringDecoder.decode(-663216811968721550L);
            dateFormat = new SimpleDateFormat(timePattern);
        } else {
            String timePattern = StringDecoder.decode(-663216786198917774L);
            dateFormat = new SimpleDateFormat(timePattern);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(StringDecoder.decode(-663216889278132878L));
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);

        mBuilder.setSmallIcon(AppResources.ColorIds.l);
        mBuilder.setTicker(context.getString(AppResources.LayoutIds.y));
        // 2 is NotificationCompat.PRIORITY_MAX, which devices below API 26 use in place of channel
        // importance.
        mBuilder.setPriority(2);
        mBuilder.setOngoing(true);

        final Intent intent =
                new Intent(context, BlockEveryoneModeStopperReceiver.class);
        intent.putExtra(StringDecoder.decode(-663216936522773134L), true);
        final PendingIntent pendingIntent =
                PendingIntent.getBroadcast(AppContext.getContext(), new Random().nextInt(),
                        intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentTitle(context.getString(AppResources.LayoutIds.x));

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();

        inboxStyle.addLine(context.getString(AppResources.LayoutIds.w));

        if (pauseUntil != null) {
            inboxStyle.addLine(context.getString(AppResources.LayoutIds.n1,
                    dateFormat.format(pauseUntil)));
        }

        mBuilder.setStyle(inboxStyle);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setChannelId(StringDecoder.decode(-663216949407675022L));
        Notification notification = mBuilder.build();

        // cancelBlockEveryone removes the notification by this same id.
        int NOTIFICATION_ID = 7007002;
        // From API 26 a channel has to exist before notify; creating it again on each call keeps
        // an existing channel's user-changed settings.
        if (sdkInt >= 26) {
            String channelId = StringDecoder.decode(-663216915047936654L);
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    context.getString(AppResources.LayoutIds.j),
                    NotificationManager.IMPORTANCE_HIGH
            );
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mNotificationManager.notify(NOTIFICATION_ID, notification);
        AppContext.setBlockEveryoneActive(true);

        if (pauseUntil != null) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(StringDecoder.decode(-663217018127151758L), pauseUntil.getTime());
            editor.apply();

            Class receiverClass = BlockEveryoneModeStopperReceiver.class;
            // cancelBlockEveryone rebuilds a PendingIntent from the same receiver class and the
            // same 43200000 when it cancels this alarm, so the two must stay equal.
            AppUtils.scheduleAlarm(pauseUntil.getTime(), receiverClass,
                    43200000);
        }
    }

    /**
     * Every chain step that continues after an outcome, and the first step from fillAdQueue, goes
     * to MAX.
     */
    private static void loadAdsAgain(int i, AdPlacement adPlacement, Runnable runnable, View view) {
        loadMaxNativeAd(i, adPlacement, runnable, view);
    }

    /**
     * Starts a load chain that tries to bring the placement's queue to five ads after expired ones
     * are dropped. runnable runs at once when two or more ads are already queued, and the chain
     * then carries none; with a full queue it just runs; otherwise the chain runs it when the
     * second ad arrives. Example: 2 queued means runnable runs now and 3 loads are chained.
     */
    public static void fillAdQueue(AdPlacement adPlacement, Runnable runnable, View view) {
        Queue queue = (Queue) AppContext.getAdQueues().get(adPlacement);
        AppHelper.destroyExpiredAds(queue, (Activity) view.getContext());
        int queueCapacity = 5;
        int adLoadCount = queueCapacity - queue.size();

        if (adLoadCount > 0) {
            if (queue.size() >= 2 && runnable != null) {
                runnable.run();
                runnable = null;
            }

            ((AtomicBoolean) adLoadingFlags.get(adPlacement)).set(true);
            // The flag was raised just before the first request; the step whose remaining count
            // reaches zero lowers it.
            loadAdsAgain(adLoadCount, adPlacement, runnable, view);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * MAX counterpart of loadNativeAd: a loaded ad is queued together with its MaxNativeAdView and
     * the chain goes on with another MAX step, while a failure switches to one Google step, whose
     * success or failure returns to MAX. Each outcome uses one from adLoadCount, and zero lowers
     * the loading flag.
     */
    static void loadMaxNativeAd(final int adLoadCount,
                                final AdPlacement adPlacement,
                                final Runnable onAdLoadedRun,
                                final View view) {
        MaxNativeAdLoader nativeAdLoader =
                new MaxNativeAdLoader(StringDecoder.decode(-663220162043212430L), (Activity) view.getContext());

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                Queue adQueue = (Queue) AppContext.getAdQueues().get(adPlacement);
                adQueue.offer(new AdQueueItem(ad, nativeAdView, System.currentTimeMillis()));
                boolean callbackRun = false;
                if (adQueue.size() >= 2 && onAdLoadedRun != null) {
                    onAdLoadedRun.run();
                    callbackRun = true;
                }

                int nextAdLoadCount = adLoadCount - 1;
                if (nextAdLoadCount <= 0) {
                    ((AtomicBoolean) adLoadingFlags.get(adPlacement)).set(false);
                } else if (callbackRun) {
                    loadAdsAgain(nextAdLoadCount, adPlacement, null, view);
                } else {
                    loadAdsAgain(nextAdLoadCount,
                            adPlacement, onAdLoadedRun, view);
                }

            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                int nextAdLoadCount = adLoadCount - 1;
                if (nextAdLoadCount <= 0) {
                    ((AtomicBoolean) adLoadingFlags.get(adPlacement)).set(false);
                } else {
                    loadNativeAd(nextAdLoadCount, adPlacement, onAdLoadedRun, view);
                }

            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                // The click is counted on the first AdRecord whose network, parsed from the ad's
                // network name, matches and whose source is NATIVE.
                AdNetwork adNetwork = getAdNetworkType(ad);

                AdRecord currentAdRecord = null;
                Iterator iterator =
                        AppContext.getAdRecords().iterator();
                while (iterator.hasNext()) {
                    AdRecord adRecord = (AdRecord) iterator.next();
                    if (adNetwork.value().equals(adRecord.network) &&
                            AdSource.NATIVE.value().equals(adRecord.source)) {
                        currentAdRecord = adRecord;
                        break;
                    }
                }

                if (currentAdRecord != null) {
                    currentAdRecord.clicks++;
                }
            }
        });

        // The ad view is built on the placement's layout, with the title, body, icon, options and
        // call-to-action views found by these ids inside it.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(adPlacement.getLayoutResId())
                .setTitleTextViewId(AppResources.DimenIds.n)
                .setBodyTextViewId(AppResources.DimenIds.i)
                .setIconImageViewId(AppResources.DimenIds.j)
                .setOptionsContentViewGroupId(AppResources.DimenIds.e)
                .setCallToActionButtonId(AppResources.DimenIds.d)
                .build();

        MaxNativeAdView maxNativeAdView =
                new MaxNativeAdView(binder, (Activity) view.getContext());
        // Each step builds its own loader and view; the filled view reaches the queue through
        // onNativeAdLoaded.
        nativeAdLoader.loadAd(maxNativeAdView);
    }

    /**
     * LIGHT: bright schemes take resource u; others get saturation × 1.4 and brightness × 0.81, so
     * S 0.5, V 1.0 becomes S 0.7, V 0.81. DARK: resource t. Any other setting returns -1.
     */
    public static int getAccentColor(ColorScheme colorScheme) {
        if (ThemeMode.LIGHT.value().equals(AppContext.getSettings().themeMode)) {
            if (AppContext.getBrightColorSchemes().contains(colorScheme)) {
                return ContextCompat.getColor(AppContext.getContext(),
                        AppResources.AttrIds.u);
            }
            float[] hsb = new float[3];
            Color.colorToHSV(colorScheme.getColor(), hsb);
            hsb[1] = hsb[1] * 1.4f;
            hsb[2] = hsb[2] * 0.81f;
            return Color.HSVToColor(hsb);
        } else if (ThemeMode.DARK.value().equals(AppContext.getSettings().themeMode)) {
            return ContextCompat.getColor(AppContext.getContext(),
                    AppResources.AttrIds.t);
        } else {
            return -1;
        }
    }

    /**
     * Writes a short age for date into textView. After today: under a minute a fixed string, under
     * an hour whole minutes, under seven hours (25200000 ms) whole hours, and otherwise the time
     * through timeFormat. On or before today: dateFormat, with the yesterday test giving the same
     * result. Example: 2 h 30 min ago today gives differenceHours 2 and the plural hours string.
     */
    public static void formatRelativeTime(Date date,
                                          Date today,
                                          Date yesterday,
                                          TextView textView,
                                          DateFormat dateFormat,
                                          DateFormat timeFormat) {
        Context context = AppContext.getContext();
        long differenceInMilliseconds = (new Date()).getTime() - date.getTime();

        if (date.after(today)) {
            if (differenceInMilliseconds < 60000L) {
                textView.setText(AppResources.LayoutIds.u0);
            } else if (differenceInMilliseconds < 3600000L) {
                int differenceMinutes = (int) (differenceInMilliseconds / 60000L);

                String minutesFormat;
                // A count of 1 picks the singular string, any other count the plural one; the
                // count fills the string's format argument.
                if (differenceMinutes == 1) {
                    minutesFormat =
                            context.getString(AppResources.LayoutIds.k0,
                                    differenceMinutes);
                } else {
                    minutesFormat =
                            context.getString(AppResources.LayoutIds.m0,
                                    differenceMinutes);
                }

                textView.setText(minutesFormat);
            } else if (differenceInMilliseconds < 25200000L) {
                int differenceHours = (int) (differenceInMilliseconds / 3600000L);

                String hoursFormat;
                if (differenceHours == 1) {
                    hoursFormat =
                            context.getString(AppResources.LayoutIds.b0,
                                    differenceHours);
                } else {
                    hoursFormat =
                            context.getString(AppResources.LayoutIds.e0,
                                    differenceHours);
                }

                textView.setText(hoursFormat);
            } else {
                textView.setText(timeFormat.format(date));
            }

        } else if (date.after(yesterday)) {
            textView.setText(dateFormat.format(date));
        } else {
            textView.setText(dateFormat.format(date));
        }
    }

    /**
     * LIGHT maps some schemes to fixed scheme colours (U and W to V; V, X, Y and a0 to W), and
     * DARK maps a0 to Z. Everything else goes through HSV: bright LIGHT schemes get saturation ×
     * 0.7 and brightness × 1.2, other LIGHT schemes × 0.36 and × 3.6 (V 0.25 becomes 0.9), DARK
     * brightness × 0.81, and any other mode keeps the colour.
     */
    public static int getCardColor(ColorScheme colorScheme, ThemeMode themeMode) {
        int color;
        if (ThemeMode.LIGHT.equals(themeMode) &&
                ColorScheme.U.equals(colorScheme)) {
            color = ColorScheme.V.getColor();
        } else if (ThemeMode.LIGHT.equals(themeMode) &&
                ColorScheme.V.equals(colorScheme)) {
            color = ColorScheme.W.getColor();
        } else if (ThemeMode.LIGHT.equals(themeMode) &&
                ColorScheme.W.equals(colorScheme)) {
            color = ColorScheme.V.getColor();
        } else if (ThemeMode.LIGHT.equals(themeMode) &&
                ColorScheme.X.equals(colorScheme)) {
            color = ColorScheme.W.getColor();
        } else if (ThemeMode.LIGHT.equals(themeMode) &&
                ColorScheme.Y.equals(colorScheme)) {
            color = ColorScheme.W.getColor();
        } else if (ThemeMode.LIGHT.equals(themeMode) &&
                ColorScheme.a0.equals(colorScheme)) {
            color = ColorScheme.W.getColor();
        } else if (ThemeMode.DARK.equals(themeMode) &&
                ColorScheme.a0.equals(colorScheme)) {
            color = ColorScheme.Z.getColor();
        } else {
            float[] hsb = AppUtils.colorToHsvArray(colorScheme.getColor());
            if (ThemeMode.LIGHT.equals(themeMode)) {
                if (AppContext.getBrightColorSchemes().contains(colorScheme)) {
                    hsb[1] = hsb[1] * 0.7f;
                    hsb[2] = hsb[2] * 1.2f;
                } else {
                    hsb[1] = hsb[1] * 0.36f;
                    hsb[2] = hsb[2] * 3.6f;
                }
            } else if (ThemeMode.DARK.equals(themeMode)) {
                hsb[2] = hsb[2] * 0.81f;
            }
            return Color.HSVToColor(hsb);
        }
        return color;
    }

    /**
     * Replaces entries in [start, start + loopRange), clamped to the list size, with fully loaded copies
     * fetched in one query. selected is carried over so a refresh does not lose a selection. When
     * no entry in the window is unloaded, no query runs.
     */
    public static void markRecentItemsInRange(int start,
                                              List collection,
                                              int loopRange) {

        int end;
        int index;

        // Example: start 5 on a list of 10 gives end 10, so indices 5 to 9; a start at or past the
        // size touches nothing.
        end = start + loopRange;
        if (end > collection.size()) {
            end = collection.size();
        }

        List phoneNumbers = new ArrayList();
        index = start;
        // Null slots, such as the ad placeholders insertAdSlots adds, fail instanceof and are
        // skipped.
        while (index < end && index < collection.size()) {
            if (collection.get(index) instanceof CallLogEntry) {
                CallLogEntry callsLogEntry =
                        (CallLogEntry) collection.get(index);
                if (callsLogEntry != null && !callsLogEntry.loaded) {
                    phoneNumbers.add(callsLogEntry.getKey());
                }
            }
            index++;
        }

        CallLogFilter callLogFilter =
                new CallLogFilter();
        callLogFilter.contactFilter = new ContactStoreQuery();
        // The ids are the entries' getKey values, and only entries not yet loaded are asked for.
        callLogFilter.ids = phoneNumbers;

        Collection contacts = new ArrayList();
        if (!phoneNumbers.isEmpty()) {
            contacts = MessageRecordDao.getInstance().queryMessages(callLogFilter);
        }
        Iterator iterator = contacts.iterator();
        while (iterator.hasNext()) {
            CallLogEntry contact = (CallLogEntry) iterator.next();
            // Rows marked loaded are skipped by the next pass over the same window.
            contact.loaded = true;
        }

        index = start;
        while (index < end && index < collection.size()) {
            if (collection.get(index) instanceof CallLogEntry) {
                CallLogEntry entry = (CallLogEntry) collection.get(index);

                if (entry != null) {
                    iterator = contacts.iterator();
                    while (iterator.hasNext()) {
                        CallLogEntry contact = (CallLogEntry) iterator.next();

                        // Matched by getKey, first match wins; an entry with no fetched
                        // counterpart stays as it was.
                        if (contact.getKey().equals(entry.getKey())) {
                            if (((CallLogEntry) collection.get(index)).selected) {
                                contact.selected = true;
                            }

                            collection.set(index, contact);
                            break;
                        }
                    }
                }
            }
            index++;
        }
    }

    /**
     * Always null.
     */
    public static Integer emptyInteger() {
        return null;
    }

    /**
     * Nine-row window, as in markRecentItems, for contact rows.
     */
    public static void markRecentContacts(int start, List collection) {
        markRecentContactsInRange(start, collection, 9);
    }

    /**
     * Same windowed reload as markRecentItemsInRange, for CallEntry rows matched by id and flagged
     * fetched; no selection state is carried over.
     */
    public static void markRecentContactsInRange(int start, List collection, int loopRange) {
        int end;
        int index;

        end = start + loopRange;
        if (end > collection.size()) {
            end = collection.size();
        }

        List ids = new ArrayList();
        index = start;
        while (index < end && index < collection.size()) {
            if (collection.get(index) instanceof CallEntry) {
                CallEntry callsLogEntry =
                        (CallEntry) collection.get(index);
                if (callsLogEntry != null && !callsLogEntry.fetched) {
                    ids.add(callsLogEntry.id);
                }
            }
            index++;
        }

        ContactStoreQuery contactFilter =
                new ContactStoreQuery();
        contactFilter.ids = ids;

        Collection contacts = new ArrayList();
        if (!ids.isEmpty()) {
            contacts = ContactStore.getInstance().queryRecords(contactFilter);
        }

        index = start;
        while (index < end && index < collection.size()) {
            if (collection.get(index) instanceof CallEntry) {
                CallEntry entry = (CallEntry) collection.get(index);
                if (entry != null) {
                    Iterator iterator = contacts.iterator();
                    while (iterator.hasNext()) {
                        CallEntry contact =
                                (CallEntry) iterator.next();
                        // fetched is set on every fetched row passed over while searching, not
                        // only on the match.
                        contact.fetched = true;
                        if (contact.id.equals(entry.id)) {
                            collection.set(index, contact);
                            break;
                        }
                    }
                }
            }
            index++;
        }
    }

    /**
     * Created on the first call and cached in prefs. From API 23 it is an
     * EncryptedSharedPreferences file whose master key MasterKeys.getOrCreate keeps in the Android
     * Keystore, with preference keys encrypted by AES256-SIV and values by AES256-GCM; setup
     * errors become RuntimeException. Below 23 a LegacyPreferences instance is used. AppContext's
     * context must already be set, which init does first.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                try {

                    String fileKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                    String fileName =
                            StringDecoder.decode(-663220875007783566L);

                    prefs = EncryptedSharedPreferences.create(
                            fileName,
                            fileKey,
                            AppContext.getContext(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    );
                } catch (IOException | GeneralSecurityException e) {
                    throw new RuntimeException(e);
                }
            } else {
                prefs = new LegacyPreferences(AppContext.getContext());
            }
        }

        return prefs;
    }

    /**
     * Broadcasts an intent whose action is MainActivity's class name, then posts notifications for
     * the unseen blocked calls, grouped by number with a per-number count. One group gives a
     * single notification that opens BlockedCallDatesActivity; several give one child per group,
     * ids from 500201, under a summary with id 500200 that opens MainActivity. At least one unseen
     * call must exist, or iterator().next() throws NoSuchElementException.
     */
    public static void showBlockedCallNotification(String number, String name) {
        String mainActDetailsIntent =
                StringDecoder.decode(-663218199243158158L);
        PhoneRecordDao blockedCallPersistenceHandler;
        Context context = AppContext.getContext();

        Intent intent =
                new Intent(MainActivity.class.getName());
        intent.putExtra(mainActDetailsIntent, true);
        context.sendBroadcast(intent);

        if (name == null || name.trim().length() == 0 ||
                name.equals(StringDecoder.decode(-663218216423027342L)) ||
                name.equals(StringDecoder.decode(-663217207105712782L)) ||
                name.equals(StringDecoder.decode(-663217228580549262L))) {
            context.getString(AppResources.LayoutIds.U0);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(StringDecoder.decode(-663217181335909006L));
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);

        mBuilder.setSmallIcon(AppResources.ColorIds.p);
        mBuilder.setAutoCancel(true);

        String blockedCallIdKey = StringDecoder.decode(-663217297300025998L);

        blockedCallPersistenceHandler = PhoneRecordDao.getInstance();
        CallFilter filter =
                new CallFilter();
        filter.orderByTime = true;
        filter.seen = Boolean.FALSE;
        filter.grouped = true;
        Collection blockedCallsFilterWithName =
                blockedCallPersistenceHandler.queryRecords(filter);

        for (BlockedCall blockedCall : (Collection<BlockedCall>) blockedCallsFilterWithName) {
            // Each group's count is filled from countByValue on its number.
            blockedCall.count = PhoneRecordDao.getInstance()
                    .countByValue(blockedCall.number);
        }

        BlockedCall blockedCall =
                (BlockedCall) blockedCallsFilterWithName.iterator().next();
        // totalCount is the number of groups, not the number of calls.
        int totalCount = blockedCallsFilterWithName.size();
        String contactDisplayName = blockedCall.name != null ? blockedCall.name : blockedCall.number;
        String content;
        // A count of 1 uses string C with 1; larger counts use string F with the count.
        if (blockedCall.count.intValue() == 1) {
            content = context.getString(AppResources.LayoutIds.C, 1);
        } else {
            content = context.getString(AppResources.LayoutIds.F,
                    blockedCall.count);
        }

        List blockedCallIds = new ArrayList();

        ArrayList messageInstances = new ArrayList();
        if (totalCount == 1) {
            blockedCallIds.add(blockedCall.id);
            Intent detailsIntent =
                    new Intent(context, BlockedCallDatesActivity.class);
            detailsIntent.putExtra(blockedCallIdKey, blockedCall.id);
            detailsIntent.putExtra(StringDecoder.decode(-663217237170483854L), true);
            mBuilder.setContentIntent(PendingIntent.getActivity(context, new Random().nextInt(1600000000), detailsIntent, PendingIntent.FLAG_MUTABLE));
            if (Build.VERSION.SDK_INT >= 24) {
                mBuilder.setContentTitle(contactDisplayName);
                mBuilder.setContentText(content);
            }
        } else {
            Intent mainIntent =
                    new Intent(context, MainActivity.class);
            mainIntent.putExtra(StringDecoder.decode(-663217258645320334L), true);
            mBuilder.setContentIntent(PendingIntent.getActivity(context, new Random().nextInt(1600000000), mainIntent, PendingIntent.FLAG_IMMUTABLE));

            int totalBlockedCallCount = 0;

            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle();

            Intent summaryIntent =
                    new Intent(context, BlockedCallsNotificationReceiver.class);
            summaryIntent.setAction(StringDecoder.decode(-663217340249698958L));
            PendingIntent summaryPendingIntent =
                    PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), summaryIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setDeleteIntent(summaryPendingIntent);
            SpannableStringBuilder spannableString =
                    new SpannableStringBuilder();

            int counter = 0;
            for (BlockedCall call : (Collection<BlockedCall>) blockedCallsFilterWithName) {
                NotificationCompat.Builder callBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(AppResources.ColorIds.p)
                                .setGroup(StringDecoder.decode(-663217318774862478L))
                                .setGroupAlertBehavior(1);

                // Example: three groups get child ids 500201, 500202 and 500203; the same id goes
                // into the details intent and is used by the notify loop below.
                int notificationId = counter + 500201;
                callBuilder.setSortKey(notificationId + StringDecoder.decode(-663217323069829774L));
                callBuilder.setWhen(call.date.getTime());
                callBuilder.setShowWhen(true);
                messageInstances.add(callBuilder);

                Intent dateIntent =
                        new Intent(context, BlockedCallDatesActivity.class);
                dateIntent.putExtra(StringDecoder.decode(-663217421854077582L), call.id);
                dateIntent.putExtra(StringDecoder.decode(-663217430444012174L), notificationId);
                dateIntent.putExtra(StringDecoder.decode(-663217404674208398L), true);
                callBuilder.setContentIntent(PendingIntent.getActivity(context, new Random().nextInt(1600000000), dateIntent, PendingIntent.FLAG_IMMUTABLE));

                Intent receiverIntent =
                        new Intent(context, BlockedCallsNotificationReceiver.class);
                receiverIntent.setAction(StringDecoder.decode(-663217391789306510L));
                receiverIntent.putExtra(StringDecoder.decode(-663217507753423502L), call.number);
                // Dismissing a child sends the receiver that group's number.
                callBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), receiverIntent, PendingIntent.FLAG_IMMUTABLE));

                String contactName = call.name != null ? call.name : call.number;

                String message;
                if (call.count.intValue() == 1) {
                    message = context.getString(AppResources.LayoutIds.C, 1);
                } else {
                    message = context.getString(AppResources.LayoutIds.F,
                            call.count);
                }

                String line =
                        String.format(StringDecoder.decode(-663217451918848654L), contactName, message);
                Spannable spannableLine =
                        new SpannableStringBuilder(line);
                // Bold covers the line from its start up to and including the first occurrence of
                // a decoded separator.
                spannableLine.setSpan(new StyleSpan(Typeface.BOLD), 0, line.indexOf(StringDecoder.decode(-663217559293031054L)) + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inboxStyle.addLine(spannableLine);

                if (counter > 0) {
                    spannableString.append(StringDecoder.decode(-663217550703096462L));
                }
                spannableString.append(spannableLine);

                if (Build.VERSION.SDK_INT >= 24) {
                    callBuilder.setContentTitle(contactName);
                    callBuilder.setContentText(message);
                }
                // Example: groups with counts 1, 4 and 2 give a total of 7 for the summary string.
                totalBlockedCallCount += call.count.intValue();
                counter++;
            }

            // The number of child notifications built is stored in the default preferences.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(StringDecoder.decode(-663217572177932942L), counter).apply();

            String totalBlockedStr = context.getString(AppResources.LayoutIds.F, Integer.valueOf(totalBlockedCallCount));
            // Below API 24 the summary itself shows the inbox lines and the total; from 24 the
            // children carry the details and the summary adds only the total as subtext.
            if (Build.VERSION.SDK_INT < 24) {
                mBuilder.setContentTitle(totalBlockedStr);
                mBuilder.setContentText(spannableString);

                inboxStyle.setBigContentTitle(totalBlockedStr);
                mBuilder.setStyle(inboxStyle);
            } else {
                mBuilder.setSubText(totalBlockedStr);
            }
            mBuilder.setGroup(StringDecoder.decode(-663217512048390798L));
            mBuilder.setGroupSummary(true);
        }

        mBuilder.setChannelId(StringDecoder.decode(-663217619422573198L));
        // Children and summary get their channel ids before build; a channel is created after
        // build but before any notify, which is the point API 26+ needs it by.
        Iterator instances = messageInstances.iterator();
        while (instances.hasNext()) {
            NotificationCompat.Builder callBuilder = (NotificationCompat.Builder) instances.next();
            callBuilder.setChannelId(StringDecoder.decode(-663217589357802126L));
        }

        Notification notification = mBuilder.build();

        if (Build.VERSION.SDK_INT >= 26) {

            String channelId = StringDecoder.decode(-663217696731984526L);
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    context.getString(AppResources.LayoutIds.j),
                    NotificationManager.IMPORTANCE_LOW
            );
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Children are posted before the summary.
        for (int i = 0; i < messageInstances.size(); i++) {
            mNotificationManager.notify(i + 500201,
                    ((NotificationCompat.Builder) messageInstances.get(i)).build());
        }

        mNotificationManager.notify(500200, notification);
    }

    /**
     * Turns block-everyone mode off: clears the active flag in AppContext, removes notification
     * 7007002, stores -1 as the pause end, the value init reads as none, and false under a second
     * key, with commit writing before it returns. The alarm's PendingIntent is rebuilt from the
     * same receiver and 43200000 that showBlockEveryoneNotification schedules with, so
     * AlarmManager.cancel matches it.
     */
    public static void cancelBlockEveryone(Context context) {
        String nManagerPathway = StringDecoder.decode(-663216988062380686L);
        NotificationManager nManager =
                (NotificationManager) context.getSystemService(nManagerPathway);

        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        AppContext.setBlockEveryoneActive(false);

        int NOTIFICATION_ID = 7007002;
        nManager.cancel(NOTIFICATION_ID);
        editor.putLong(StringDecoder.decode(-663217035307020942L), -1L);
        editor.putBoolean(StringDecoder.decode(-663217142681203342L), false);
        editor.commit();

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(StringDecoder.decode(-663217155566105230L));

        PendingIntent pendingIntent = AppUtils.createBroadcastIntent(BlockEveryoneModeStopperReceiver.class, 43200000, null);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Sets up the process once; the other methods here read AppContext's context, settings and
     * maps and expect this to have run. AppContext is marked initialized only at the very end, so
     * if a step throws, a later call runs the whole sequence again. The database opens before the
     * settings row is read, and the maps load before the contact observer and the service start.
     */
    public static void init(Context context) {
        if (AppContext.isInitialized()) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // Only the application context is stored, so no activity is kept alive by the static
        // state.
        AppContext.setContext(applicationContext.getApplicationContext());
        LogConfigurator.init(applicationContext);
        Properties properties = new Properties();
        properties.put(StringDecoder.decode(-663225285939196558L), StringDecoder.decode(-663225354658673294L));
        properties.put(StringDecoder.decode(-663225367543575182L), StringDecoder.decode(-663224444125606542L));
        properties.put(StringDecoder.decode(-663224388291031694L), StringDecoder.decode(-663224564384690830L));
        // Release builds add LogAppender to the logging properties; debug builds leave it out.
        if (!AppContext.isDebug()) {
            properties.put(StringDecoder.decode(-663224577269592718L), LogAppender.class.getName());
        }
        properties.put(StringDecoder.decode(-663224706118611598L),
                String.format(Locale.ENGLISH, StringDecoder.decode(-663224727593448078L),
                        StringDecoder.decode(-663224796312924814L)));
        properties.put(StringDecoder.decode(-663223868599988878L), StringDecoder.decode(-663224014628876942L));
        properties.put(StringDecoder.decode(-663224027513778830L), StringDecoder.decode(-663224173542666894L));
        LogConfigurator.configure(properties);
        StartupTasks.run();
        DatabaseManager.init();
        // After an upgrade the blocklist and whitelist rows are each read and written back as
        // read, then the flag is reset.
        if (DatabaseManager.needsUpgrade) {
            Collection blockedNumbers = BlockedNumberRepository.getInstance().queryRecords(new BlocklistFilter());
            BlockedNumberRepository.getInstance().updateRecords(blockedNumbers);
            Collection labels = WhitelistStore.getInstance().queryRecords(new WhitelistFilter());
            WhitelistStore.getInstance().updateRecords(labels);
            DatabaseManager.needsUpgrade = false;
        }
        // The first settings row becomes the process's settings; the store must hold at least one.
        SettingsRow settings = (SettingsRow) SettingsStore.getInstance().queryRecords(null).iterator().next();
        AppContext.setSettings(settings);
        ColorScheme colorScheme = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), settings.colorScheme);
        // An unknown stored colour scheme falls back to DEFAULT.
        if (colorScheme != null) {
            AppContext.setColorScheme(colorScheme);
        } else {
            AppContext.setColorScheme(ColorScheme.DEFAULT);
        }
        AppContext.setThemeMode((ThemeMode) AppUtils.findByValue(ThemeMode.values(), settings.themeMode));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        long installTime = defaultSharedPreferences.getLong(StringDecoder.decode(-663224113413124750L), -1L);
        // The first launch stores the current time as the install time, which isTrialActive,
        // getAdRefreshDelay and the prompt checks count from.
        if (installTime == -1L) {
            installTime = System.currentTimeMillis();
            defaultSharedPreferences.edit().putLong(StringDecoder.decode(-663224126298026638L), installTime).apply();
        }
        AppContext.setInstallTime(installTime);
        long pauseUntil = defaultSharedPreferences.getLong(StringDecoder.decode(-663224242262143630L), -1L);
        // Block-everyone state: with the flag unset and no future end time, cancelBlockEveryone
        // runs only if an end time was stored. Otherwise the notification is shown, with the
        // stored end time when there is one, even one already passed while the flag is set, and
        // without one when none was stored.
        if (!defaultSharedPreferences.getBoolean(StringDecoder.decode(-663224177837634190L), false)
                && (pauseUntil == -1L || pauseUntil <= new Date().getTime())) {
            if (pauseUntil != -1L) {
                cancelBlockEveryone(applicationContext);
            }
        } else if (pauseUntil != -1L) {
            showBlockEveryoneNotification(new Date(pauseUntil));
        } else {
            showBlockEveryoneNotification(null);
        }
        // Licence type, key and id come from the encrypted preferences.
        SharedPreferences securePrefs = getPrefs();
        AppContext.setLicenseType((LicenseType) AppUtils.findByValue(LicenseType.values(),
                securePrefs.getString(StringDecoder.decode(-663224293801751182L), null)));
        AppContext.setLicenseKey(securePrefs.getString(StringDecoder.decode(-663224306686653070L), null));
        AppContext.setLicenseId(securePrefs.getString(StringDecoder.decode(-663224246557110926L), null));
        loadBlockedNumbers();
        loadContacts();
        refreshNameMap();
        registerContactObserver();
        // The full contact sync runs on the executor so init returns without waiting for it; its
        // errors are logged.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    syncBlockedContacts();
                } catch (Exception e) {
                    log.error(StringDecoder.decode(-663198966379606670L), e);
                }
            }
        });
        AppInitializer.start(applicationContext);
        startQuasaVelService(applicationContext);
        updateBlockingMethod(settings);
        AppContext.setInitialized(true);
    }

    /**
     * Keeps settings.blockingMethod in line with the device: where service mode is supported it
     * becomes SCREENING when canUseScreeningService allows and screening is not disabled, and
     * STANDARD otherwise; where it is not, a stored SCREENING becomes STANDARD and other values
     * stay. The row is written only when the value changes.
     */
    public static void updateBlockingMethod(SettingsRow settings) {
        if (isServiceModeSupported()) {
            if (AppUtils.canUseScreeningService(AppContext.getContext()) && !settings.screeningDisabled) {
                BlockingMethod screening = BlockingMethod.SCREENING;
                if (!screening.value().equals(settings.blockingMethod)) {
                    settings.blockingMethod = screening.value();
                    SettingsStore.getInstance().updateRecord(settings);
                }
            } else {
                BlockingMethod standard = BlockingMethod.STANDARD;
                if (!standard.value().equals(settings.blockingMethod)) {
                    settings.blockingMethod = standard.value();
                    SettingsStore.getInstance().updateRecord(settings);
                }
            }
        } else if (BlockingMethod.SCREENING.value().equals(settings.blockingMethod)) {
            settings.blockingMethod = BlockingMethod.STANDARD.value();
            SettingsStore.getInstance().updateRecord(settings);
        }
    }

    /**
     * Decides on a full-screen ad from default preferences. isTrialActive must hold; then either a
     * decoded boolean is set or the install time lies before a nonzero stored threshold; then
     * promptDelay must have passed since install. A last-shown time in the future returns true;
     * otherwise the time since the last showing must reach a stored interval in seconds,
     * promptIntervalSeconds when absent, and a never-shown -1 passes. Example: 3600 s and last
     * shown 30 minutes ago gives 1800000 < 3600000, false.
     */
    public static boolean shouldShowInterstitialAd() {
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        long threshold = defaultSharedPreferences.getLong(StringDecoder.decode(-663217786926297742L), 0L);
        if (!isTrialActive()) {
            return false;
        }
        if (!defaultSharedPreferences.getBoolean(StringDecoder.decode(-663217911480349326L), false)
                && (threshold == 0L || AppContext.getInstallTime() >= threshold)) {
            return false;
        }
        if (System.currentTimeMillis() - AppContext.getInstallTime() < TimingConstants.promptDelay) {
            return false;
        }
        long lastShown = defaultSharedPreferences.getLong(StringDecoder.decode(-663217855645774478L), -1L);
        if (System.currentTimeMillis() < lastShown) {
            return true;
        }
        long elapsed = System.currentTimeMillis() - lastShown;
        long interval = TimingConstants.promptIntervalSeconds;
        // Debug builds return false under the default interval and true at or past it, ignoring
        // the stored interval.
        if (elapsed < interval * 1000L && AppContext.isDebug()) {
            return false;
        }
        return System.currentTimeMillis() - lastShown
                >= defaultSharedPreferences.getLong(StringDecoder.decode(-663217963019956878L), interval) * 1000L
                || AppContext.isDebug();
    }

    /**
     * Requires a non-premium user, a network, installation from one of the two checked stores (or
     * a debug build), one stored count of at least 9 and another of at most 9. The first request
     * waits reviewDelayDays after install; later ones wait 8553600000 ms, 99 days, after the last.
     */
    public static boolean shouldShowReviewRequest() {
        if (isPremium()) {
            return false;
        }
        if (!AppUtils.isNetworkConnected()) {
            return false;
        }
        if (!AppUtils.isInstalledFromPrimaryStore() && !AppUtils.isInstalledFromSecondaryStore() && !AppContext.isDebug()) {
            return false;
        }
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        if (defaultSharedPreferences.getLong(StringDecoder.decode(-663218061804204686L), 0L) < 9L) {
            return false;
        }
        if (defaultSharedPreferences.getLong(StringDecoder.decode(-663218173473354382L), 0L) > 9L) {
            return false;
        }
        long lastShown = defaultSharedPreferences.getLong(StringDecoder.decode(-663218134818648718L), -1L);
        if (lastShown == -1L
                && System.currentTimeMillis() - AppContext.getInstallTime() < TimingConstants.reviewDelayDays * 86400 * 1000L) {
            return false;
        }
        return lastShown == -1L || System.currentTimeMillis() - lastShown >= 8553600000L;
    }

    /**
     * Same network, store and count gates as the method above, without the premium and first-delay
     * checks. After the stored rating time 99 days must pass; after the last showing
     * rateIntervalDays must, or 99 days once a decoded flag is set. A time in the future on either
     * returns true, and with neither stored the answer is true.
     */
    public static boolean shouldShowRateDialog() {
        if (!AppUtils.isNetworkConnected()) {
            return false;
        }
        if (!AppUtils.isInstalledFromPrimaryStore() && !AppUtils.isInstalledFromSecondaryStore() && !AppContext.isDebug()) {
            return false;
        }
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        if (defaultSharedPreferences.getLong(StringDecoder.decode(-663217928660218510L), 0L) < 9L) {
            return false;
        }
        if (defaultSharedPreferences.getLong(StringDecoder.decode(-663218040329368206L), 0L) > 9L) {
            return false;
        }
        long lastRated = defaultSharedPreferences.getLong(StringDecoder.decode(-663218044624335502L), -1L);
        long longInterval = 8553600000L;
        if (lastRated != -1L) {
            if (System.currentTimeMillis() < lastRated) {
                return true;
            }
            if (System.currentTimeMillis() - lastRated < 8553600000L) {
                return false;
            }
        }
        long lastShown = defaultSharedPreferences.getLong(StringDecoder.decode(-663218014559564430L), -1L);
        if (lastShown != -1L) {
            if (System.currentTimeMillis() < lastShown) {
                return true;
            }
            long shortInterval = TimingConstants.rateIntervalDays * 86400 * 1000L;
            long interval = !defaultSharedPreferences.getBoolean(StringDecoder.decode(-663218121933746830L), false)
                    ? shortInterval : longInterval;
            if (System.currentTimeMillis() - lastShown < interval) {
                return false;
            }
        }
        return true;
    }

    /**
     * False for premium users or when a decoded boolean preference is unset. Then the stored count
     * compared once with listAdThreshold, a network, and portrait orientation (1 is
     * Configuration.ORIENTATION_PORTRAIT) must all hold.
     */
    public static boolean isListAdsEnabled(Context context) {
        if (isPremium()) {
            return false;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!defaultSharedPreferences.getBoolean(StringDecoder.decode(-663217735386690190L), false)) {
            return false;
        }
        if (adsAllowedCache == null) {
            if (defaultSharedPreferences.getLong(StringDecoder.decode(-663217847055839886L), 0L)
                    >= TimingConstants.listAdThreshold) {
                adsAllowedCache = Boolean.TRUE;
            } else {
                adsAllowedCache = Boolean.FALSE;
            }
        }
        return adsAllowedCache && AppUtils.isNetworkConnected()
                && context.getResources().getConfiguration().orientation == 1;
    }

    /**
     * Adds null placeholders for ads, in place. With canInsertAds true for every list, the
     * bracketed test always holds and only the network and isTrialActive decide. A list of 1 to 3
     * items gets one null at its end; an empty list gets none.
     */
    public static void insertAdSlots(List list, Context context) {
        if (AppUtils.isNetworkConnected() && isTrialActive()
                && (!isListAdsEnabled(context) || list.isEmpty()
                || !(list.iterator().next() instanceof BlockedCall) || canInsertAds(list))) {
            if (!list.isEmpty() && list.size() < 4) {
                list.add(null);
                return;
            }
            // an ad slot after the fourth entry and then after every ninth
            ArrayList positions = new ArrayList();
            // Positions come from the original indices, and each insert is shifted by the count
            // inserted so far. Example: 10 items give positions 3 and 9 and nulls at indices 3 and
            // 10, before the original fourth and tenth items.
            for (int i = 0; i < list.size(); i++) {
                if (i == 3 || i > 0 && i % 9 == 0) {
                    positions.add(Integer.valueOf(i));
                }
            }
            int inserted = 0;
            for (int i = 0; i < positions.size(); i++) {
                list.add(((Integer) positions.get(i)).intValue() + inserted, null);
                inserted++;
            }
        }
    }

    /**
     * Maps each null's list index to its ordinal among the nulls, e.g. [a, null, b, null] gives
     * {1: 0, 3: 1}; a null list gives an empty map.
     */
    public static Map mapAdPositions(List list) {
        Map map = new HashMap();
        if (list != null) {
            int adIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    map.put(i, adIndex);
                    adIndex++;
                }
            }
        }
        return map;
    }

    /**
     * Same spacing as insertAdSlots, counted from the list's end; lists under four items, or with
     * no network or isTrialActive false, are left alone.
     */
    public static void insertAdSlotsReversed(List list) {
        if (AppUtils.isNetworkConnected() && isTrialActive()) {
            ArrayList positions = new ArrayList();
            if (list.size() >= 4) {
                // positions counted from the end of the list
                for (int i = list.size() - 1; i > -1; i--) {
                    int fromEnd = list.size() - 1 - i;
                    if (fromEnd == 3 || fromEnd > 0 && fromEnd % 9 == 0) {
                        positions.add(Integer.valueOf(i));
                    }
                }
                // Positions were collected in falling order, so inserting at i + 1 never shifts
                // one still to come. Example: 10 items give i = 6 and i = 0, and nulls land after
                // original items 6 and 0.
                for (int i = 0; i < positions.size(); i++) {
                    list.add(((Integer) positions.get(i)).intValue() + 1, null);
                }
            }
        }
    }

    /**
     * A one-dp line in the accent colour of the current scheme, for list dividers.
     */
    public static Drawable getDividerDrawable() {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(getAccentColor(AppContext.getColorScheme()));
        divider.setSize(0, Math.round(AppUtils.dpToPx(1, AppContext.getContext())));
        return divider;
    }

    /**
     * Loads the header drawable resource and recolours it with applyGradient from the current
     * scheme; the resource must be a GradientDrawable.
     */
    public static Drawable getHeaderBackground() {
        ColorScheme colorScheme = AppContext.getColorScheme();
        Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), AppResources.ColorIds.S);
        applyGradient((GradientDrawable) drawable, colorScheme.getColor());
        return drawable;
    }

    /**
     * Sets a three-stop gradient: edge, centre, edge. LIGHT: the centre is the given colour and
     * the edges take saturation 0.18 and brightness × 3.6, pinned at 1. DARK: the centre is first
     * brightened × 1.2, then the edges come from it with saturation 0.36 and brightness × 0.18.
     * Example DARK, V 0.5: centre 0.6, edges 0.108. Other modes give edges equal to the colour.
     */
    public static void applyGradient(GradientDrawable drawable, int color) {
        float[] hsv = AppUtils.colorToHsvArray(color);
        if (ThemeMode.LIGHT.equals(AppContext.getThemeMode())) {
            hsv[1] = 0.18F;
            hsv[2] *= 3.6F;
        } else if (ThemeMode.DARK.equals(AppContext.getThemeMode())) {
            hsv[2] *= 1.2F;
            // The HSVToColor round trip pins the brightened value at 1 before the edges are
            // derived, so DARK V 0.9 becomes 1.0 and its edges 0.18.
            color = Color.HSVToColor(hsv);
            hsv = AppUtils.colorToHsvArray(color);
            hsv[1] = 0.36F;
            hsv[2] *= 0.18F;
        }
        int[] colors = new int[3];
        int edgeColor = colors[0] = Color.HSVToColor(hsv);
        colors[1] = color;
        colors[2] = edgeColor;
        drawable.setColors(colors);
    }

    /**
     * In non-debug builds only, runs a 1600 ms transition on a TransitionDrawable background and
     * posts a TransitionLoop with the same drawable, handler, view and flag after 1600 ms. Once
     * stop is set the transition is reset and nothing more is posted. Other backgrounds are left
     * alone.
     */
    public static void animateBackground(View view, Handler handler, AtomicBoolean stop) {
        if (!AppContext.isDebug()) {
            Drawable background = view.getBackground();
            if (background instanceof TransitionDrawable) {
                TransitionDrawable drawable = (TransitionDrawable) background;
                if (stop.get()) {
                    drawable.resetTransition();
                    return;
                }
                drawable.startTransition(1600);
                handler.postDelayed(new TransitionLoop(drawable, handler, view, stop), 1600L);
            }
        }
    }

    /**
     * First character of the name, else of the number when it is not blank, else a decoded
     * fallback.
     */
    public static String getInitial(CallEntry contact) {
        String fallback = StringDecoder.decode(-663218723229168270L);
        String contactName = contact.name;
        if (contactName != null && !contactName.isEmpty()) {
            return contact.name.substring(0, 1);
        }
        if (!AppUtils.isBlank(contact.number)) {
            return contact.number.substring(0, 1);
        }
        return fallback;
    }

    /**
     * Sets the row's primary text, secondary text and button to fixed decoded strings.
     */
    public static void resetAdTexts(EntryViewHolder entryViewHolder) {
        entryViewHolder.primaryText.setText(StringDecoder.decode(-663217129796301454L));
        entryViewHolder.secondaryText.setText(StringDecoder.decode(-663217125501334158L));
        entryViewHolder.blockButton.setText(StringDecoder.decode(-663217121206366862L));
    }

    /**
     * ResetReceiver's reset: the process is set up if it was not, and the cache directories are
     * emptied.
     */
    public static void resetCache(Context context) {
        init(context);
        AppUtils.clearCacheDirs();
    }

    /**
     * resetCache, then the block, allow and contact-name lists the phone-state receiver reads are
     * loaded again from the database.
     */
    public static void resetCacheFull(Context context) {
        resetCache(context);
        loadBlockedNumbers();
        loadContacts();
        refreshNameMap();
    }

    /**
     * The stored call log is up to date when this app is the default dialer: its call screen then logs every
     * call itself, so nothing has to be imported from the system's call log.
     */
    public static boolean isCallLogSynced(Context context) {
        // getDefaultDialerPackage exists from API 23, so older devices always answer false.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * The user lets the app post notifications.
     */
    public static boolean canNotify(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Calls the number on the phone account with this id, or on the default one when no account has it, then runs
     * onSuccess; onFailure runs when no app can place the call (either may be null). From API 23 the call goes
     * through the telecom service, which throws SecurityException without the call permission; below that the
     * system's call screen is started.
     */
    public static void placeCall(String number, String accountId, Runnable onSuccess, Runnable onFailure, Activity activity) {
        // Uri.fromParts encodes the number as the scheme-specific part, so a character such as #
        // is not read as a fragment marker.
        Uri uri = Uri.fromParts("tel", number, null);
        try {
            if (Build.VERSION.SDK_INT < 23) {
                activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
            } else {
                TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
                Bundle extras = new Bundle();
                if (accountId != null) {
                    for (PhoneAccountHandle handle : telecomManager.getCallCapablePhoneAccounts()) {
                        if (accountId.equals(handle.getId())) {
                            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
                        }
                    }
                }
                telecomManager.placeCall(uri, extras);
            }
        } catch (android.content.ActivityNotFoundException e) {
            if (onFailure != null) {
                onFailure.run();
            }
            return;
        }
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    /**
     * The consent form of the older screens' menu: the consent state is brought up to date, then the form
     * shows when the platform says one is needed.
     */
    public static void showConsentDialog(final Activity activity) {
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Under-age tagging is off, and both error callbacks are empty, so a failed update or form
        // shows nothing and logs nothing.
        consentInformation.requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> { }),
                error -> { });
    }

    /**
     * MoPub does not say which network filled an interstitial, so its showings count under DEFAULT.
     */
    public static AdNetwork getAdNetworkType(MoPubInterstitial interstitial) {
        return AdNetwork.DEFAULT;
    }

    /**
     * A MoPub native ad drawn by the Google renderer counts under GOOGLE; the code tells no other renderer apart.
     */
    public static AdNetwork getNativeAdNetwork(com.mopub.nativeads.NativeAd nativeAd) {
        if (nativeAd.getMoPubAdRenderer() instanceof GooglePlayServicesAdRenderer) {
            return AdNetwork.GOOGLE;
        }
        return AdNetwork.DEFAULT;
    }

    /**
     * The stored ad statistics: a running total per network and source, and the time of the last send.
     */
    public static SharedPreferences getStatsPreferences() {
        return AppContext.getContext().getSharedPreferences("ad_stats", Context.MODE_PRIVATE);
    }

    /**
     * The totals are sent at most once a day (86400000 ms).
     */
    public static long getStatsSendInterval() {
        return 86400000L;
    }

    /**
     * Posts the totals as JSON on the executor; onSent runs there once the server has taken them. A failed
     * send is dropped, so the caller keeps the totals for a later try. The tree does not name the statistics
     * address; it is taken on the host of the older screens' share link.
     */
    public static void sendStats(final Collection<AdRecord> records, final Runnable onSent) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray list = new JSONArray();
                    // The body is {"stats": [...]} with one object per record holding network,
                    // source, impressions and clicks.
                    for (AdRecord record : records) {
                        list.put(new JSONObject().put("network", record.network).put("source", record.source)
                                .put("impressions", record.impressions).put("clicks", record.clicks));
                    }
                    AppUtils.sendJson(new JSONObject().put("stats", list),
                            String.format(Locale.ENGLISH, "https://%s/stats", Links.host));
                    // An exception while building the JSON or from sendJson skips onSent and is
                    // logged as a warning.
                    onSent.run();
                } catch (Exception e) {
                    log.warn("ad statistics not sent", e);
                }
            }
        });
    }
}
