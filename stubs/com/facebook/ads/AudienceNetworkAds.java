/*
 * Stand-in for Facebook Audience Network, an ad service with no server here (its SDK's code ships
 * as a dex file, which a JVM can't load): no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
