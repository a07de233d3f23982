package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

/** Job 1: the launcher's version text, remote settings, consent wait, Start; offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String[] SCREENS = {"SplashActivity_NativeAd_New", "HomeActivity", "SettingActivity",
            "Refreshing_Activity", "RateExitActivity", "StartActivity", "WifiAccessPointActivity",
            "NetworkInfoActivity", "RefreshNetworkActivity", "DeviceInfoActivity", "NetworkTesterActivity", "ExitDialog"};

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
        serve("x1::x2::x3::x4::x5::x6::x7@m1::m2::m3::m4::m5::m6::m7@1@1@0@2@1", "/settings");
        SplashActivity_NativeAd_New splash = Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
        assertEquals("1.40.1.40.4.4", ((TextView) splash.findViewById(R.id.txt_version_code)).getText().toString());

        waitFor(() -> pref.contains("SPLASH_BANNER"));
        assertEquals("x2", pref.getString("adx_interstitial", null));
        assertEquals("x7", pref.getString("ADX_banner_splash", null));
        assertEquals("m1", pref.getString("ADMOB_banner", null));
        assertEquals("m6", pref.getString("ADMOB_rec_banner", null));
        assertEquals("1", pref.getString("decide", null));
        assertEquals("1", pref.getString("INTER_APPOPEN", null));
        assertEquals("0", pref.getString("Splash_Exit_Ads", null));
        assertEquals("2", pref.getString("Check_R0_N1_RN2_NR3", null));
        // mode 2: the first five screens "r", the rest "n"
        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(SCREENS[i], i < 5 ? "r" : "n", pref.getString(SCREENS[i], null));
        }
        // SPLASH_BANNER "1" puts the banner into the splash's ad area
        ViewGroup adLayout = splash.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(1, adLayout.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(FastSave.getInstance().getBoolean("EEA_USER", true));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void modeFiveAndFailedFetchKeepStoredValues() throws Exception {
        serve("a::a::a::a::a::a::a@b::b::b::b::b::b::b@0@0@0@3@0", "/settings");
        launch();
        waitFor(() -> "3".equals(pref.getString("Check_R0_N1_RN2_NR3", null)));
        assertEquals("n", pref.getString("HomeActivity", null));
        assertEquals("r", pref.getString("StartActivity", null));

        // mode 5 stores the line but leaves every screen key as it was
        server.stop();
        serve("c::c::c::c::c::c::c@d::d::d::d::d::d::d@1@0@0@5@0", "/settings");
        launch();
        waitFor(() -> "5".equals(pref.getString("Check_R0_N1_RN2_NR3", null)));
        assertEquals("1", pref.getString("decide", null));
        assertEquals("n", pref.getString("HomeActivity", null));
        assertEquals("r", pref.getString("StartActivity", null));

        // a fetch that fails (404) stores nothing
        server.stop();
        serve("e::e::e::e::e::e::e@f::f::f::f::f::f::f@0@0@0@4@0", "/missing");
        launch();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", pref.getString("Check_R0_N1_RN2_NR3", null));
        assertEquals("d", pref.getString("ADMOB_banner", null));
        assertEquals("r", pref.getString("StartActivity", null));
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseButtonsCloseTheApp() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no}) {
            SplashActivity_NativeAd_New splash = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(splash.isFinishing());
        }
        assertFalse(pref.contains("decide"));
    }

    private void serve(String line, String path) throws Exception {
        server = LocalServer.start(line);
        EUGeneralHelper.file_url = server.url(path);
    }

    private static SplashActivity_NativeAd_New launch() {
        return Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
    }

    /** The fetch runs on its own thread and hands its result to the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
