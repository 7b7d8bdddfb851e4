package app.quasavel.state;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.graphics.ColorUtils;

import app.ads.AdRecord;
import app.data.store.SettingsRow;
import app.model.AdPlacement;
import app.model.ThemeMode;
import app.quasavel.model.LicenseType;
import app.quasavel.util.AppHelper;
import model.LockMode;
import model.ColorScheme;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide app state. AppHelper.init fills it; screens, adapters and the phone-state receiver read it.
 * The block map, the pattern map and the allow map go from a normalized number to its name.
 */
public abstract class AppContext {
	private static Context context;
	private static boolean initialized;
	private static SettingsRow settings;
	private static ColorScheme colorScheme;
	private static ThemeMode themeMode;
	private static long installTime;
	private static boolean blockEveryoneActive;
	private static LicenseType licenseType;
	private static String licenseKey;
	private static String licenseId;
	private static Map blockedNumberMap = new HashMap();
	private static Map blockedPatternMap = new HashMap();
	private static Map allowedNumberMap = new HashMap();
	private static Map contactNames = new HashMap();
	private static Date lockTimestamp;
	private static AdQueueItem pendingAd;
	private static boolean restartRequired;
	private static boolean secondaryScreen;
	private static final Map<AdPlacement, Queue<AdQueueItem>> adQueues = new EnumMap<>(AdPlacement.class);
	private static final List<AdRecord> adRecords = new CopyOnWriteArrayList<>();
	private static final Map<String, String> ignoredNumbers = new HashMap<>();
	private static long lastEventTime;
	private static boolean lockScreenShown;
	private static long lastShownTime = -1;
	private static Object privacySession;
	private static Object privacyRequest;

	static {
		for (AdPlacement placement : AdPlacement.values()) {
			adQueues.put(placement, new ConcurrentLinkedQueue<AdQueueItem>());
		}
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context appContext) {
		context = appContext;
	}

