// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): no network, no ads.
package com.inmobi.sdk;

/**
 * The only caller passes null, so the stand-in declares no callback.
 */
public interface SdkInitializationListener {
}
