package com.google.ads.consent;

/** Stand-in for the old Google consent SDK (not rebuilt here): ConsentInfoUpdateListener. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
