/*
 * Forwards the intent that started it to a dial-capable activity in another app, then finishes
 * without showing anything. The target is the default dialer, cached in the "ddpn" preference
 * after the first lookup, or else another app's ACTION_DIAL handler. If no such handler exists,
 * the intent is dropped.
 */
package org.bribetra.quasavel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;

import java.util.List;

public class DialActivity extends Activity {
    String defaultDialerPackage;
    SharedPreferences preferences;
    TelecomManager telecomManager;

    @Override
    @TargetApi(23)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The telecom lookups below need API 21 or later; older systems just close.
        if (Build.VERSION.SDK_INT < 21) {
            finish();
            return;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        telecomManager = (TelecomManager)getSystemService(Context.TELECOM_SERVICE);
        Intent intent = getIntent();
        defaultDialerPackage = preferences.getString("ddpn", null);
        // getDefaultDialerPackage needs API 23, so on 21–22 with nothing cached the package stays
        // null, matches no entry, and the fallback below chooses the target.
        if (defaultDialerPackage == null && Build.VERSION.SDK_INT >= 23 ) {
            defaultDialerPackage = telecomManager.getDefaultDialerPackage();
            preferences.edit().putString("ddpn", defaultDialerPackage).commit();
        }
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0);
        // find the default dialer's activity
        ResolveInfo targetApp = null;
        for (ResolveInfo ri : list) {
            if (ri.activityInfo.packageName.equals(defaultDialerPackage)) {
                targetApp = ri;
                break;
            }
        }
        if (targetApp == null) {
            if (list.isEmpty() || list.size() == 1 && list.get(0).activityInfo.packageName.equals(getPackageName())) {
                finish();
                return;
            } else {
                // There is no break here, so when several other apps qualify, the last one in the
                // list wins.
                for (ResolveInfo ri : list) {
                    if (!ri.activityInfo.packageName.equals(getPackageName())) {
                        targetApp = ri;
                    }
                }
            }
        }
        // The original intent is reused, so its action and data reach the chosen activity
        // unchanged.
        intent.setComponent(new ComponentName(targetApp.activityInfo.packageName, targetApp.activityInfo.name));
        startActivity(intent);
        finish();
    }

}
