/*
 * Shows the device's current Wi-Fi connection in seven rows. onCreateView looks up the rows and
 * runs Update once. Update re-reads WifiInfo and DhcpInfo each time it is called, so calling it
 * again refreshes the tab. It needs the rows from onCreateView and an attached fragment for
 * requireContext.
 */
package com.valnetor.network.refresher.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnetor.network.refresher.R;

/**
 * The Wi-Fi tab of NetworkInfoActivity: the current connection's details from WifiManager.
 */
public class WifiFragment extends Fragment {

    /**
     * Found once in onCreateView and rewritten by every Update.
     */
    TextView tv_ssid, tv_bssid, tv_ip_address, tv_gateway, tv_link_speed, tv_signal_strength, tv_frequency;

    public static WifiFragment newInstance() {
        return new WifiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi, container, false);
        tv_ssid = view.findViewById(R.id.tv_ssid);
        tv_bssid = view.findViewById(R.id.tv_bssid);
        tv_ip_address = view.findViewById(R.id.tv_ip_address);
        tv_gateway = view.findViewById(R.id.tv_gateway);
        tv_link_speed = view.findViewById(R.id.tv_link_speed);
        tv_signal_strength = view.findViewById(R.id.tv_signal_strength);
        tv_frequency = view.findViewById(R.id.tv_frequency);
        Update(getArguments());
        return view;
    }

    /**
     * Reads the connection again and shows it. The bundle carries nothing. Any exception (e.g. no
     * DHCP info) is only printed, so the rows filled before it keep their values.
     */
    @SuppressLint("SetTextI18n")
    public void Update(Bundle bundle) {
        try {
            // WifiManager is taken from the application context rather than the fragment's, so the
            // service is not tied to the hosting activity.
            WifiManager wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getSSID wraps a name in double quotes, so removing them turns "Home" into Home.
            // formatIpAddress turns the int address into dotted form, for example 192.168.1.5.
            tv_ssid.setText("SSID : " + wifiInfo.getSSID().replace("\"", ""));
            tv_bssid.setText("BSSID : " + wifiInfo.getBSSID());
            tv_ip_address.setText("IP Address : " + Formatter.formatIpAddress(wifiInfo.getIpAddress()));
            tv_link_speed.setText("Link Speed : " + wifiInfo.getLinkSpeed() + " Mbps");
            tv_signal_strength.setText("Signal Strength : " + wifiInfo.getRssi() + " dBm");
            tv_frequency.setText("Frequency : " + wifiInfo.getFrequency() + " MHz");

            // The gateway comes from DHCP and is written last, so a failure here touches only this
            // row.
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            tv_gateway.setText("Gateway : " + Formatter.formatIpAddress(dhcpInfo.gateway));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
