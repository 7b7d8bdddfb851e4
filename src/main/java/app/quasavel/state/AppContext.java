package app.quasavel.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.graphics.ColorUtils;

import app.ads.AdRecord;
import app.data.store.Reminder;
import app.model.AdPlacement;
import app.model.ThemeMode;
import app.quasavel.model.LicenseType;
import model.ColorScheme;

import java.util.ArrayList;
import java.util.Collection;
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
	private static Reminder settings;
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
	private static final Map<AdPlacement, Queue<AdQueueItem>> adQueues = new EnumMap<>(AdPlacement.class);
	private static final List<AdRecord> adRecords = new CopyOnWriteArrayList<>();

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
	public static Reminder getSettings() {
		return settings;
	}

	public static void setSettings(Reminder value) {
		settings = value;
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

	public static Map getBlockedNumberMap() {
		return blockedNumberMap;
	}

	public static void setBlockedNumberMap(Map value) {
		blockedNumberMap = value;
	}

	public static Map getBlockedPatternMap() {
		return blockedPatternMap;
	}

	public static void setBlockedPatternMap(Map value) {
		blockedPatternMap = value;
	}

	public static Map getAllowedNumberMap() {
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

	public static Collection<AdRecord> getAdRecords() {
		return adRecords;
	}

	/** When the app last recorded a missed call, in milliseconds. */
	private static long lastCheckTime;
	/** Set while the caller's name and number must stay out of notifications; nothing in the app sets them yet. */
	private static Object privacySession;
	private static Object privacyRequest;

	public static void setLastCheckTime(long value) {
		lastCheckTime = value;
	}

	public static Object getPrivacySession() {
		return privacySession;
	}

	public static Object getPrivacyRequest() {
		return privacyRequest;
	}
}
