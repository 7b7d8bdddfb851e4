// Stand-in for the Play Billing Library (com.android.billingclient:billing): no store, nothing is ever paid.
package com.android.billingclient.api;

public final class BillingFlowParams {

	public static final class Builder {
		private Builder() {
		}

		/**
		 * Builds with no products, whereas the library's builder throws.
		 */
		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}

	private BillingFlowParams() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}
}
