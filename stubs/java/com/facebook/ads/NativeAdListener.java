package com.facebook.ads;

/** Stand-in for Meta's Audience Network SDK (not rebuilt here): NativeAdListener (the two callbacks used). */
public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
