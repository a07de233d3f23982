/*
 * Checks that the network info screen fills its fields from the connected Wi-Fi's connection info,
 * DHCP data and scan results, and redraws when new scan results are broadcast. setUp grants
 * location access, turns Wi-Fi on and keeps the shadow WifiManager. Each test seeds that shadow
 * before the activity is built, because the screen reads it while it starts. connect() and scan()
 * supply the seeded values that the assertions expect, and text() reads them back from the screen.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valnetor.network.refresher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoDetailsTest {

    /**
     * The same BSSID is given to the connection info and to one scan result, so the screen can
     * find the connected network's scan entry.
     */
    private static final String BSSID = "aa:bb:cc:dd:ee:01";

    private Application app;
    private WifiManager wifiManager;
    private ShadowWifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Recent Android versions return scan results and connection details only to apps that
        // hold fine location permission, so it is granted before anything is read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        wifi = shadowOf(wifiManager);
    }

    /**
     * Every result is named "Home", so only the BSSID can tell the entries apart. The capabilities
     * string is the bracketed form that the screen turns into the encryption text.
     */
    private static ScanResult scan(String bssid, String capabilities, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = "Home";
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.frequency = frequency;
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets a fixed connected network on the shadow: 144 Mbps, -58 dBm and 2437 MHz. The expected
     * texts below are derived from these numbers.
     */
    private void connect() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID("Home");
        shadowInfo.setBSSID(BSSID);
        shadowInfo.setLinkSpeed(144);
        shadowInfo.setRssi(-58);
        shadowInfo.setFrequency(2437);
        shadowInfo.setInetAddress(InetAddress.getByName("192.168.1.100"));
        wifi.setConnectionInfo(info);
    }

    @Test
    public void connectedNetworkShowsItsDetails() throws Exception {
        connect();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0808_0808;
        dhcp.dns2 = 0x0101_0101;
        wifi.setDhcpInfo(dhcp);
        // An open network with a different BSSID comes first in the list. Because "WPA / WPA2" is
        // still expected, the screen must match by BSSID and not take the first entry.
        wifi.setScanResults(Arrays.asList(
                scan("aa:bb:cc:dd:ee:99", "[ESS]", 5180),
                scan(BSSID, "[WPA2-PSK-CCMP][ESS]", 2437)));

        ActivityController<Network_Info_Activity> controller = Robolectric.buildActivity(Network_Info_Activity.class).setup();
        Network_Info_Activity activity = controller.get();
        // Runs work the activity posted to the main looper during setup before any field is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_data).getVisibility());
        // The SSID is shown as WifiInfo returns it, with the surrounding quotes.
        assertEquals("\"Home\"", text(activity, R.id.txt_ssid));
        assertEquals(BSSID, text(activity, R.id.txt_bssid));
        assertEquals("144 Mbps", text(activity, R.id.txt_speed));
        assertEquals("-58 dBm", text(activity, R.id.txt_strength));
        assertEquals("WPA / WPA2", text(activity, R.id.txt_encryption));
        // 2437 MHz is 2.4 GHz channel 6: (2437 - 2407) / 5 = 6.
        assertEquals("6", text(activity, R.id.txt_channel));
        // The frequency is shown in GHz: 2437 / 1000 = 2.437.
        assertEquals("2.437 GHz", text(activity, R.id.txt_frequency));
        assertEquals("192.168.1.100", text(activity, R.id.txt_ip));
        assertEquals("8.8.8.8", text(activity, R.id.txt_dns1));
        assertEquals("1.1.1.1", text(activity, R.id.txt_dns2));

        // New scan results reach the screen through its receiver, one however often it resumes.
        controller.pause().resume().pause().resume();
        // After two pause/resume cycles there is still exactly one scan-results receiver, so the
        // screen does not stack a new registration on each resume.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).size());
        // The matching network now reports WEP, so the encryption text changes only if the
        // broadcast reaches the receiver and the screen reads the new list.
        wifi.setScanResults(Arrays.asList(scan(BSSID, "[WEP][ESS]", 2437)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEP", text(activity, R.id.txt_encryption));
    }

    @Test
    public void connectedWithoutDhcpInfoStillResumes() throws Exception {
        connect();
        wifi.setScanResults(Arrays.asList(scan(BSSID, "[WPA2-PSK-CCMP][ESS]", 2437)));

        ActivityController<Network_Info_Activity> controller = Robolectric.buildActivity(Network_Info_Activity.class).setup();
        assertEquals("\"Home\"", text(controller.get(), R.id.txt_ssid));
        assertEquals("", text(controller.get(), R.id.txt_dns1));
    }

    @Test
    public void unknownSsidShowsNoDataViewAndToast() {
        // No connection info is seeded, so the shadow reports no known SSID, and the screen takes
        // its not-connected path.
        Network_Info_Activity activity = Robolectric.setupActivity(Network_Info_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_data).getVisibility());
        // The expected toast text ends with two dots.
        assertEquals("Wi-Fi not connected..", ShadowToast.getTextOfLatestToast());
    }
}
