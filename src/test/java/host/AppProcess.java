/*
 * Resets the app's static state by reflection, so that one Robolectric JVM can act like a fresh
 * process while the database and preference files on disk survive. kill nulls each named static
 * field. start calls kill and then runs AppHelper.init on the runtime's Application, so a test
 * that calls start twice sees only what the first run wrote to disk. Every field is looked up by
 * its exact name, so a renamed or removed field makes kill throw IllegalStateException and fails
 * the caller before any test step runs.
 */
package host;

import android.app.Application;

import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a process start: Robolectric keeps one JVM for all tests, so the app's static state
 * (the initialised flag, the open database and the DAO singletons, the cached preferences) is dropped here as a
 * new process would drop it, and AppHelper.init runs as the app's first screen or receiver runs it.
 */
public final class AppProcess {
  /**
   * Classes whose static field named instance is nulled, so no object held before the reset can
   * still be reached through that field.
   */
  private static final String[] SINGLETONS = {"app.db.BlockedNumberRepository", "app.db.SettingsStore",
      "app.db.WhitelistStore", "app.db.MessageRecordDao", "app.db.PhoneRecordDao", "app.db.ContactStore",
      "app.db.PromotedAppStore"};
  /** What the phone-state receiver keeps between broadcasts: the system services it fetched and its per-call flags. */
  private static final String[] RECEIVER_STATE = {"audioManager", "telecomManager", "callExtras", "pendingNumber",
      "callLogged", "actionLogged", "ringerMuted", "pendingCall"};

  private AppProcess() {
  }

  /** Drops the process state; the files (database, preferences) stay. */
  public static void kill() {
    AndroidKeyStoreStandIn.install();
    // The flag is cleared before any reflective lookup, so the app is already marked as not
    // initialised even if a lookup below throws.
    AppContext.setInitialized(false);
    try {
      clear(Class.forName("app.db.DatabaseManager"), "session");
      clear(AppHelper.class, "prefs");
      for (String name : SINGLETONS) {
        clear(Class.forName(name), "instance");
      }
      for (String name : RECEIVER_STATE) {
        // This receiver keeps its state in static fields, so a call left half-handled in one test
        // would otherwise carry over into the next.
        clear(Class.forName("kite.receiver.PhoneCallReceiver"), name);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A fresh process that has run AppHelper.init. */
  public static Application start() {
    kill();
    Application app = RuntimeEnvironment.getApplication();
    AppHelper.init(app);
    return app;
  }

  private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    // Field.set with null on a primitive field throws, so a boolean field gets FALSE instead.
    // Every other listed field is set to null, and a field of any other primitive type would throw
    // here.
    field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
  }
}
