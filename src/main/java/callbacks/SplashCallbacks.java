/*
 * A holder only: it keeps the SplashActivity for dialog button code to call into.
 */
package callbacks;

import com.valnetor.network.refresher.Activity.SplashActivity;

/**
 * Holds the SplashActivity that a dialog button acts on.
 */
public class SplashCallbacks {

    public final SplashActivity activity;

    public SplashCallbacks(SplashActivity activity) {
        this.activity = activity;
    }
}
