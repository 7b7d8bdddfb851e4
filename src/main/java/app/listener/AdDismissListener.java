/*
 * Callbacks that the owner of an interstitial implements; a failure carries the MoPub SDK's error
 * code.
 */
package app.listener;

import com.mopub.mobileads.MoPubErrorCode;

/**
 * Events of a full-screen ad.
 */
public interface AdDismissListener {
	void onAdDismissed();

	void onAdFailed(MoPubErrorCode errorCode);

	void onAdClicked();

	void onAdLoaded();

	void onAdShown();
}
