/*
 * A callback object that SplashActivity hands to InMobi's init; it holds the activity and acts
 * only when init completes.
 */
package callbacks;

import android.content.Intent;

import com.inmobi.sdk.SdkInitializationListener;
import com.valnetor.network.refresher.Activity.SplashActivity;
import com.valnetor.network.refresher.Activity.StartActivity;

/**
 * Ends SplashActivity's chain once InMobi's init completes: opens StartActivity and finishes the
 * splash. An init error only leaves the ads out, so the app goes on either way.
 */
public class InMobiInitListener implements SdkInitializationListener {

    private final SplashActivity activity;

    public InMobiInitListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * error is never read, so success and failure take the same path. finish follows startActivity
     * so back does not return to the splash.
     */
    @Override
    public void onInitializationComplete(Error error) {
        activity.startActivity(new Intent(activity, StartActivity.class));
        activity.finish();
    }
}
