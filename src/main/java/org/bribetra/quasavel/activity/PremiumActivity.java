/*
 * Sells premium with one purchase flow. Each buy press builds a new BillingClient, connects, and
 * launches the flow once setup succeeds; a failed setup is passed on to onPurchasesUpdated. There,
 * every purchase in the PURCHASED state sets the premium preference, and the screen returns
 * RESULT_OK and closes. An error, a cancel, or a null or empty purchase list shows a toast and
 * leaves the screen open.
 */
package org.bribetra.quasavel.activity;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.quasavel.util.AppHelper;
import app.resources.ColorIds;
import app.resources.LayoutIds;

import strings.StringDecoder;

import java.util.List;

import org.bribetra.quasavel.R;

/**
 * The premium offer, opened from the options menu for result 784332 with its entry point as an extra. Buy goes
 * through the store's billing service; anything but a completed purchase shows an error and the screen stays.
 */
public class PremiumActivity extends BaseAppActivity implements PurchasesUpdatedListener {
	View buyButton;
	BillingClient billingClient;

	@Override
	void initViews() {
		buyButton = findViewById(R.id.buy_button);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.activity_premium, LayoutIds.premium, ColorIds.premiumIcon);
		if (isFinishing()) {
			return;
		}
		setupBackButton();
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	/** Connects to the billing service and, once it is ready, opens its purchase flow. */
	void buy() {
		// A new client is built on every press, with this activity as its purchase listener.
		billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					billingClient.launchBillingFlow(PremiumActivity.this, BillingFlowParams.newBuilder().build());
				} else {
					// A failed setup takes the same path as a failed purchase: the response code
					// is not OK, so the error toast shows.
					onPurchasesUpdated(billingResult, null);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null
				|| purchases.isEmpty()) {
			showErrorToast(R.string.purchase_failed);
			return;
		}
		// The loop sets only the flag. A list holding only a pending purchase sets nothing, yet
		// still returns RESULT_OK and closes the screen.
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				// The flag AppHelper.isPremium reads.
				AppHelper.getPrefs().edit().putBoolean(StringDecoder.decode(-663217718206821006L), true).apply();
			}
		}
		setResult(RESULT_OK);
		closeScreen();
	}
}
