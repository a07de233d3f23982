package androidx.constraintlayout.core.state;

import com.valnetor.network.refresher.Activity.Wifi_Signal_Strength_Activity;
import com.valnetor.network.refresher.R;

import adapters.WifiListAdapter;
import models.WifiNetwork;

/**
 * Lambda class the Wi-Fi signal strength screen names (own code, not the ConstraintLayout
 * library's). Case 8: a network tapped in the Wi-Fi list.
 */
public final class a_2 implements WifiListAdapter.OnNetworkClickListener {

    public final int f;
    public final Object g;

    public a_2(int i, Object obj) {
        this.f = i;
        this.g = obj;
    }

    @Override
    public void onNetworkClick(WifiNetwork network) {
        switch (this.f) {
            case 8:
                // The tapped network takes the gauge, name and status, as the first network
                // does after a scan; then the list dialog closes.
                Wifi_Signal_Strength_Activity activity = (Wifi_Signal_Strength_Activity) this.g;
                int intLevel = Math.abs(network.level);
                activity.signalStrengthMeter.speedTo(intLevel, 1000);
                activity.wifiNameText.setText(network.ssid);
                String quality = Wifi_Signal_Strength_Activity.getSignalQuality(intLevel);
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
                activity.wifiListDialog.dismiss();
                break;
        }
    }
}
