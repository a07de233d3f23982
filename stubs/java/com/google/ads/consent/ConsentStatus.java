package com.google.ads.consent;

/** Stand-in for the old Google consent SDK (not rebuilt here): ConsentStatus. */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
