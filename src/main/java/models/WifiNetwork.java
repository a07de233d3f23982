/*
 * Immutable value object: the constructor copies all seven arguments into final fields without
 * checks, so null strings and any ints pass through, and level keeps its sign for later use.
 */
package models;

/**
 * One scanned Wi-Fi network as the Wi-Fi signal strength screen lists it.
 */
public class WifiNetwork {

    public final String ssid;
    public final String bssid;
    public final String capabilities;
    public final String signalStrength;
    public final int frequency;
    public final int level;
    public final int channel;

    public WifiNetwork(String ssid, String bssid, String capabilities, String signalStrength, int frequency, int level, int channel) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.capabilities = capabilities;
        this.signalStrength = signalStrength;
        this.frequency = frequency;
        this.level = level;
        this.channel = channel;
    }
}
