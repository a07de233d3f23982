/*
 * Callers start the thread, join it, then read mbps; join makes the value written by run() visible
 * to them.
 */
package speedtest;

import java.io.InputStream;
import java.net.URL;

/**
 * One download-speed measurement: reads everything served at download_url and keeps the speed in
 * Mbps (bytes over elapsed time), or -1 when the download failed.
 */
public class SpeedTestThread extends Thread {

    /**
     * The address downloaded from (e.g. "http://host:port/download?bytes=N"). The app reads it and
     * never sets it; whoever runs the app points it at a server.
     */
    public static String download_url;

    public double mbps = -1;

    @Override
    public void run() {
        try (InputStream in = new URL(download_url).openStream()) {
            // Timing starts after openStream, so connecting is not counted.
            long start = System.nanoTime();
            long bytes = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes += n;
            }
            // Example: 12,500,000 bytes in 2 s gives 100,000,000 bits, 100 megabits, 50 Mbps.
            mbps = bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9);
        } catch (Exception e) {
            // A null or malformed download_url lands here too.
            mbps = -1;
        }
    }
}
