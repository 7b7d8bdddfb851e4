package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** A listener for purchases responses. */
public interface PurchasesListener {

    /**
     * Passes back the BillingResult together with the list of purchases.
     */
    void onPurchasesResponse(BillingResult billingResult, List purchases);
}
