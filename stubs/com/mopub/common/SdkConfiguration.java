// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network; a load answers with a plain ad made from the request.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class SdkConfiguration {

    public static class Builder {

        /**
         * Every setting given to this builder is dropped in this stub, and build returns an empty
         * configuration.
         */
        public Builder(String adUnitId) {
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClass) {
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass,
                                                        Map<String, String> configuration) {
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
