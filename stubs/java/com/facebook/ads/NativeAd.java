package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Meta's Audience Network SDK (not rebuilt here): NativeAd. A load reports no fill to the listener
 * (posted to the main looper). */
public class NativeAd implements Ad {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onError(this, AdError.NO_FILL);
        });
    }

    /**
     * Always null here; the real one returns the headline once an ad has loaded.
     */
    public String getAdHeadline() {
        return null;
    }
}
