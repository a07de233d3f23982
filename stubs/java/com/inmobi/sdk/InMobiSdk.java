package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Stand-in for the InMobi SDK (not rebuilt here): InMobiSdk; init succeeds (null error posted to the main looper). */
public class InMobiSdk {
    public static void init(Context context, String accountId, JSONObject consentObject, final SdkInitializationListener listener) {
        // Account ID and consent are ignored; the real SDK checks the ID.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(null));
    }
}
