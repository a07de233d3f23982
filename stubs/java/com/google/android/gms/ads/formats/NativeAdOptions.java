package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): formats.NativeAdOptions and its Builder. */
public class NativeAdOptions {
    public static class Builder {
        /**
         * The options are dropped; the SDK builder keeps them.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
