/*
 * Receives PermissionX's result for the location request and sends the Wi-Fi signal screen to one
 * of three outcomes: scan, ask to turn location on, or show the no-data view.
 */
package callbacks;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import androidx.core.location.LocationManagerCompat;

import com.permissionx.guolindev.callback.RequestCallback;
import com.valnetor.network.refresher.Activity.Wifi_Signal_Strength_Activity;

import java.util.List;

/**
 * Result of the Wi-Fi signal screen's location permission request. Granted: scans when device
 * location is on, otherwise asks for the location settings. Denied: the no-data view.
 */
public class WifiSignalCallbacks implements RequestCallback {

    public final Wifi_Signal_Strength_Activity activity;

    public WifiSignalCallbacks(Wifi_Signal_Strength_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Permission alone is not enough: with device location off the scan is not started,
            // and requestLocationSettings is called instead.
            if (LocationManagerCompat.isLocationEnabled(locationManager)) {
                activity.scanWifiNetworks();
            } else {
                activity.requestLocationSettings();
            }
        } else {
            // Any denied permission lands here, even if others were granted. The data view is
            // hidden so only the no-data view shows.
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.dataLayout.setVisibility(View.GONE);
        }
    }
}
