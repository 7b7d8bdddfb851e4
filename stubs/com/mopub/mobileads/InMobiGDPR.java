// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): no network, no ads.
package com.mopub.mobileads;

import org.json.JSONObject;

public class InMobiGDPR {

    public static void setGDPRConsentDictionary(JSONObject consent) {
    }
}
