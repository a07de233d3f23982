/*
 * Starts a SpeedTestThread and waits for it on a second thread so the UI thread never blocks, then
 * posts the result back with runOnUiThread, since views change only on the main thread.
 */
package listeners;

import android.view.View;

import com.valnetor.network.refresher.Activity.Speed_Test_Activity;
import com.valnetor.network.refresher.R;

import java.text.DecimalFormat;

import speedtest.SpeedTestThread;

/**
 * A click listener whose int picks what it does. Case 4: Speed_Test_Activity's start button (with the
 * activity and its DecimalFormat) measures the download off the UI thread, then shows the speed on
 * the button and turns the gauge's needle.
 */
public final class SpeedTestClickListener implements View.OnClickListener {

    public final int which;
    public final Object target;
    public final Object argument;

    public SpeedTestClickListener(int which, Object target, Object argument) {
        this.which = which;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (which) {
            case 4:
                // Wrong target or argument types fail here with a ClassCastException at click
                // time.
                Speed_Test_Activity activity = (Speed_Test_Activity) target;
                DecimalFormat df = (DecimalFormat) argument;
                SpeedTestThread task = new SpeedTestThread();
                // Each click replaces speedTestTask and starts another download, even if the
                // previous one is still running.
                activity.speedTestTask = task;
                task.start();
                new Thread(() -> {
                    try {
                        // join() makes the mbps written by run() visible here; if the wait is
                        // interrupted, mbps may still be -1 and the button shows the failure text.
                        task.join();
                    } catch (InterruptedException ignored) {
                    }
                    activity.runOnUiThread(() -> {
                        if (task.mbps < 0) {
                            activity.startButton.setText("Test failed");
                            return;
                        }
                        // With a "0.00" pattern, 12.3456 shows as "12.35 Mbps".
                        activity.startButton.setText(df.format(task.mbps) + " Mbps");
                        activity.findViewById(R.id.iv_needle).setRotation(Speed_Test_Activity.mbpsToGaugeAngle(task.mbps));
                    });
                }).start();
                break;
        }
    }
}
