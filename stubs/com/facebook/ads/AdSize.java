/* Part of the Audience Network stand-in (see AudienceNetworkAds). */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
