package com.facebook.ads;

import android.content.Context;

/** Stand-in for Meta's Audience Network SDK (not rebuilt here): AudienceNetworkAds. */
public class AudienceNetworkAds {
    /**
     * Does nothing; the real call starts the SDK's initialisation.
     */
    public static void initialize(Context context) {
    }
}
