/*
 * Applies a tapped list entry to the Wi-Fi screen through its public views and the static
 * getSignalQuality; the index is fixed at construction, and any index but 8 makes the click do
 * nothing.
 */
package listeners;

import com.valnetor.network.refresher.Activity.Wifi_Signal_Strength_Activity;
import com.valnetor.network.refresher.R;

import adapters.WifiListAdapter;
import models.WifiNetwork;

/**
 * A Wi-Fi list listener whose int picks what it does. Case 8: a network tapped in the Wi-Fi signal
 * strength screen's list.
 */
public final class WifiNetworkClickListener implements WifiListAdapter.OnNetworkClickListener {

    public final int which;
    public final Object target;

    public WifiNetworkClickListener(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public void onNetworkClick(WifiNetwork network) {
        switch (this.which) {
            case 8:
                // The tapped network takes the gauge, name and status, as the first network
                // does after a scan; then the list dialog closes.
                Wifi_Signal_Strength_Activity activity = (Wifi_Signal_Strength_Activity) this.target;
                // The gauge and label work on the absolute level, so a level of -67 becomes 67.
                int intLevel = Math.abs(network.level);
                activity.signalStrengthMeter.speedTo(intLevel, 1000);
                activity.wifiNameText.setText(network.ssid);
                String quality = Wifi_Signal_Strength_Activity.getSignalQuality(intLevel);
                // The label is compared ignoring case; anything other than Excellent or Good falls
                // to the low text and colour.
                if (quality.equalsIgnoreCase("Excellent")) {
                    activity.signalStatusText.setText("Excellent Signal Strength");
                    activity.signalStatusText.setTextColor(activity.getResources().getColor(R.color.excellent));
                } else if (quality.equalsIgnoreCase("Good")) {
                    activity.signalStatusText.setText("Good Signal Strength");
                    activity.signalStatusText.setTextColor(activity.getResources().getColor(R.color.good));
                } else {
                    activity.signalStatusText.setText("Low Signal Strength");
                    activity.signalStatusText.setTextColor(activity.getResources().getColor(R.color.poor));
                }
                // wifiListDialog must have been assigned before the list was shown, or this call
                // throws.
                activity.wifiListDialog.dismiss();
                break;
        }
    }
}
