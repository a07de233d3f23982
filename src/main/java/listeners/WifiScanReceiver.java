/*
 * Ignores the broadcast's extras and only asks the activity to re-read; a receiver registered
 * without a Handler runs onReceive on the main thread, where that update can touch views.
 */
package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnetor.network.refresher.Activity.Network_Info_Activity;

/**
 * Registered by Network_Info_Activity for scan results: new results refresh its details.
 */
public class WifiScanReceiver extends BroadcastReceiver {

    public final Network_Info_Activity activity;

    public WifiScanReceiver(Network_Info_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateWifiDetails();
    }
}
