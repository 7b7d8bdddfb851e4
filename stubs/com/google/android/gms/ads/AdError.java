// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no network, no ads.
package com.google.android.gms.ads;

public class AdError {
}
