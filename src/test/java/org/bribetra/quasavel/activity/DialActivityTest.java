/*
 * Registers a handler for ACTION_DIAL and makes that package the default dialer, then creates
 * DialActivity with a tel: intent. DialActivity must pass the intent on to that dialer's activity,
 * keeping the action and the number, and then finish.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telecom.TelecomManager;

import host.AppProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {

  @Test
  public void aDialIntentGoesOnToTheDefaultDialerWithItsNumber() {
    Application app = AppProcess.start();
    ResolveInfo dialer = new ResolveInfo();
    dialer.activityInfo = new ActivityInfo();
    dialer.activityInfo.packageName = "com.example.dialer";
    dialer.activityInfo.name = "com.example.dialer.DialtactsActivity";
    // The dialer's ResolveInfo is what the app can find when it resolves ACTION_DIAL.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
    shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("com.example.dialer");

    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0301234567"));
    // Only create is run, so the forwarding and the finish both happen during onCreate.
    ActivityController<DialActivity> controller = Robolectric.buildActivity(DialActivity.class, dial).create();

    // The forwarded intent is read from the application's record of started activities and must
    // name the dialer's component explicitly.
    Intent forwarded = shadowOf(app).getNextStartedActivity();
    assertEquals("com.example.dialer", forwarded.getComponent().getPackageName());
    assertEquals("com.example.dialer.DialtactsActivity", forwarded.getComponent().getClassName());
    assertEquals(Intent.ACTION_DIAL, forwarded.getAction());
    assertEquals(Uri.parse("tel:0301234567"), forwarded.getData());
    assertTrue(controller.get().isFinishing());
  }
}
