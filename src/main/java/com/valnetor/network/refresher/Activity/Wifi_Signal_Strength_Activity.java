/*
 * Shows the signal strength of nearby Wi-Fi networks on a speedometer and lists them in a dialog.
 * onCreate wires the views, a banner ad and the list dialog. onResume switches between the data
 * and no-data layouts according to the Wi-Fi state and asks for fine location once per instance.
 * Here scan results are read after a Play services location settings check passes, either at once
 * or after the user accepts its resolution in onActivityResult. scanWifiNetworks then rebuilds
 * wifiList, updates the meter and status text, and attaches a fresh WifiListAdapter to the
 * dialog's RecyclerView.
 */
package com.valnetor.network.refresher.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.permissionx.guolindev.PermissionX;
import com.valnetor.network.refresher.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.PermissionReasonCallback;
import callbacks.WifiSignalCallbacks;

import adapters.WifiListAdapter;

import models.WifiNetwork;

import ads.AdManager;

import listeners.WifiNetworkClickListener;

public class Wifi_Signal_Strength_Activity extends AppCompatActivity {

    public PointerSpeedometer signalStrengthMeter;
    public WifiManager wifiManager;
    public TextView wifiNameText;
    public TextView signalStatusText;
    /**
     * Reused across scans: scanWifiNetworks clears and refills it, and the adapter is handed this
     * same list.
     */
    public final ArrayList<WifiNetwork> wifiList = new ArrayList<>();
    public WifiListAdapter adapter;
    /**
     * Static, so it outlives this activity and holds the first network seen by any scan in the
     * process; scanWifiNetworks sets it only while it is null.
     */
    public static WifiNetwork firstNetwork;
    public Dialog wifiListDialog;
    /**
     * Stops onResume from asking for location more than once per activity instance, since coming
     * back from the permission or settings screen resumes the activity again.
     */
    public boolean permissionRequested = false;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout, dataLayout;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wifisignalstrength);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        RelativeLayout bannerAds = findViewById(R.id.banner);
        AdManager.loadBanner(this, bannerAds, 300, 250);

        noDataLayout = findViewById(R.id.rl_no_data);
        dataLayout = findViewById(R.id.rl_data);

        Button btnTurnOnGPS = findViewById(R.id.dialog_conform_btn_yes);
        // The no-data layout's button starts the location settings check that leads to a scan.
        btnTurnOnGPS.setOnClickListener(v -> requestLocationSettings());

        signalStrengthMeter = findViewById(R.id.signalStrengthMeter);
        wifiNameText = findViewById(R.id.tv_wifi_name);
        signalStatusText = findViewById(R.id.tv_signal_status);

        LinearLayout llAvailableWifi = findViewById(R.id.ll_available_wifi);
        // The dialog is built further down in onCreate. This listener runs only on a tap, and by
        // then the dialog exists.
        llAvailableWifi.setOnClickListener(v -> {
            if (!wifiListDialog.isShowing()) {
                wifiListDialog.show();
            }
        });

        LinearLayout llConnectWifi = findViewById(R.id.ll_connect_to_wifi);
        llConnectWifi.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));

        LinearLayout llWifiInfo = findViewById(R.id.ll_wifi_info);
        llWifiInfo.setOnClickListener(v -> {
            Intent intent = new Intent(Wifi_Signal_Strength_Activity.this, Network_Info_Activity.class);
            // Passes whatever the name text currently shows, which after a scan is the first scan
            // result's SSID.
            intent.putExtra("Network_Name", wifiNameText.getText().toString());
            startActivity(intent);
        });

        wifiListDialog = new Dialog(this, R.style.TransparentBackground);
        wifiListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wifiListDialog.setContentView(R.layout.dialog_wifi_list);
        // Cancelable, so back or an outside tap closes the list.
        wifiListDialog.setCancelable(true);
        recyclerView = wifiListDialog.findViewById(R.id.recycler_view);

        ImageView btnBack = findViewById(R.id.iv_back);
        btnBack.setOnClickListener(v -> onBackPressed());

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back finishes this screen directly; the back icon calls onBackPressed, which
                // reaches this same callback.
                Wifi_Signal_Strength_Activity.super.finish();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi on, the data layout is shown. With Wi-Fi off, or with no Wi-Fi service,
            // the no-data layout is shown.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                if (!permissionRequested) {
                    permissionRequested = true;
                    PermissionX.init(Wifi_Signal_Strength_Activity.this)
                            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                            .onExplainRequestReason(new PermissionReasonCallback(5))
                            .onForwardToSettings(new PermissionReasonCallback(4))
                            .request(new WifiSignalCallbacks(this));
                }
                // Showing the data layout here does not start a scan; the meter and list fill only
                // when scanWifiNetworks runs.
                if (noDataLayout.getVisibility() == View.VISIBLE) {
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    public final void requestLocationSettings() {
        // The check asks whether device settings meet a high-accuracy location request. When they
        // already do, the success listener scans at once.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build());

        task.addOnSuccessListener(locationSettingsResponse -> {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            scanWifiNetworks();
        });

        task.addOnFailureListener(e -> {
            // A resolvable failure lets the user fix the setting from a system dialog, and the
            // answer comes back to onActivityResult with code 100. Other failures only show a
            // toast.
            if (e instanceof ResolvableApiException) {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                try {
                    resolvable.startResolutionForResult(Wifi_Signal_Strength_Activity.this, 100);
                } catch (SendIntentException sendEx) {
                    Toast.makeText(this, "Unable to enable location", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Failed to enable location", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 matches the resolution started in requestLocationSettings. A refusal starts the
        // check again, so the prompt keeps coming back until the user accepts.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                dataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                scanWifiNetworks();
            } else {
                requestLocationSettings();
                Toast.makeText(this, "You need to allow GPS for use this feature. Click on 'Turn on'", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void scanWifiNetworks() {
        this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns without touching the list or views when Wi-Fi is off or fine location is not
        // granted, so earlier results stay on screen.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            System.out.println("Wi-Fi is disabled.");
            return;
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Reads the results of the latest scan the system holds; this method does not start a new
        // scan.
        List<ScanResult> scanResults = this.wifiManager.getScanResults();
        // A later scan replaces the list rather than adding to it.
        wifiList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult scanResult = scanResults.get(i);
            String ssid = scanResult.SSID;
            String bssid = scanResult.BSSID;
            String capabilities = scanResult.capabilities;
            int signalLevel = scanResult.level;
            int frequency = scanResult.frequency;
            // Channel is derived from the centre frequency. For example, 2437 MHz gives
            // (2437-2412)/5+1 = 6, and 5180 MHz gives (5180-5170)/5+34 = 36. Frequencies outside
            // both ranges keep -1.
            int channel = -1;
            if (frequency >= 2400 && frequency < 2500) {
                channel = (frequency - 2412) / 5 + 1;
            } else if (frequency >= 4900 && frequency < 5900) {
                channel = (frequency - 5170) / 5 + 34;
            }
            String protocolType = "Unknown Protocol";
            // Checked strongest first, so a capabilities string naming both WPA2 and WPA3 reports
            // WPA3. Anything with no WPA mark falls to Unknown Protocol.
            if (capabilities.contains("WPA3")) {
                protocolType = "WPA3";
            } else if (capabilities.contains("WPA2")) {
                protocolType = "WPA2";
            } else if (capabilities.contains("WPA")) {
                protocolType = "WPA";
            }

            // The level is in dBm, so a larger magnitude is a weaker signal.
            final String signalStrengthText;
            // For example, -65 dBm has magnitude 65 and is Good, -42 dBm is Excellent, and -70 dBm
            // or weaker is Low.
            if (Math.abs(signalLevel) >= 70) {
                signalStrengthText = "Low Signal Strength";
            } else if (Math.abs(signalLevel) >= 50) {
                signalStrengthText = "Good Signal Strength";
            } else {
                signalStrengthText = "Excellent Signal Strength";
            }

            // Meter, name and status are taken from the first scan result, not the one being
            // looped over, so every pass shows the same network.
            int intLevel = Math.abs(scanResults.get(0).level);
            signalStrengthMeter.speedTo(intLevel, 1000);
            wifiNameText.setText(scanResults.get(0).SSID);

            // Uses the same thresholds as signalStrengthText, applied through getSignalQuality and
            // paired with a colour.
            if (getSignalQuality(intLevel).equalsIgnoreCase("Excellent")) {
                signalStatusText.setText("Excellent Signal Strength");
                signalStatusText.setTextColor(getResources().getColor(R.color.excellent));
            } else if (getSignalQuality(intLevel).equalsIgnoreCase("Good")) {
                signalStatusText.setText("Good Signal Strength");
                signalStatusText.setTextColor(getResources().getColor(R.color.good));
            } else {
                signalStatusText.setText("Low Signal Strength");
                signalStatusText.setTextColor(getResources().getColor(R.color.poor));
            }

            System.out.println("log_SignalStrength: " + signalStrengthText);
            System.out.println("log_BSSID: " + bssid);
            System.out.println("log_Signal Level: " + signalLevel + " dBm");
            System.out.println("log_Protocol: " + protocolType);
            System.out.println("log_Channel: " + channel);
            System.out.println("log_Frequency: " + frequency + " MHz");
            System.out.println("log_SSID: " + ssid);
            System.out.println("log_Capabilities: " + capabilities);
            System.out.println("-----");

            if (firstNetwork == null) {
                firstNetwork = new WifiNetwork(ssid, bssid, capabilities, signalStrengthText, frequency, signalLevel, channel);
            }

            // Results with an empty SSID are left out of the list, though firstNetwork can still
            // be taken from one.
            if (!ssid.isEmpty()) {
                WifiNetwork wifiNetwork = new WifiNetwork(ssid, bssid, capabilities, signalStrengthText, frequency, signalLevel, channel);
                wifiList.add(wifiNetwork);
            }
        }

        // When the scan returns nothing, the loop is skipped, so the dialog gets an empty adapter
        // and the meter keeps its old value.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WifiListAdapter();
        adapter.networks = wifiList;
        adapter.listener = new WifiNetworkClickListener(8, this);
        // Detaching first makes the RecyclerView drop the views of any earlier adapter before the
        // new one, built over the refilled list, is attached.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes the magnitude of a dBm level: 70 and above (-70 dBm or weaker) is "Low", 50 to 69 is
     * "Good", and below 50 is "Excellent".
     */
    public static String getSignalQuality(int signalLevel) {
        if (signalLevel >= 70) {
            return "Low";
        } else if (signalLevel >= 50) {
            return "Good";
        } else {
            return "Excellent";
        }
    }
}
