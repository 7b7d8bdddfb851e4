// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network; a load answers with a plain ad made from the request.
package com.applovin.mediation;

public interface MaxAd {

    String getNetworkName();
}
