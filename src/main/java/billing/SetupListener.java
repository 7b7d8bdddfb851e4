package billing;

import com.android.billingclient.api.BillingResult;

/** A listener for setup completion. */
public interface SetupListener {

    /** Called to notify that setup is complete. */
    void onSetupFinished(BillingResult billingResult);

    /** Called when the service is disconnected. */
    void onServiceDisconnected();
}
