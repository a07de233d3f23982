package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): AdLoadCallback, base of the full-screen ads' load callbacks. */
public abstract class AdLoadCallback<T> {
    /**
     * Never called here; the real SDK passes the loaded ad to it.
     */
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** What every stand-in load ends in: no ad, the failure posted to the main looper. */
    public static void postNoFill(final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
