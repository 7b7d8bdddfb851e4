// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): no network; a load answers with a plain ad made from the request.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {

    public static Builder builder(String sdkKey, Context context) {
        // The SDK key and context are dropped; the SDK's builder keeps them.
        return new Builder();
    }

    public static class Builder {

        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
