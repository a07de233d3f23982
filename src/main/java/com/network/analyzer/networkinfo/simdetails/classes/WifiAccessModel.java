/*
 * A plain data holder for one list row; its only logic is the ordering used when the list is
 * sorted.
 */
package com.network.analyzer.networkinfo.simdetails.classes;

/**
 * One access point in the Wi-Fi list: its name, connection state, capabilities string and signal
 * level (WifiSupport.getLevel, kept as a String). Sorting puts the strongest level first; equal
 * levels keep their order.
 */
public class WifiAccessModel implements Comparable<WifiAccessModel> {
    private String wifiName;
    private String state;
    private String capabilities;
    private String level;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public int compareTo(WifiAccessModel other) {
        // The arguments are swapped to sort in descending order. With this level "2" and other
        // "4", compare(4, 2) is 1, so this goes after. level must hold an integer string on both
        // sides before sorting, or parseInt throws.
        return Integer.compare(Integer.parseInt(other.level), Integer.parseInt(level));
    }
}
