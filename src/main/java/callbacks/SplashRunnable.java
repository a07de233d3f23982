/*
 * Dispatches on which to a piece of splash work; only 0 does anything, and other values return at
 * once. Case 0 shows a consent dialog, and saveAndApply stores the answer and then applies it.
 */
package callbacks;

import android.app.AlertDialog;
import android.content.Context;

import com.valnetor.network.refresher.Activity.SplashActivity;

/**
 * Work SplashActivity runs off the main thread; the int picks it.
 * 0: no consent is stored yet, so the user is asked once (on the UI thread); the answer is stored
 * as user_consent in ConsentPrefs and applied.
 */
public class SplashRunnable implements Runnable {

    private final SplashActivity activity;
    private final int which;

    public SplashRunnable(SplashActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void run() {
        switch (which) {
            case 0:
                // run is called off the main thread, so the dialog is built on the UI thread.
                // setCancelable(false) stops back or an outside tap from dismissing it, so one of
                // the two answers is always stored.
                activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                        .setTitle("Personalized ads")
                        .setMessage("Can we use your data to show you ads that suit you?")
                        .setPositiveButton("Yes", (dialog, button) -> saveAndApply("GDPR_PERSONALIZED"))
                        .setNegativeButton("No", (dialog, button) -> saveAndApply("GDPR_NON_PERSONALIZED"))
                        .setCancelable(false)
                        .show());
                break;
        }
    }

    private void saveAndApply(String consent) {
        // The answer is stored before it is applied. apply() writes in the background rather than
        // blocking the UI thread.
        activity.getSharedPreferences("ConsentPrefs", Context.MODE_PRIVATE).edit().putString("user_consent", consent).apply();
        activity.applyConsent(consent);
    }
}
