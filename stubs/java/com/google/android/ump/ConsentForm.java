package com.google.android.ump;

import android.app.Activity;

/** Stand-in for Google's User Messaging Platform (not rebuilt here): ConsentForm (never made here: no form is available). */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
