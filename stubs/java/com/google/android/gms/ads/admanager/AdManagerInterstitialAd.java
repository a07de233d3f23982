package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): AdManagerInterstitialAd. A load reports no fill. */
public abstract class AdManagerInterstitialAd extends InterstitialAd {
    /**
     * Context, ad unit and request are ignored here; the SDK sends them in an ad request.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest, AdManagerInterstitialAdLoadCallback callback) {
        AdLoadCallback.postNoFill(callback);
    }
}
