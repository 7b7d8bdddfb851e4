/*
 * Every getInstance call builds a new wrapper around the same default preferences, so all
 * instances see the same stored values. Getters return null for an absent key rather than a
 * default. Each put opens its own editor and applies it, so several puts are not grouped into one
 * write.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's default shared preferences with the getters and putters the notification code uses. Each put is
 * written at once.
 */
public class Preferences {
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        // The application context is used so that a wrapper kept by an activity does not keep that
        // activity alive.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    /** A copy of the stored set, which the caller may change; null when none is stored. */
    public Set<String> getStringSet(String key) {
        Set<String> stored = prefs.getStringSet(key, null);
        return stored == null ? null : new HashSet<>(stored);
    }

    public void putStringSet(String key, Set<String> value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a put sees the new value.
        prefs.edit().putStringSet(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
