/*
 * The lock is created on the first acquire from the application context and kept in a static field
 * for reuse, and both methods lock on the class.
 */
package util;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock, held while a receiver's work runs off the main thread.
 */
public abstract class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "quasavel:receiver");
		}
		// Wake locks count references by default, so each acquire needs its own release; no
		// timeout is set.
		wakeLock.acquire();
	}

	public static synchronized void release() {
		// Releasing a lock that is not held throws, so isHeld is checked first.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
