// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): no network, no ads.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {

    /**
     * Starts nothing and never reaches the listener in this stub, where the real SDK initializes.
     */
    public static void init(Context context, String accountId, JSONObject consent,
                            SdkInitializationListener listener) {
    }
}
