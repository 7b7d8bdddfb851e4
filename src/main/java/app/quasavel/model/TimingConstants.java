package app.quasavel.model;

/**
 * Fixed delays and thresholds for ads, prompts and the lock screen.
 */
public abstract class TimingConstants {
	/** Time after install before ads start, in ms. */
	public static final long adFreePeriod = 3 * 86400000L;
	/** Time after install before the first interstitial, in ms. */
	public static final long promptDelay = 86400000L;
	/** Default gap between interstitials, in seconds. */
	public static final long promptIntervalSeconds = 300L;
	/** Days after install before the first review request. */
	public static final int reviewDelayDays = 7;
	/** Days between rating prompts. */
	public static final int rateIntervalDays = 30;
	/** Stored count from which list ads are shown. */
	public static final long listAdThreshold = 3L;
	/** Minimum time between two banners, in ms. */
	public static final long BANNER_REFRESH_MS = 60000L;
	/** Minutes after the last unlock before the lock screen shows again. */
	public static final int LOCK_TIMEOUT_MINUTES = 5;
}
