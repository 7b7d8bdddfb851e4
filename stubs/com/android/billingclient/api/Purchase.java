// Stand-in for the Play Billing Library (com.android.billingclient:billing): no store, nothing is ever paid.
package com.android.billingclient.api;

/** A purchase; the stand-in reports one only when a test hands it in (BillingClient.answerNextFlowWith). */
public class Purchase {
	public static final class PurchaseState {
		public static final int PURCHASED = 1;

		private PurchaseState() {
		}
	}

	private final int purchaseState;

	/**
	 * Takes only a state; the library's Purchase parses order JSON and a signature.
	 */
	public Purchase(int purchaseState) {
		this.purchaseState = purchaseState;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
