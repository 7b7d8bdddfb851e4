package org.bribetra.quasavel.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallService;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;

import org.bribetra.quasavel.activity.CallActivity;

/**
 * InCallService exists only from API level 23, matching this annotation.
 */
@TargetApi(23)
public class CallService extends InCallService {
    static Logger logger = LoggerFactory.getLogger(CallService.class.getName());
    private static CallService instance;

    /** The bound service, or null while the system has no call for the app. */
    public static CallService getInstance() {
        return instance;
    }

    /** The number the call is to or from, or null when the caller hides it. */
    public static String getNumber(Call call) {
        Uri handle = call.getDetails().getHandle();
        return handle == null ? null : handle.getSchemeSpecificPart();
    }

    /**
     * A call was written to the app's call log: the missed-call notification is brought up to date with it, off the
     * main thread, as MissedCallNotificationReceiver does.
     */
    public static void onCallLogged(String number) {
        final Context context = AppContext.getContext();
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CallActivity.showMissedCallsNotification(-1, context);
                } catch (Exception e) {
                    logger.error("missed-call notification", e);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The system may start the service in a new process, before any screen has set the app up.
        AppHelper.init(this);
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        CallActivity.openCallScreen(call, this);
    }
}
