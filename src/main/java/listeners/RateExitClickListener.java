/*
 * One class serves several buttons; each instance keeps the activity and an index fixed at
 * construction, and an index outside 0 to 2 makes the click do nothing.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.valnetor.network.refresher.Utils.ConstantMethod;

/**
 * Rate_Exit_Activity's controls; the int picks one. 0: rate now opens the store page, 1: exit
 * closes the app's activities, 2: back finishes the screen.
 */
public class RateExitClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int which;

    public RateExitClickListener(Activity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        switch (which) {
            case 0:
                ConstantMethod.RateApp(activity);
                break;
            case 1:
                // Finishes this activity and the ones below it in the task with the same affinity.
                activity.finishAffinity();
                break;
            case 2:
                activity.finish();
                break;
        }
    }
}
