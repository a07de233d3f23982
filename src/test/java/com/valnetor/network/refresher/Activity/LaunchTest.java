/*
 * Drives the splash screen against a local server serving one settings line. It then checks the
 * NETWORK_REFRESHER preferences, the ad area, the consent flag and the timed move to Start. The
 * fetch runs on another thread, so the helpers poll and idle the main looper; file_url is static,
 * so tearDown restores it.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.EUGeneralHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The launcher's version, remote settings in MyPref, consent wait, Start; offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("NETWORK_REFRESHER", Context.MODE_PRIVATE);
    private final String oldUrl = EUGeneralHelper.file_url;
    private LocalServer server;

    @After
    public void tearDown() {
        EUGeneralHelper.file_url = oldUrl;
        if (server != null) server.stop();
    }

    @Test
    public void launchStoresSettingsAndOpensStart() throws Exception {
        // The line has seven @-separated sections: two groups of seven ::-separated ids, then five
        // single values. For example x1, x2, x6 and x7 become the ADX keys, m1 and m6 the ADMOB
        // keys, and 1, 1, 0, 2, 1 become decide, INTER_APPOPEN, Splash_Exit_Ads,
        // Check_R0_N1_RN2_NR3 and SPLASH_BANNER.
        SplashActivity_NativeAd_New splash = launch("x1::x2::x3::x4::x5::x6::x7@m1::m2::m3::m4::m5::m6::m7@1@1@0@2@1", "/settings");
        assertEquals("1.40.1.40.4.4", ((TextView) splash.findViewById(R.id.txt_version_code)).getText().toString());

        // SPLASH_BANNER comes from the last section, so the test waits for it before reading the
        // other keys.
        waitFor(() -> pref.contains("SPLASH_BANNER"));
        String[][] stored = {{"adx_banner", "x1"}, {"adx_interstitial", "x2"}, {"adx_rec_banner", "x6"},
                {"ADX_banner_splash", "x7"}, {"ADMOB_banner", "m1"},
                {"ADMOB_rec_banner", "m6"}, {"decide", "1"}, {"INTER_APPOPEN", "1"},
                {"Splash_Exit_Ads", "0"}, {"Check_R0_N1_RN2_NR3", "2"}, {"SPLASH_BANNER", "1"},
                // mode 2: the first five screens "r", the other seven "n"
                {"SplashActivity_NativeAd_New", "r"}, {"RateExitActivity", "r"}, {"StartActivity", "n"}, {"ExitDialog", "n"}};
        for (String[] kv : stored) assertEquals(kv[0], kv[1], pref.getString(kv[0], null));
        ViewGroup banner = splash.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With SPLASH_BANNER set to 1 the banner area is shown holding one child view.
        assertEquals(1, banner.getChildCount());

        // After 5 s consent has finished but nothing has opened; 3 s more opens Start, so the
        // hand-off falls between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(FastSave.getInstance().getBoolean("EEA_USER", true)); // consent: not required
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity()); // once
        assertTrue(splash.isFinishing());
    }

    @Test
    public void shortSettingsLinesStoreNoIdsAndStartStillOpens() throws Exception {
        // No key appears for this line, so there is nothing to wait for and awaitFetch just lets
        // the fetch finish.
        launch("<html>Sign in to the network</html>", "/settings"); // fewer than seven sections
        awaitFetch();
        assertFalse(pref.contains("decide"));

        // Short id groups store no ids, while the five single values are still stored.
        launch("x1::x2@m1@1@1@0@2@0", "/settings"); // id sections with fewer than seven ids
        waitFor(() -> pref.contains("SPLASH_BANNER"));
        assertFalse(pref.contains("adx_banner"));
        assertFalse(pref.contains("ADMOB_banner"));
        assertEquals("2", pref.getString("Check_R0_N1_RN2_NR3", null));
        // 8 s covers the whole consent wait and the delay before Start in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseButtonsCloseTheApp() {
        // No active network makes the splash screen treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no}) {
            SplashActivity_NativeAd_New splash = Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(splash.isFinishing());
        }
        assertFalse(pref.contains("decide"));
    }

    private SplashActivity_NativeAd_New launch(String line, String path) throws Exception {
        if (server != null) server.stop();
        server = LocalServer.start(line);
        EUGeneralHelper.file_url = server.url(path);
        return Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
    }

    /** Waits up to 2 s for the fetch thread to hand its result to the main looper, then runs it. */
    private static void awaitFetch() throws InterruptedException {
        // Sleeps while the looper has nothing queued, at most 100 rounds of 20 ms, then runs
        // whatever is queued; it returns without failing even if nothing arrived.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fetch runs on its own thread and hands its result to the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling the looper each round so a posted result
        // runs before the next check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
