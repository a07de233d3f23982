package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): AdManagerAdView, a banner view like AdView (no ad loads). */
public class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
