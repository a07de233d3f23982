/*
 * Runs the network refresh the user confirmed; the boolean chosen when the dialog was built picks
 * between Wi-Fi and mobile data.
 */
package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

/**
 * Yes in Refresh_Network_Activity's confirm dialog: closes the dialog, then turns Wi-Fi off and on
 * again (wifi true) or opens the mobile data settings (wifi false), where the user turns data off
 * and on.
 */
public class RefreshConfirmClickListener implements View.OnClickListener {

    private final Activity activity;
    private final boolean wifi;
    private final Dialog dialog;

    public RefreshConfirmClickListener(Activity activity, boolean wifi, Dialog dialog) {
        this.activity = activity;
        this.wifi = wifi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone before the settings screen opens or the Wi-Fi
        // state changes.
        dialog.dismiss();
        if (wifi) {
            WifiManager wm = (WifiManager) activity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // The two requests are sent back to back with no wait, and their boolean results are
            // not checked.
            wm.setWifiEnabled(false);
            wm.setWifiEnabled(true);
        } else {
            activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
    }
}
