/*
 * Static helpers that callers combine to list networks and join one. Scan results go through
 * getWifiScanResult and then noSameName, and getLevel and getWifiCipher classify each result.
 * Joining takes isExsits for a saved config or createWifiConfig for a new one, then addNetWork.
 * Every call fetches WifiManager from the application context, so no state is shared between
 * calls.
 */
package com.network.analyzer.networkinfo.simdetails.MasterInfo;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi helpers over WifiManager: scan results, signal level, cipher type and joining a network.
 */
public class WifiSupport {

    /**
     * How a network is secured, read from its scan capabilities.
     */
    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_INVALID
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The results of the last scan; null when WifiManager has none.
     */
    public static List<ScanResult> getWifiScanResult(Context context) {
        return getWifiManager(context).getScanResults();
    }

    /**
     * Keeps the first result of each SSID, in order. Null stays null.
     */
    public static List<ScanResult> noSameName(List<ScanResult> results) {
        if (results == null) {
            return null;
        }
        List<ScanResult> unique = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // names mirrors the SSIDs already in unique, so each check sees every name kept so far.
        // Example: SSIDs A, B, A, C give A, B, C, with the first A's result kept whatever its
        // signal.
        for (ScanResult result : results) {
            if (!names.contains(result.SSID)) {
                names.add(result.SSID);
                unique.add(result);
            }
        }
        return unique;
    }

    /**
     * The signal level in bars, 0 (weakest) to 4, for an RSSI in dBm.
     */
    public static int getLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /**
     * WEP, WPA (any WPA/WPA2/WPA3 "RSN" key management) or no password; empty capabilities are
     * invalid.
     */
    public static WifiCipherType getWifiCipher(String capabilities) {
        if (capabilities == null || capabilities.isEmpty()) {
            return WifiCipherType.WIFICIPHER_INVALID;
        } else if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (capabilities.contains("WPA") || capabilities.contains("RSN")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * The saved configuration of this SSID, or null when none is saved.
     */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        List<WifiConfiguration> configs = getWifiManager(context).getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are held in double quotes, so the plain name is wrapped before
                // comparing; the first match wins.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * A new configuration for the SSID secured as the type says, with the password where it needs
     * one.
     */
    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // Quoting the SSID and the keys marks them as text rather than hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            // WEP puts the key in slot 0 and sends with that slot, using shared-key auth with no
            // key management.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * Adds the configuration (a saved one keeps its network id) and enables it, connecting to it.
     */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // A fresh WifiConfiguration has networkId -1, so one from createWifiConfig is added first,
        // while one from isExsits reuses its id. Passing true to enableNetwork disables the other
        // saved networks so that this one is tried.
        int netId = config.networkId != -1 ? config.networkId : wifiManager.addNetwork(config);
        return wifiManager.enableNetwork(netId, true);
    }
}
