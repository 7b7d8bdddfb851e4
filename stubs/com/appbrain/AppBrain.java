// Stand-in for the AppBrain SDK (com.appbrain:appbrain-sdk): no network, no ads.
package com.appbrain;

import android.content.Context;

public class AppBrain {

    /**
     * Empty here; the AppBrain SDK's init sets the SDK up.
     */
    public static void init(Context context) {
    }
}
