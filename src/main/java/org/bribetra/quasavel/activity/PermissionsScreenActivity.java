/*
 * Holds the user on this screen until every permission from AppContext is granted and, from API
 * 29, the call-screening role is held. onResume checks both and, once both hold, opens the calling
 * screen and finishes. The grant button requests the missing permissions first, and requests the
 * role only when no permission is missing. After the permission dialog, the role is requested at
 * once if the permissions are now complete. The role result has no handler: onResume checks again
 * when the screen comes back.
 */
package org.bribetra.quasavel.activity;

import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import strings.StringDecoder;

import org.bribetra.quasavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app needs (AppContext.getPermissions) and, from API 29, the call-screening role.
 * Once everything is given it opens the screen that sent the user here (its class name comes with the intent)
 * and passes the boolean extra on when it was set.
 */
public class PermissionsScreenActivity extends BaseActivity {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_ROLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.init(getApplicationContext());
        // LIGHT is used when AppContext has no stored theme mode.
        applyTheme(AppContext.getThemeMode() != null ? AppContext.getThemeMode() : app.model.ThemeMode.LIGHT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        findViewById(R.id.permissions_grant).setOnClickListener(v -> requestMissing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again each time the screen comes back from the permission or role
        // dialog.
        if (missingPermissions().isEmpty() && isRoleHeld()) {
            openCaller();
        }
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        // An empty permission list from AppContext means nothing is missing.
        for (String permission : AppContext.getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private boolean isRoleHeld() {
        // The same check as BaseAppActivity's gate, so the two agree on when the role is held.
        return Build.VERSION.SDK_INT < 29 || AppHelper.isCallScreeningRoleHeld(this);
    }

    void requestMissing() {
        List<String> missing = missingPermissions();
        if (!missing.isEmpty()) {
            // Only the permissions still missing are requested; granted ones are left out.
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        } else if (!isRoleHeld()) {
            startActivityForResult(getSystemService(RoleManager.class).createRequestRoleIntent(StringDecoder.decode(-663223722571100814L)),
                    REQUEST_ROLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If a permission is still denied, nothing more happens until grant is pressed again. If
        // all are granted but the role is not held, the role request follows with no second press.
        if (missingPermissions().isEmpty() && !isRoleHeld()) {
            requestMissing();
        }
    }

    /** Back to the screen that sent the user here, with the extras BaseAppActivity.openPermissionsScreen gave. */
    void openCaller() {
        String caller = getIntent().getStringExtra(StringDecoder.decode(-663265014386684558L));
        Intent intent = new Intent();
        // With no caller class name in the intent, MainActivity opens.
        intent.setClassName(this, caller != null ? caller : MainActivity.class.getName());
        if (getIntent().getBooleanExtra(StringDecoder.decode(-663265074516226702L), false)) {
            intent.putExtra(StringDecoder.decode(-663265130350801550L), true);
        }
        startActivity(intent);
        // The screen finishes, so back from the opened screen does not return here.
        finish();
    }
}
