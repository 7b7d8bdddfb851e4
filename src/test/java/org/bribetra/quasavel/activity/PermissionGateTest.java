/*
 * Drives the permission gate under Robolectric: MainActivity finishes into
 * PermissionsScreenActivity when nothing is granted. That screen stays open once every listed
 * permission is granted but only the SDK call-screening role is held. Its grant button then
 * requests the role named by a StringDecoder value.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;

import app.quasavel.state.AppContext;
import host.AppProcess;
import strings.StringDecoder;

import org.bribetra.quasavel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

  @Test
  public void aMissingPermissionOpensThePermissionsScreenWhichAsksForTheRoleTheGateReads() {
    Application app = AppProcess.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Finishing during setup and starting the intent read below is how the gate hands off; that
    // same intent later builds the screen.
    assertTrue(main.isFinishing());
    Intent permissions = shadowOf(main).getNextStartedActivity();
    assertEquals(PermissionsScreenActivity.class.getName(), permissions.getComponent().getClassName());

    // The SDK's plain role is not the one the gate reads: the screen stays instead of sending the user back.
    shadowOf(app).grantPermissions(AppContext.getPermissions().toArray(new String[0]));
    shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    PermissionsScreenActivity screen = Robolectric.buildActivity(PermissionsScreenActivity.class, permissions).setup().get();
    assertNull(shadowOf(screen).getNextStartedActivity());
    assertFalse(screen.isFinishing());

    screen.findViewById(R.id.permissions_grant).performClick();
    // The role request is started for result, so it is read from the for-result queue, not from
    // getNextStartedActivity.
    Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(StringDecoder.decode(-663223722571100814L), request.getStringExtra(Intent.EXTRA_ROLE_NAME));
  }
}
