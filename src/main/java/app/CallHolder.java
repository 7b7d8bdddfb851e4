/*
 * A public mutable pair with no logic; users read and write both fields directly.
 */
package app;

import android.telecom.Call;

/**
 * A call shared by the call screen and the ongoing-call notification, with the notification's callback while it
 * has one registered.
 */
public class CallHolder {
    public Call call;
    public Call.Callback callback;
}
