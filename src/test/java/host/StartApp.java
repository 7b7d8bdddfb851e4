/*
 * Drives the app by hand from system properties. It grants permissions, seeds the block list and
 * the whitelist, and builds an activity or sends an intent to a service or receiver. It then
 * follows every activity the app starts, taps the named views and prints the resulting view tree
 * and notifications. The block and allow entries go through both the DAO and the in-memory maps,
 * so the started component sees them whether it reads the database or the maps. The screen in
 * front is printed in a finally block, so a step that throws still leaves its state on the output.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.store.BlockedNumber;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.WhitelistStore;
import app.quasavel.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: does the host's part of starting the app and prints what came up. Run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false} and these system properties:
 * <ul>
 *   <li>app.grant=true: the user has granted every permission the manifest asks for and accepted the role request
 *   (see UserGrants);</li>
 *   <li>app.block=number[:name],... and app.allow=number[:name],...: entries the user put on the block list and
 *   the whitelist (stored as the app's number dialogs store them);</li>
 *   <li>app.start=class: the activity to start (default: the launcher activity), or a receiver or service;</li>
 *   <li>app.action=action and app.extras=key=value,...: the intent's action and string extras (a value true or false
 *   is put as a boolean);</li>
 *   <li>app.tap=id,...: views the user then taps, by id name, in the screen in front.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AndroidKeyStoreStandIn.install();
    if (Boolean.getBoolean("app.grant")) {
      UserGrants.grantAll(app);
    }
    // AppHelper.init runs only on this path, because the repositories must be open before rows are
    // inserted. When neither list is given, nothing here calls it.
    if (!System.getProperty("app.block", "").isEmpty() || !System.getProperty("app.allow", "").isEmpty()) {
      AppHelper.init(app);
      for (String entry : list("app.block")) {
        BlockedNumber alarm = new BlockedNumber();
        // "0301234567:Spam" gives number 0301234567 and name Spam. "0301234567" alone gives a null
        // name. The limit of 2 keeps later colons in the name, so "1:a:b" gives the name "a:b".
        alarm.number = entry.split(":")[0];
        alarm.name = entry.contains(":") ? entry.split(":", 2)[1] : null;
        BlockedNumberRepository.getInstance().insertRecord(alarm);
        AppHelper.addNumberToMap(alarm);
      }
      for (String entry : list("app.allow")) {
        WhitelistEntry schedule = new WhitelistEntry();
        // On a whitelist entry the number goes into title and the name into key, the reverse of
        // the field order used for blocked numbers.
        schedule.title = entry.split(":")[0];
        schedule.key = entry.contains(":") ? entry.split(":", 2)[1] : null;
        WhitelistStore.getInstance().insertRecord(schedule);
        AppHelper.addContactEntry(schedule);
      }
    }
    Intent intent = new Intent(System.getProperty("app.action"));
    for (String extra : list("app.extras")) {
      // The limit of 2 keeps any further '=' in the value, so "a=b=c" sets key a to "b=c". Only
      // the exact strings true and false become booleans: "flag=true" puts boolean true, while
      // "n=1" puts the string "1".
      String[] kv = extra.split("=", 2);
      if ("true".equals(kv[1]) || "false".equals(kv[1])) {
        intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
      } else {
        intent.putExtra(kv[0], kv[1]);
      }
    }
    String start = System.getProperty("app.start");
    PackageManager pm = app.getPackageManager();
    if (start == null) {
      // With no app.start, the class of the package's launch intent is started.
      start = pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
    }
    intent.setComponent(new ComponentName(app, start));
    Class<?> type = Class.forName(start);
    Activity front = null;
    try {
      // The kind of component is chosen from the class itself. An activity is built and taken
      // through setup so that it is resumed and visible; anything that is neither an activity nor
      // a service receives the intent as a broadcast.
      if (Activity.class.isAssignableFrom(type)) {
        front = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
      } else if (android.app.Service.class.isAssignableFrom(type)) {
        app.startService(intent);
      } else {
        app.sendBroadcast(intent);
      }
      // Work the component posted to the main looper runs before the screen in front is worked
      // out.
      shadowOf(Looper.getMainLooper()).idle();
      front = follow(front);
      for (String id : list("app.tap")) {
        // A tap is looked up by id name in the app's own package. A name that finds no view prints
        // "no such view" and leaves the screen in front unchanged.
        View view = front.findViewById(front.getResources().getIdentifier(id, "id", app.getPackageName()));
        System.out.println("tap " + id + (view == null ? ": no such view" : ""));
        if (view != null) {
          view.performClick();
          shadowOf(Looper.getMainLooper()).idle();
          front = follow(front);
        }
      }
    } finally {
      // This runs even when building or tapping threw, so the last screen reached and any posted
      // notifications are still printed.
      print(front);
      NotificationManager nm = app.getSystemService(NotificationManager.class);
      for (StatusBarNotification posted : shadowOf(nm).getActiveNotifications()) {
        Notification n = posted.getNotification();
        System.out.println("notification " + posted.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
      }
    }
  }

  /** The activity in front: the one a started intent of the current screen opened, if any. */
  private static Activity follow(Activity current) {
    Application app = RuntimeEnvironment.getApplication();
    while (true) {
      // Each poll consumes one started intent. Before any activity exists, the intents the
      // application itself started are read instead, which is where a service or receiver that
      // opens a screen ends up.
      Intent next = current != null ? shadowOf(current).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
      // An intent with no explicit component cannot be built here, so the walk stops at the
      // current screen.
      if (next == null || next.getComponent() == null) {
        return current;
      }
      ActivityInfo info;
      try {
        info = app.getPackageManager().getActivityInfo(next.getComponent(), 0);
      } catch (PackageManager.NameNotFoundException notOurs) {
        System.out.println("started " + next);
        return current;
      }
      System.out.println((current != null ? current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : "") : "app")
          + " started " + info.name);
      try {
        // The started activity is built with the intent that started it, and the loop goes on. A
        // chain such as a gate screen that opens the main screen is therefore followed to its end,
        // and each step is printed.
        current = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), next).setup().get();
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static void print(Activity front) {
    if (front == null) {
      System.out.println("no activity in front");
      return;
    }
    System.out.println("in front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
    View root = front.getWindow().getDecorView();
    printViews(root, "  ");
  }

  private static void printViews(View view, String indent) {
    // A view that is not visible is skipped together with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String id = "";
    if (view.getId() != View.NO_ID) {
      try {
        id = view.getResources().getResourceEntryName(view.getId());
      } catch (RuntimeException noName) {
        id = "#" + view.getId();
      }
    }
    String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
    // Only views with an id or text get a line, but every child is still visited; the indent grows
    // by two spaces per level of nesting.
    if (!id.isEmpty() || !text.isEmpty()) {
      System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id)
          + (text.isEmpty() ? "" : " \"" + text + "\""));
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printViews(group.getChildAt(i), indent + "  ");
      }
    }
  }

  private static String[] list(String property) {
    String value = System.getProperty(property, "");
    // A missing or empty property gives an empty array. String.split drops trailing empty strings,
    // so "a,b," gives two entries.
    return value.isEmpty() ? new String[0] : value.split(",");
  }
}