	/** True in a debuggable build. */
	public static boolean isDebug() {
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	/** The settings row, loaded by AppHelper.init. */
	public static SettingsRow getSettings() {
		return settings;
	}

	public static void setSettings(SettingsRow value) {
		settings = value;
	}

	/** The scheme a screen falls back to when none is chosen. */
	public static ColorScheme getDefaultScheme() {
		return ColorScheme.DEFAULT;
	}

	public static ColorScheme getColorScheme() {
		return colorScheme;
	}

	public static void setColorScheme(ColorScheme value) {
		colorScheme = value;
	}

	public static ThemeMode getThemeMode() {
		return themeMode;
	}

	public static void setThemeMode(ThemeMode value) {
		themeMode = value;
	}

	public static long getInstallTime() {
		return installTime;
	}

	public static void setInstallTime(long value) {
		installTime = value;
	}

	public static boolean isBlockEveryoneModeOn() {
		return blockEveryoneActive;
	}

	public static void setBlockEveryoneActive(boolean value) {
		blockEveryoneActive = value;
	}

	public static void setLicenseType(LicenseType value) {
		licenseType = value;
	}

	public static void setLicenseKey(String value) {
		licenseKey = value;
	}

	public static void setLicenseId(String value) {
		licenseId = value;
	}

	/** Without a licence this is the free version. */
	public static boolean isFreeVersion() {
		return licenseType == null;
	}

	/** The lock keys the lock screen checks, from the encrypted preferences. */
	public static String getSavedKeyA() {
		return AppHelper.getPrefs().getString(StringDecoder.decode(-663269992253780622L), null);
	}

	public static String getSavedKeyB() {
		return AppHelper.getPrefs().getString(StringDecoder.decode(-663270005138682510L), null);
	}

	/** The digest of the lock password: key A. */
	public static String getPinHash() {
		return getSavedKeyA();
	}

	/** The password hint; no screen stores one. */
	public static String getPinHint() {
		return null;
	}

	/** A password lock when key A is set, else the shake (symbol) lock. */
	public static LockMode getLockMode() {
		return getSavedKeyA() != null ? LockMode.PASSWORD : LockMode.SYMBOL;
	}

	/** When the lock screen was last passed in this process; null before that. */
	public static Date getLockTimestamp() {
		return lockTimestamp;
	}

	public static void setLastUnlock(Date date) {
		lockTimestamp = date;
	}

	/** Set when a screen finished to let the permissions screen run first. */
	public static void setRestartRequired(boolean value) {
		restartRequired = value;
	}

	/** Set once a screen other than the main screen has been opened. */
	public static void setSecondaryScreen(boolean value) {
		secondaryScreen = value;
	}

	/** The app's typeface; none is set, so screens keep the system one. */
	public static Typeface getTypeface() {
		return null;
	}

	/**
	 * The runtime permissions the app needs: the phone state and call log for blocking and the lists, the
	 * contacts for names, ending calls, and from API 33 posting notifications.
	 */
	public static List<String> getPermissions() {
		List<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
				Manifest.permission.ANSWER_PHONE_CALLS));
		if (Build.VERSION.SDK_INT >= 33) {
			permissions.add(Manifest.permission.POST_NOTIFICATIONS);
		}
		return permissions;
	}

	public static Map<String, String> getBlockedNumberMap() {
		return blockedNumberMap;
	}

	public static void setBlockedNumberMap(Map value) {
		blockedNumberMap = value;
	}

	public static Map<String, String> getBlockedPatternMap() {
		return blockedPatternMap;
	}

	public static void setBlockedPatternMap(Map value) {
		blockedPatternMap = value;
	}

	public static Map<String, String> getAllowedNumberMap() {
		return allowedNumberMap;
	}

	public static void setAllowedNumberMap(Map value) {
		allowedNumberMap = value;
	}

	public static void setContactNames(Map value) {
		contactNames = value;
	}

	public static Map<AdPlacement, Queue<AdQueueItem>> getAdQueues() {
		return adQueues;
	}

	/** The colour schemes light enough to need dark text and icons on them. */
	public static Collection<ColorScheme> getBrightColorSchemes() {
		List<ColorScheme> bright = new ArrayList<>();
		for (ColorScheme scheme : ColorScheme.values()) {
			if (ColorUtils.calculateLuminance(scheme.getColor()) > 0.5) {
				bright.add(scheme);
			}
		}
		return bright;
	}

	/** The native ad loaded for the next screen's ad container. */
	public static AdQueueItem getPendingAd() {
		return pendingAd;
	}

	public static void setPendingAd(AdQueueItem ad) {
		pendingAd = ad;
	}

	public static Collection<AdRecord> getAdRecords() {
		return adRecords;
	}

	/** Numbers the phone-state receiver lets ring before any rule; nothing in the app adds to it. */
	public static Map<String, String> getIgnoredNumbers() {
		return ignoredNumbers;
	}

	/** Whether blocking is switched on in the settings row; false before AppHelper.init has loaded it. */
	public static boolean isEnabled() {
		return settings != null && settings.enabled;
	}

	/** The last call event the notification listener acts after: when CallActivity last recorded a missed call. */
	public static long getLastEventTime() {
		return lastEventTime;
	}

	/** Records the time of a call event (a missed call) for the notification listener. */
	public static void setLastEventTime(long value) {
		lastEventTime = value;
	}

	/** Set while the caller's name and number must stay out of notifications; nothing in the app sets them yet. */
	public static Object getPrivacySession() {
		return privacySession;
	}

	public static Object getPrivacyRequest() {
		return privacyRequest;
	}

	/** Set when a screen of the older generation handed over to the lock screen. */
	public static void setLockScreenShown(boolean value) {
		lockScreenShown = value;
	}

	/** When the rate flags were last written ("raybcd" in the default preferences); 0 before that. */
	public static long getLastRateRequestTime() {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("raybcd", 0L);
	}

	/**
	 * When an ad cache last asked for its full-screen ad screen; -1 before that. The ad screens compare it with
	 * the time they open, so an ad that opens late (the app was left meanwhile) is dropped.
	 */
	public static long getLastShownTime() {
		return lastShownTime;
	}

	public static void setLastShownTime(long value) {
		lastShownTime = value;
	}
}
