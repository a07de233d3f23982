/*
 * Runs the network tester end to end against a LocalServer. Each test points the static
 * SpeedTestThread.download_url at that server, builds Speed_Test_Activity and clicks its start
 * button. awaitResult() then waits for the button text to leave "Test Now". The result and the
 * needle angle are checked against the task's measured mbps and mbpsToGaugeAngle. tearDown resets
 * the static URL and stops the server, because both would otherwise carry over into later tests.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.valnetor.network.refresher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

import localserver.LocalServer;
import speedtest.SpeedTestThread;

/** The network tester measures the download from the local server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    /**
     * Kept in a field only so tearDown can stop it, even when an assertion fails.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        SpeedTestThread.download_url = null;
        if (server != null) {
            server.stop();
        }
    }

    /** Idles the main looper until the button no longer shows "Test Now" (10 s at most). */
    private static String awaitResult(Button button) throws InterruptedException {
        // The download runs on another thread, so the loop sleeps 20 ms to let it progress and
        // then idles the main looper to run the UI updates it posted. It returns whatever text is
        // shown after 10 s, even if it is still "Test Now".
        long end = System.currentTimeMillis() + 10_000;
        while (button.getText().toString().equals("Test Now") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return button.getText().toString();
    }

    @Test
    public void testNowShowsMeasuredSpeedAndTurnsGauge() throws Exception {
        server = LocalServer.start("");
        // Points the download at the running local server before the activity is built.
        SpeedTestThread.download_url = server.url("/download?bytes=2000000");
        Speed_Test_Activity activity = Robolectric.setupActivity(Speed_Test_Activity.class);
        // no angle the gauge can show, so the check below sees that the click turned it
        activity.findViewById(R.id.iv_needle).setRotation(-1);

        activity.startButton.performClick();
        String shown = awaitResult(activity.startButton);

        double mbps = activity.speedTestTask.mbps;
        assertTrue(shown, mbps > 0);
        // The result uses the "#.##" pattern, up to two decimals without trailing zeros. For
        // example, 12.5 is shown as "12.5 Mbps" and 3.0 as "3 Mbps".
        assertEquals(new DecimalFormat("#.##").format(mbps) + " Mbps", shown);
        // The needle is set to exactly the angle mbpsToGaugeAngle gives for the measured speed.
        assertEquals(Speed_Test_Activity.mbpsToGaugeAngle(mbps), activity.findViewById(R.id.iv_needle).getRotation(), 0);
    }

    @Test
    public void gaugeAngleSegmentBoundariesMatchTheComment() {
        // These are the segment ends of the mapping: 1 Mbps gives 30°, 2.5 gives 45°, 10 gives
        // 90°, 30 gives 150°, 50 gives 180° and 100 gives 240°.
        assertEquals(30, Speed_Test_Activity.mbpsToGaugeAngle(1));
        assertEquals(45, Speed_Test_Activity.mbpsToGaugeAngle(2.5));
        assertEquals(90, Speed_Test_Activity.mbpsToGaugeAngle(10));
        assertEquals(150, Speed_Test_Activity.mbpsToGaugeAngle(30));
        assertEquals(180, Speed_Test_Activity.mbpsToGaugeAngle(50));
        assertEquals(240, Speed_Test_Activity.mbpsToGaugeAngle(100));
        // Any speed above 100 Mbps maps back to 0.
        assertEquals(0, Speed_Test_Activity.mbpsToGaugeAngle(100.5));
    }

    @Test
    public void unreachableServerShowsFailureText() throws Exception {
        // The server is started only to get a valid URL and is stopped before the test, so the
        // download finds nothing listening.
        LocalServer stopped = LocalServer.start("");
        SpeedTestThread.download_url = stopped.url("/download?bytes=1000");
        stopped.stop();
        Speed_Test_Activity activity = Robolectric.setupActivity(Speed_Test_Activity.class);

        activity.startButton.performClick();

        assertEquals("Test failed", awaitResult(activity.startButton));
        // After a failure the needle stays at 0.
        assertEquals(0, activity.findViewById(R.id.iv_needle).getRotation(), 0);
    }
}
