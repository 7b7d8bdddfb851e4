package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;

import app.quasavel.state.AppContext;
import host.AppProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

  @Test
  public void aMissingPermissionOpensThePermissionsScreenWhichGoesBackToTheCallerOnceGranted() {
    Application app = AppProcess.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(main.isFinishing());
    Intent permissions = shadowOf(main).getNextStartedActivity();
    assertEquals(PermissionsScreenActivity.class.getName(), permissions.getComponent().getClassName());

    shadowOf(app).grantPermissions(AppContext.getPermissions().toArray(new String[0]));
    shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    PermissionsScreenActivity screen = Robolectric.buildActivity(PermissionsScreenActivity.class, permissions).setup().get();
    assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    assertTrue(screen.isFinishing());
  }
}
