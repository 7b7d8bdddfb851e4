// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network, no ads.
package com.applovin.mediation;

public interface MaxAd {

    String getNetworkName();
}
