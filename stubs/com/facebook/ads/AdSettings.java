// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk): no network, no ads.
package com.facebook.ads;

public class AdSettings {

    /**
     * Empty, unlike the Audience Network SDK's setters.
     */
    public static void setVideoAutoplay(boolean autoplay) {
    }

    public static void setVideoAutoplayOnMobile(boolean autoplay) {
    }
}
