// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network, no ads.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    public void setMuted(boolean muted) {
    }
}
