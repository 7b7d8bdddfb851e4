// Stand-in for the Play Billing Library (com.android.billingclient:billing): no store, nothing is ever paid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
