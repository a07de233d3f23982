/*
 * Fakes a connected phone through Robolectric shadows, points the settings URL at a local server,
 * and then walks the launch path. The splash activity is built, and the paused main looper is
 * advanced until the splash starts the next screen. The intent it started is used to build
 * StartActivity. Looper time moves through idleFor, so delayed posts run without real waiting. The
 * server is stopped in finally whatever happens.
 */
package com.valnetor.network.refresher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnetor.network.refresher.Activity.SplashActivity_NativeAd_New;
import com.valnetor.network.refresher.Activity.StartActivity;
import com.valnetor.network.refresher.Utils.EUGeneralHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import localserver.LocalServer;

/**
 * The README's start command (mvn test -Pstart), not a test: starts the launcher under Robolectric
 * with the stand-ins, follows it to the Start screen, prints what each screen shows and, where
 * native graphics loads, saves a screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so file_url already points at a live server when
        // app code reads it.
        LocalServer server = LocalServer.start("a1::a2::a3::a4::a5::a6::a7@b1::b2::b3::b4::b5::b6::b7@0@1@0@5@0");
        EUGeneralHelper.file_url = server.url("/settings");
        // Start's rate icon bounces forever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        // The host as a phone is: connected to a Wi-Fi network, one active SIM on a registered
        // cell, an IMEI per slot and the phone permission granted.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Connection info for the Wi-Fi network the phone is on: its SSID and an RSSI of -58 dBm.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Lantern-Home");
        shadowOf(wifi).setRssi(-58);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // One active subscription in SIM slot 0, with its carrier, country and network codes.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Nordlicht Mobil")
                        .setCountryIso("de").setIccId("8949010000000000001").setMcc("262").setMnc("01").buildSubscriptionInfo());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // One IMEI per slot, for slots 0 and 1.
        shadowOf(telephony).setDeviceId(0, "356938035643809");
        shadowOf(telephony).setDeviceId(1, "356938035643817");
        // The only cell is a registered LTE cell with an RSRP of -97 dBm.
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-97).build()).build()));
        try {
            // setup runs create, start and resume and makes the window visible, so the decor view
            // is laid out before show reads it.
            Activity splash = Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
            // Real time, which idleFor does not give: work running off the main looper gets a
            // second to finish and post its results.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            show("splash", splash);

            // Ten seconds of looper time run every delayed post due in that span. If the splash
            // started nothing by then, next is null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            show("start", start);
        } finally {
            // Runs even when a screen throws, so the server never outlives the run.
            server.stop();
        }
    }

    /**
     * Prints the screen's visible texts, then draws the decor view into a bitmap, but only when
     * graphics mode is NATIVE. Bitmap.createBitmap throws if the view has zero width or height, so
     * the view must already be laid out.
     */
    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(activity.getWindow().getDecorView());
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and a later run overwrites a file of
            // the same name.
            File file = new File("target/screenshot-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file.getAbsolutePath());
        }
    }

    /**
     * Walks the view tree depth first, in child order. An invisible or gone view ends the walk for
     * its whole subtree, and TextViews with empty text print nothing. For example, a visible
     * parent with a hidden child that holds "OK" prints nothing for that child.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
