package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the old Google consent SDK (not rebuilt here): ConsentInformation. The user is not in the EEA:
 * an update succeeds (posted to the main looper) with the status last set, UNKNOWN at first. */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // onFailedToUpdateConsentInfo is never called here; the real update reports request
        // failures through it.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(consentStatus));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
