/*
 * Shows details of the currently connected Wi-Fi network. Each onResume registers a fresh
 * WifiScanReceiver and stores the WifiManager and its connection info in fields. It then either
 * shows the no-data layout or calls updateWifiDetails, which reads those fields, finds the
 * matching scan result for encryption and frequency, and fills the text views. onPause unregisters
 * the receiver from the latest onResume, so the two calls stay paired. The settings button opens
 * the system Wi-Fi settings screen, and a banner ad is loaded at creation.
 */
package com.valnetor.network.refresher.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.valnetor.network.refresher.R;

import java.util.List;

import ads.BannerAds;
import listeners.WifiScanReceiver;

public class Network_Info_Activity extends AppCompatActivity {

    public String ssid;
    public TextView ssidText, bssidText, speedText, strengthText, encryptionText;
    public TextView channelText, frequencyText, ipText, dns1Text, dns2Text;
    public RelativeLayout noDataLayout, dataLayout;
    public ImageView backButton;
    public WifiManager wifiManager;
    public WifiInfo wifiInfo;
    /**
     * Replaced on every onResume; onPause unregisters whichever instance is current at that
     * moment.
     */
    public WifiScanReceiver scanReceiver;

    /**
     * Needs wifiManager and wifiInfo to be set by onResume first. Returns without touching any
     * view when fine location permission is missing or getScanResults gives null, so the data
     * layout keeps whatever it showed before.
     */
    @SuppressLint("MissingPermission")
    public final void updateWifiDetails() {

        int rssi = 0;
        int speed = wifiInfo.getLinkSpeed();
        String bssid = wifiInfo.getBSSID();
        String capabilities = null;
        String encryption = "";
        int frequency = 0;

        // Details are only shown when location access and scan results are available
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            wifiInfo.getMacAddress();

            // The scan results are searched for the entry whose BSSID matches the connected one;
            // if several match, the last one wins. When none match, capabilities stays empty and
            // frequency stays 1.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                capabilities = "";
                frequency = 1;
                for (int i = 0; i < scanResults.size(); i++) {
                    if (scanResults.get(i).BSSID.equals(wifiInfo.getBSSID())) {
                        capabilities = scanResults.get(i).capabilities;
                        frequency = scanResults.get(i).frequency;
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        rssi = wifiInfo.getRssi();

        ssidText.setText(ssid);
        bssidText.setText(bssid);

        speedText.setText(speed + " Mbps");

        strengthText.setText(rssi + " dBm");

        // capabilities cannot be null here, because both early returns cover the paths that would
        // leave it null.
        String capabilityUpper = capabilities.toUpperCase();

        if (capabilityUpper.contains("WEP")) {
            encryption = "WEP";
        }
        if (capabilityUpper.contains("WPA")) {
            if (!encryption.equals("")) encryption += " / ";
            encryption += "WPA";
        }
        if (capabilityUpper.contains("WPA2")) {
            if (!encryption.equals("")) encryption += " / ";
            encryption += "WPA2";
        }

        // With no WEP or WPA token, for example an empty capabilities string from an unmatched
        // BSSID, the label becomes Open WiFi.
        encryption = encryption.equals("") ? "Open WiFi" : encryption;
        encryptionText.setText(encryption);

        // Map the frequency in MHz to a Wi-Fi channel number
        int channel = -1;
        // The channel comes from the scan-result frequency in 5 MHz steps: 2437 gives (25 / 5) + 1
        // = 6, and 5180 gives (10 / 5) + 34 = 36. A frequency outside both ranges, including the
        // fallback value 1, leaves the channel at -1.
        if (frequency >= 2412 && frequency <= 2484) {
            channel = ((frequency - 2412) / 5) + 1;
        } else if (frequency >= 5170 && frequency <= 5825) {
            channel = ((frequency - 5170) / 5) + 34;
        }

        channelText.setText(String.valueOf(channel));

        // This frequency comes from the connection info rather than the scan result; for example,
        // 2437 MHz shows as 2.437 GHz.
        float freqGHz = wifiInfo.getFrequency() / 1000f;
        frequencyText.setText(freqGHz + " GHz");

        // formatIpAddress turns the packed int into dotted IPv4 text. The two DNS servers come
        // from the DHCP info fetched above.
        ipText.setText(Formatter.formatIpAddress(wifiInfo.getIpAddress()));
        dns1Text.setText(Formatter.formatIpAddress(dhcpInfo.dns1));
        dns2Text.setText(Formatter.formatIpAddress(dhcpInfo.dns2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(Network_Info_Activity.this);
        setContentView(R.layout.activity_network_info);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        backButton = findViewById(R.id.iv_back);
        ssidText = findViewById(R.id.txt_ssid);
        bssidText = findViewById(R.id.txt_bssid);
        speedText = findViewById(R.id.txt_speed);
        strengthText = findViewById(R.id.txt_strength);
        encryptionText = findViewById(R.id.txt_encryption);
        channelText = findViewById(R.id.txt_channel);
        frequencyText = findViewById(R.id.txt_frequency);
        ipText = findViewById(R.id.txt_ip);
        dns1Text = findViewById(R.id.txt_dns1);
        dns2Text = findViewById(R.id.txt_dns2);
        dataLayout = findViewById(R.id.rl_data);
        noDataLayout = findViewById(R.id.rl_no_data);

        // Opens the system Wi-Fi settings screen, where the user can pick a network.
        Button dialog_conform_btn_yes = findViewById(R.id.dialog_conform_btn_yes);

        dialog_conform_btn_yes.setOnClickListener(view -> {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });

        backButton.setOnClickListener(v -> {
            finish();
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });


        RelativeLayout adContainer = findViewById(R.id.banner);
        BannerAds.loadBanner(this, adContainer, 320, 50);

    }


    @Override
    public final void onResume() {
        super.onResume();
        try {
            scanReceiver = new WifiScanReceiver(Network_Info_Activity.this);
            // A new receiver is registered on every resume, so scan results that arrive later
            // reach WifiScanReceiver; onPause unregisters it.
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            // The Wi-Fi service is taken from the application context, so the manager is not bound
            // to this activity instance.
            wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();

            // getSSID reports "<unknown ssid>" when there is no connection or the SSID cannot be
            // disclosed. That case switches to the no-data layout and skips updateWifiDetails.
            if (ssid.equals("<unknown ssid>")) {
                noDataLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                Toast.makeText(this, "Wi-Fi not connected..", Toast.LENGTH_SHORT).show();
            } else {
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);

                updateWifiDetails();
            }
        } catch (Exception e) {
            // Any exception in this block, such as a null connection info, is swallowed, and the
            // layouts keep their previous visibility.
            e.toString();
        }
    }

    @Override
    public final void onPause() {
        // Balances the registerReceiver call made in onResume.
        unregisterReceiver(scanReceiver);
        super.onPause();
    }

}
