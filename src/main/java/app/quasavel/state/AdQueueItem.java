/*
 * Wraps a loaded native ad from any of four sources in one queue element. Each constructor sets
 * one source's fields plus the load time and leaves the rest null. A reader finds the source by
 * checking which field is non-null.
 */
package app.quasavel.state;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad waiting to be shown, with the time it was loaded. Exactly one of the ad fields is set.
 */
public class AdQueueItem {
	/**
	 * The only final field, and every constructor sets it.
	 */
	public final long loadedAt;
	public NativeAd nativeAd;
	public MaxAd maxAd;
	public MaxNativeAdView maxView;
	public AdData adData;
	public com.mopub.nativeads.NativeAd moPubAd;

	public AdQueueItem(NativeAd nativeAd, long loadedAt) {
		this.nativeAd = nativeAd;
		this.loadedAt = loadedAt;
	}

	/**
	 * A MAX ad comes with its rendered view; maxView is the only field that holds a view rather
	 * than an ad.
	 */
	public AdQueueItem(MaxAd maxAd, MaxNativeAdView maxView, long loadedAt) {
		this.maxAd = maxAd;
		this.maxView = maxView;
		this.loadedAt = loadedAt;
	}

	public AdQueueItem(AdData adData, long loadedAt) {
		this.adData = adData;
		this.loadedAt = loadedAt;
	}

	public AdQueueItem(com.mopub.nativeads.NativeAd moPubAd, long loadedAt) {
		this.moPubAd = moPubAd;
		this.loadedAt = loadedAt;
	}
}
