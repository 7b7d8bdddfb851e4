package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Represents the result of a purchase query.
 */
public final class PurchasesResult {

    private final List purchases;
    private final BillingResult billingResult;

    /**
     * Both values are stored as given, with no copy and no null check.
     */
    public PurchasesResult(BillingResult billingResult, List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }

    /**
     * Returns the billing result of the query.
     */
    public final BillingResult getBillingResult() {
        return billingResult;
    }

    /**
     * Returns the purchased items of the query.
     */
    public final List getPurchases() {
        return purchases;
    }
}
