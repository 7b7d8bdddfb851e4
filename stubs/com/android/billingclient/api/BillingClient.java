// Stand-in for the Play Billing Library (com.android.billingclient:billing): no store, nothing is ever paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Connects at once; every purchase flow is answered BILLING_UNAVAILABLE with no purchases, through the listener
 * and as the returned result, unless a test's own call gave a purchase for the next flow.
 */
public class BillingClient {

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int BILLING_UNAVAILABLE = 3;

		private BillingResponseCode() {
		}
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		private Builder() {
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private final PurchasesUpdatedListener listener;
	/** Set only by a test's call to answerNextFlowWith; used once. */
	private static Purchase nextPurchase;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener stateListener) {
		// Answers OK at once, before returning, whereas the library reports setup only after it
		// binds to the Play Store.
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		Purchase purchase = nextPurchase;
		nextPurchase = null;
		BillingResult result = new BillingResult(purchase == null ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK);
		// The listener hears the result before launchBillingFlow returns, whereas the library
		// shows a purchase screen and reports later.
		listener.onPurchasesUpdated(result, purchase == null ? null : java.util.Collections.singletonList(purchase));
		return result;
	}

	/** For tests only: the next purchase flow completes with this purchase. */
	public static void answerNextFlowWith(Purchase purchase) {
		nextPurchase = purchase;
	}
}
