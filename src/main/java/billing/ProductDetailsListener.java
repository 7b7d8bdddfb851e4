package billing;

import com.android.billingclient.api.BillingResult;

/** A listener that receives a billing result together with a details result. */
public interface ProductDetailsListener {

    /** Passes back the billing result and the details result. */
    void onProductDetailsResponse(BillingResult billingResult, com.android.billingclient.api.h_2 productDetailsResult);
}
