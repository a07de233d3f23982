package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): AdError, an ad failure with its message. */
public class AdError {
    private final String message;

    /**
     * The code is discarded; the real AdError returns it from getCode.
     */
    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
