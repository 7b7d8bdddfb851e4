/*
 * The NotificationChannel constructor is reached only through create, so callers must check for
 * API 26 or later before calling create.
 */
package compat;

import android.annotation.TargetApi;
import android.app.NotificationChannel;

/**
 * Keeps the API 26 channel class out of the classes older devices load.
 */
@TargetApi(26)
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
