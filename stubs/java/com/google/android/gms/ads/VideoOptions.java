package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): VideoOptions and its Builder. */
public class VideoOptions {
    public static class Builder {
        /**
         * Ignored here, unlike the real option.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
