/*
 * Runs Wifi_Signal_Strength_Activity under Robolectric against a WifiManager shadow that reports
 * three scan results. It checks the gauge, the name and status labels, the network list dialog and
 * the intents the buttons start. setUp fills the shadow once. Each test then sets Wi-Fi, the
 * location switch and the location permission before it builds the activity. After each step that
 * posts work, the test idles the main looper so queued callbacks have run before it asserts.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnetor.network.refresher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiSignalStrengthTest {

    /**
     * The Robolectric application; its system services are the shadows that the tests configure.
     */
    private Application app;
    /**
     * Kept as a field so a test can turn Wi-Fi off before the activity is built.
     */
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // Home at -60 dBm and Office at -75 dBm form the list. The third result has an empty SSID
        // and the strongest level, -40. The tests still expect Home to be shown first and the list
        // to hold two rows, so they also show that the nameless network is skipped even though it
        // is the strongest.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scan("Home", "aa:aa:aa:aa:aa:01", -60, 2437),
                scan("Office", "aa:aa:aa:aa:aa:02", -75, 5180),
                scan("", "aa:aa:aa:aa:aa:03", -40, 2412)));
    }

    /**
     * Builds a scan result by setting its public fields directly. Every result gets the same WPA2
     * capabilities string, so only the name, BSSID, level and frequency differ.
     */
    private static ScanResult scan(String ssid, String bssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    /**
     * Runs every task already queued on the main looper, so work the activity posted has finished
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent from the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setLocationEnabled(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    @Test
    public void scanShowsFirstNetworkAndListTapPicksAnother() {
        // Permission granted and location switched on, which is the path that reaches a scan.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setLocationEnabled(true);
        Wifi_Signal_Strength_Activity activity = Robolectric.setupActivity(Wifi_Signal_Strength_Activity.class);
        idle();

        // The gauge shows the level's absolute value: Home's -60 dBm becomes 60, not the nameless
        // network's 40.
        assertEquals(60f, activity.signalStrengthMeter.getSpeed(), 0f);
        assertEquals("Home", text(activity, R.id.tv_wifi_name));
        // -60 dBm is a good signal, -75 dBm a low one; 2437 MHz is channel 6, 5180 MHz channel 36.
        assertEquals("Good Signal Strength", text(activity, R.id.tv_signal_status));
        assertEquals(app.getColor(R.color.good), ((TextView) activity.findViewById(R.id.tv_signal_status)).getCurrentTextColor());
        // By the standard Wi-Fi channel formulas, (2437 - 2407) / 5 = 6 and (5180 - 5000) / 5 =
        // 36. Indexes 0 and 1 are Home and Office, in scan order.
        assertEquals(6, activity.wifiList.get(0).channel);
        assertEquals(36, activity.wifiList.get(1).channel);

        // Tapping the available-networks row opens wifiListDialog; the idle lets its RecyclerView
        // lay out the rows.
        activity.findViewById(R.id.ll_available_wifi).performClick();
        idle();
        assertTrue(activity.wifiListDialog.isShowing());
        RecyclerView list = activity.wifiListDialog.findViewById(R.id.recycler_view);
        // The network without a name is left out of the list.
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // this line depends on the idle above.
        View officeRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Office", ((TextView) officeRow.findViewById(R.id.tv_ssid)).getText().toString());
        assertEquals("Low Signal Strength", ((TextView) officeRow.findViewById(R.id.tv_signal)).getText().toString());

        // Picking a row closes the dialog and moves the gauge to that network: -75 dBm shows as
        // 75.
        officeRow.performClick();
        idle();
        assertFalse(activity.wifiListDialog.isShowing());
        assertEquals(75f, activity.signalStrengthMeter.getSpeed(), 0f);
        assertEquals("Office", text(activity, R.id.tv_wifi_name));
        assertEquals("Low Signal Strength", text(activity, R.id.tv_signal_status));

        activity.findViewById(R.id.ll_connect_to_wifi).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the info
        // screen's intent rather than this one again.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.ll_wifi_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Network_Info_Activity.class.getName(), info.getComponent().getClassName());
        // The info screen receives the picked network's SSID, not that of the network shown first.
        assertEquals("Office", info.getStringExtra("Network_Name"));
    }

    @Test
    public void wifiOffShowsNoDataView() {
        // Turned off before the activity is built, so the data view is never shown.
        wifiManager.setWifiEnabled(false);
        Wifi_Signal_Strength_Activity activity = Robolectric.setupActivity(Wifi_Signal_Strength_Activity.class);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_data).getVisibility());
    }

    @Test
    public void locationOffFailsHereAndAcceptedResolutionScans() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setLocationEnabled(false);
        Wifi_Signal_Strength_Activity activity = Robolectric.setupActivity(Wifi_Signal_Strength_Activity.class);
        // Without Google Play services the location settings check fails with a plain error.
        long end = System.currentTimeMillis() + 5000;
        // The failure arrives after work done off the main looper. The loop therefore waits up to
        // 5 s of real time, idling every 50 ms to run whatever was posted. If no toast appears,
        // the assertion below fails.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Failed to enable location", ShadowToast.getTextOfLatestToast());
        // No scan has run, so the name label is still empty.
        assertEquals("", text(activity, R.id.tv_wifi_name));

        // Location accepted in the system dialog (request code 100) scans.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("Home", text(activity, R.id.tv_wifi_name));
        // A second scan lists each network once.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        // The count is 2, not 4: the second scan does not add to the first scan's entries, and the
        // nameless network still stays out.
        assertEquals(2, activity.wifiList.size());
    }

    @Test
    public void deniedPermissionForwardsToSettingsDialogThenNoDataView() {
        // The permission is not granted in this test, so building the activity leads to a
        // permission request.
        setLocationEnabled(true);
        // PermissionX's dialog names the permission's group, as a device's package manager holds it.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.LOCATION";
        group.packageName = "android";
        // labelRes gives the group a name the dialog can resolve; any string resource works.
        group.labelRes = android.R.string.untitled;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
        Wifi_Signal_Strength_Activity activity = Robolectric.setupActivity(Wifi_Signal_Strength_Activity.class);
        idle();

        // Answers the request the activity made, using its own request code, so the denial reaches
        // whatever asked for it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Allow the location permission in Settings to see nearby Wi-Fi networks.",
                ((TextView) dialog.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString());

        // The negative button declines opening Settings, which leaves the activity showing the
        // no-data view.
        dialog.findViewById(com.permissionx.guolindev.R.id.negativeBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_data).getVisibility());
    }
}
