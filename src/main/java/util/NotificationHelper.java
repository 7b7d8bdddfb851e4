/*
 * The private constructor keeps the class from being instantiated, so prepare() is only reached as
 * a static call.
 */
package util;

/**
 * Called by the notification code just before it makes a notification channel. Its callers show nothing it must
 * set up: they make, configure and register the channel themselves, so prepare() does no work.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void prepare() {
    }
}
