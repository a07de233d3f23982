/*
 * Tests StartActivity's dashboard. It reads the Wi-Fi connection, the active SIM subscriptions and
 * the cell signal strengths. It shows each as a row with a dBm value, a band label and a colored
 * box. The tests also cover the permission gate behind the refresh and network-info buttons, the
 * store rating link, the remove-ads dialog, and Back opening ExitActivity. Each test configures
 * Robolectric's system-service shadows first and then builds a fresh activity, because the
 * readings are taken during setup. Started activities are read from the application's shadow,
 * which queues every launch whichever activity made it.
 */
package com.valnetor.network.refresher.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.*;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.*;
import android.view.View;
import android.view.animation.*;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.karumi.dexter.DexterActivity;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.MyBounceInterpolator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Arrays;

/** The Start screen: signal bands, permissions, rate, remove ads, and Back to the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Shared application whose shadow grants or denies permissions and collects every started
     * intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The rate icon bounces forever: with frames on, a looper idle never ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void showsWifiAndSimBandsAndBouncesRateIcon() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // The Wi-Fi row reads the connection info set below: SSID "HomeNet" at RSSI -60.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setRssi(-60);
        shadowOf(wifi).setConnectionInfo(info);
        // Two subscriptions with ids 1 and 2; sim() puts them in slots 0 and 1.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim(1, "CarrierOne"), sim(2, "CarrierTwo"));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Both slots get an IMEI; the next test shows a single-SIM phone where only slot 0 has
        // one.
        shadowOf(telephony).setDeviceId(0, "3501");
        shadowOf(telephony).setDeviceId(1, "3502");
        // Cells are matched to SIMs in list order: the LTE RSRP of -44 becomes SIM 1's value and
        // the GSM RSSI of -101 becomes SIM 2's, as the rows below assert.
        shadowOf(telephony).setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-44).build()).build(),
                CellInfoGsmBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-101).build()).build()));

        StartActivity a = start();
        assertTrue(a.tv_wifi_name.getText().toString().contains("HomeNet"));
        // Band examples from this test and the next: -44 is "Good" on orange, -60 and -70 are
        // "Average" on green, and -90 and -101 are "Poor" on red.
        assertRow(a.rl_main_wifi, a.tv_signal_strength_value_wifi, "-60", a.rl_wifi_status, a.tv_wifi_status, "Average", R.color.green);
        assertEquals("CarrierOne", a.tv_sim1_name.getText().toString());
        assertRow(a.rl_main_sim1, a.tv_signal_strength_value_sim1, "-44", a.rl_sim1_status, a.tv_sim1_status, "Good", R.color.orange);
        assertEquals("CarrierTwo", a.tv_sim2_name.getText().toString());
        assertRow(a.rl_main_sim2, a.tv_signal_strength_value_sim2, "-101", a.rl_sim2_status, a.tv_sim2_status, "Poor", R.color.red);

        // a 1000 ms bounce that starts again when it ends
        Animation bounce = a.iv_rate_us.getAnimation();
        assertEquals(1000, bounce.getDuration());
        assertTrue(bounce.getInterpolator() instanceof MyBounceInterpolator);
        // The first call fixes the start time at 1000; the second comes 1100 ms later, past the
        // 1000 ms duration, so the bounce ends, and by then the view must carry a new animation
        // object.
        bounce.getTransformation(1000, new Transformation());
        bounce.getTransformation(2100, new Transformation());
        assertTrue(bounce.hasEnded());
        assertNotSame(bounce, a.iv_rate_us.getAnimation());
    }

    @Test
    public void simRowsShowWithOneImeiFewerCellsOrNoPhonePermission() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // One registered LTE cell with RSRP -90, shared by all three activities built in this
        // test.
        shadowOf(telephony).setAllCellInfo(Arrays.asList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build()).build()));
        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);

        // A single-SIM phone has no IMEI for slot 1.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // One subscription, with only slot 0's IMEI set below.
        shadowOf(subscriptions).setActiveSubscriptionInfos(sim(1, "CarrierOne"));
        shadowOf(telephony).setDeviceId(0, "3501");
        StartActivity a = start();
        assertEquals("CarrierOne", a.tv_sim1_name.getText().toString());
        assertRow(a.rl_main_sim1, a.tv_signal_strength_value_sim1, "-90", a.rl_sim1_status, a.tv_sim1_status, "Poor", R.color.red);

        // Two SIMs and one reported cell: SIM 2 has no strength, and "-70" stands in.
        shadowOf(subscriptions).setActiveSubscriptionInfos(sim(1, "CarrierOne"), sim(2, "CarrierTwo"));
        // Adding slot 1's IMEI together with the second subscription makes SIM 2's row appear,
        // even though only one cell is reported.
        shadowOf(telephony).setDeviceId(1, "3502");
        // A new activity is built because the readings are taken during setup; the earlier one is
        // left as it is.
        a = start();
        assertRow(a.rl_main_sim1, a.tv_signal_strength_value_sim1, "-90", a.rl_sim1_status, a.tv_sim1_status, "Poor", R.color.red);
        assertEquals("CarrierTwo", a.tv_sim2_name.getText().toString());
        assertRow(a.rl_main_sim2, a.tv_signal_strength_value_sim2, "-70", a.rl_sim2_status, a.tv_sim2_status, "Average", R.color.green);

        // Without the phone permission one SIM is read through TelephonyManager.
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        // Without READ_PHONE_STATE, this operator name is what becomes SIM 1's name.
        shadowOf(telephony).setSimOperatorName("CarrierSolo");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DATA_ROAMING, 0); // as a phone has it
        a = start();
        assertEquals("CarrierSolo", a.tv_sim1_name.getText().toString());
        assertRow(a.rl_main_sim1, a.tv_signal_strength_value_sim1, "-90", a.rl_sim1_status, a.tv_sim1_status, "Poor", R.color.red);
    }

    @Test
    public void deniedPermissionShowsToastAndGrantedOnesOpenHomeAndNetworkInfo() {
        // Location is left ungranted so that the first refresh tap ends in a denial.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        StartActivity a = start();
        // The tap starts Dexter's permission activity, and building it from the recorded intent
        // runs its request.
        a.findViewById(R.id.rl_refresh).performClick();
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, assertStarted(DexterActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        // One denied result answers the request that Dexter actually made.
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("AutoSignalRefresh need Locate, Phone and Storage permissions. Please allow permissions to work application properly."));
        // After the toast, the next queued intent is the system permission prompt, and the one
        // after it is null, so neither HomeActivity nor any other screen opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction()); // the system prompt
        assertNull(nextStarted());

        // With all three permissions granted, refresh opens HomeActivity and keeps StartActivity
        // alive, while network info passes is_from_start as true and finishes StartActivity.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        a.findViewById(R.id.rl_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(HomeActivity.class);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.rl_network_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assertStarted(NetworkInfoActivity.class).getBooleanExtra("is_from_start", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateOpensStoreAndRemoveAdsBuyUnlocksNothing() {
        // The rate icon needs no permissions or services set up.
        StartActivity a = start();
        a.iv_rate_us.performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is built from the package name.
        assertEquals("market://details?id=com.valnetor.network.refresher", rate.getDataString());

        // Runs any work posted by the rate tap before the remove-ads dialog is opened.
        shadowOf(Looper.getMainLooper()).idle();
        a.iv_remove_ads.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.dialog_conform_btn_no)).getText().toString());
        TextView buy = dialog.findViewById(R.id.dialog_conform_btn_yes);
        assertEquals("BUY", buy.getText().toString());
        // BUY only closes the dialog: REMOVE_ADS stays false, the icon stays visible and nothing
        // is launched.
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, a.iv_remove_ads.getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void backOpensExitWhoseYesClosesAndNoReturnsToStart() {
        StartActivity a = start();
        // Back launches ExitActivity without finishing StartActivity.
        a.onBackPressed();
        Intent exit = assertStarted(ExitActivity.class);
        assertFalse(a.isFinishing());

        // Each button is tested on its own ExitActivity built from the same intent, so both
        // branches start from a fresh screen.
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
        // Yes finishes without starting anything; No, below, reopens StartActivity and finishes
        // too.
        assertNull(nextStarted());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertStarted(StartActivity.class);
        assertTrue(no.isFinishing());
    }

    /**
     * setup() runs create, start, resume and visible, so the signal rows are filled by the time
     * this returns.
     */
    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Every call takes one entry off the application's single queue of started intents and returns
     * null when it is empty.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes the next started intent and checks its target class; if nothing was started, it
     * throws instead of failing an assertion.
     */
    private Intent assertStarted(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The row must be visible, the dBm and band texts must match exactly, and the box's background
     * must be a ColorDrawable of the given color resource; any other drawable type fails with a
     * ClassCastException.
     */
    private void assertRow(View row, TextView value, String dbm, View box, TextView status, String band, int color) {
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(dbm, value.getText().toString());
        assertEquals(band, status.getText().toString());
        assertEquals(app.getColor(color), ((ColorDrawable) box.getBackground()).getColor());
    }

    /**
     * The id also sets the slot index to id - 1 and the ICC id suffix, so sim(1, ...) is slot 0
     * and sim(2, ...) is slot 1; country and network codes are the same for both.
     */
    private static SubscriptionInfo sim(int id, String carrier) {
        return SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(id - 1).setCarrierName(carrier)
                .setCountryIso("us").setIccId("8901" + id).setMcc("310").setMnc("260").buildSubscriptionInfo();
    }
}
