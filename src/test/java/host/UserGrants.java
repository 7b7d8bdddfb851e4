/*
 * Does what a user's first consent would do, using Robolectric shadows: it grants the manifest's
 * requested permissions to the application and registers two roles with the shadow role manager.
 * It can be called after AppProcess.start, and its result holds until the next test.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import strings.StringDecoder;

import org.robolectric.shadows.ShadowRoleManager;

/**
 * What a new user grants: every permission the manifest asks for, and the role request the permission screen makes
 * accepted. The host then holds the role under the name the app requests and has the role the gate checks available.
 */
public final class UserGrants {
  private UserGrants() {
  }

  public static void grantAll(Application app) {
    try {
      PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
      // requestedPermissions is null when the manifest asks for none, and in that case nothing is
      // granted.
      if (info.requestedPermissions != null) {
        shadowOf(app).grantPermissions(info.requestedPermissions);
      }
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    ShadowRoleManager roles = shadowOf(app.getSystemService(RoleManager.class));
    // Both role names come from StringDecoder at run time and are passed on without being checked
    // here.
    roles.addHeldRole(StringDecoder.decode(-663223722571100814L));
    roles.addAvailableRole(StringDecoder.decode(-663223585132147342L));
  }
}
