package com.facebook.ads;

/** Stand-in for Meta's Audience Network SDK (not rebuilt here): AdSettings (the options are not kept). */
public class AdSettings {
    /**
     * Ignored, unlike the real SDK, which sends the options with ad requests.
     */
    public static void setDataProcessingOptions(String[] options) {
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
    }
}
