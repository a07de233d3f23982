/*
 * Fakes one Wi-Fi connection and two ready SIM slots through Robolectric shadows, then checks
 * which tabs NetworkInfoActivity offers, the text each tab shows, and where back leads. The
 * selected tab is the disabled one, and tapping a tab swaps the fragment below it. start and tap
 * both idle the main looper so posted work runs before the checks.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.valnetor.network.refresher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoActivityTest {

    /**
     * JUnit builds a new instance for each test, so these fields and the setup in setUp start
     * fresh every time.
     */
    private Application app;
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private NetworkInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The WifiInfo is filled through its shadow and installed as the connection info, so the
        // Wi-Fi tab reads these values.
        wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiInfo).setRssi(-55);
        shadowOf(wifiInfo).setFrequency(2437);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        DhcpInfo dhcp = new DhcpInfo();
        // The Gateway assertion expects this value to be shown as 192.168.1.1.
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wifiManager).setDhcpInfo(dhcp);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager tm = shadowOf(telephony);
        // Both slots are ready, so both SIM tabs are offered.
        tm.setSimState(0, TelephonyManager.SIM_STATE_READY);
        tm.setSimState(1, TelephonyManager.SIM_STATE_READY);
        // Each slot gets its own IMEI, which its SIM tab shows.
        tm.setImei(0, "350000000000001");
        tm.setImei(1, "350000000000002");
        // Set once on the telephony manager that both slots use.
        tm.setSimOperator("40410");
        // LTE is expected to read as "4G" on the SIM tab.
        tm.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // the phone's whole list: the i-th cell is the i-th SIM's
        tm.setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-97).build()).build(),
                CellInfoGsmBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-87).build()).build()));
        // Both subscription ids map to the same TelephonyManager, so what tells the slots apart is
        // the slot index and the order of the cell list.
        tm.setTelephonyManagerForSubscriptionId(11, telephony);
        tm.setTelephonyManagerForSubscriptionId(12, telephony);
        // Data roaming 1 on slot 0 is expected as "Enabled"; slot 1 has 0.
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).setCarrierName("Carrier One")
                        .setCountryIso("in").setIccId("8991000000000000001").setDataRoaming(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).setCarrierName("Carrier Two")
                        .setCountryIso("gb").setIccId("8944000000000000002").setDataRoaming(0).buildSubscriptionInfo());
    }

    private void start(Intent intent) {
        // Robolectric runs the full create, start and resume setup before the first idle.
        activity = Robolectric.buildActivity(NetworkInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each argument is the expected enabled state; the tab being shown is the one disabled.
     */
    private void assertTabs(boolean wifi, boolean sim1, boolean sim2) {
        assertEquals(wifi, activity.findViewById(R.id.btn_wifi).isEnabled());
        assertEquals(sim1, activity.findViewById(R.id.btn_sim1).isEnabled());
        assertEquals(sim2, activity.findViewById(R.id.btn_sim2).isEnabled());
    }

    @Test
    public void tabsShowWifiAndEachSimSlot() {
        start(new Intent(app, NetworkInfoActivity.class));

        // With Wi-Fi connected, the Wi-Fi tab opens first.
        assertTabs(false, true, true);
        assertEquals("SSID : HomeNet", text(R.id.tv_ssid));
        assertEquals("IP Address : 192.168.1.20", text(R.id.tv_ip_address));
        assertEquals("Gateway : 192.168.1.1", text(R.id.tv_gateway));
        assertEquals("Link Speed : 72 Mbps", text(R.id.tv_link_speed));
        assertEquals("Signal Strength : -55 dBm", text(R.id.tv_signal_strength));
        assertEquals("Frequency : 2437 MHz", text(R.id.tv_frequency));

        tap(R.id.btn_sim1);
        assertTabs(true, false, true);
        assertEquals("Operator Name : Carrier One", text(R.id.tv_operator_name));
        assertEquals("Network Operator Code : 40410", text(R.id.tv_operator_code));
        assertEquals("Network Type : 4G", text(R.id.tv_network_type));
        assertEquals("Country ISO : in", text(R.id.tv_country_iso));
        assertEquals("Data Roaming : Enabled", text(R.id.tv_data_roaming));
        // -97 is the RSRP set on the LTE cell, first in the list.
        assertEquals("Signal Strength : -97 dBm", text(R.id.tv_signal_strength));
        assertEquals("SIM Serial No : 8991000000000000001", text(R.id.tv_serial_no));
        assertEquals("IMEI : 350000000000001", text(R.id.tv_imei));

        tap(R.id.btn_sim2);
        assertTabs(true, true, false);
        assertEquals("Operator Name : Carrier Two", text(R.id.tv_operator_name));
        // -87 is the RSSI set on the GSM cell, second in the list.
        assertEquals("Signal Strength : -87 dBm", text(R.id.tv_signal_strength));
        assertEquals("IMEI : 350000000000002", text(R.id.tv_imei));

        // back to the Wi-Fi tab: the kept fragment is shown again and Update reads the link anew
        shadowOf(wifiInfo).setRssi(-70);
        tap(R.id.btn_wifi);
        assertTabs(false, true, true);
        assertEquals("Signal Strength : -70 dBm", text(R.id.tv_signal_strength));
        // Null shows the SIM fragment's views are no longer in the hierarchy.
        assertNull(activity.findViewById(R.id.tv_operator_name));
    }

    @Test
    public void withoutWifiTheFirstReadySimOpensAndMissingSourcesAreHidden() {
        // No Wi-Fi hides its tab, and an absent slot 0 hides SIM1.
        wifiManager.setWifiEnabled(false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        start(new Intent(app, NetworkInfoActivity.class));

        // GONE, not just disabled: a source that is not there has no tab at all.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_wifi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sim1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sim2).getVisibility());
        // SIM2 is the only source left, so it opens selected and shows slot 1's carrier.
        assertFalse(activity.findViewById(R.id.btn_sim2).isEnabled());
        assertEquals("Operator Name : Carrier Two", text(R.id.tv_operator_name));
    }

    @Test
    public void backOpensStartOnlyWhenComingFromStart() {
        start(new Intent(app, NetworkInfoActivity.class).putExtra("is_from_start", true));
        tap(R.id.iv_back);
        assertTrue(activity.isFinishing());
        // With is_from_start true, back opens Start as well as finishing.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity without the extra replaces the field.
        start(new Intent(app, NetworkInfoActivity.class));
        tap(R.id.iv_back);
        assertTrue(activity.isFinishing());
        // The earlier Start intent was already taken, so null means this back press started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
