package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** A listener for purchase history responses. */
public interface PurchaseHistoryListener {

    /**
     * Passes back the BillingResult together with the list of purchase history records.
     */
    void onPurchaseHistoryResponse(BillingResult billingResult, List purchaseHistoryRecords);
}
