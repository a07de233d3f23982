/*
 * Checks the two rows of Refresh_Network_Activity that open a confirmation dialog. No on either
 * row only closes the dialog. Yes on the Wi-Fi row ends with Wi-Fi enabled and starts no activity.
 * Yes on the data row opens the data roaming settings. openDialog() clicks a row and returns the
 * dialog it showed, so each answer is tested on a new dialog.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.valnetor.network.refresher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Refresh_Network_Activity's Wi-Fi and mobile data rows and their confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class RefreshNetworkRowsTest {

    /**
     * The application's WifiManager, which the screen also uses, so its state shows the effect of
     * each answer.
     */
    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.WIFI_SERVICE);

    /**
     * Fails early if the click did not show a dialog, so the button lookups that follow do not
     * fail with unclear errors.
     */
    private static Dialog openDialog(Refresh_Network_Activity screen, int row) {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void wifiRowNoOnlyClosesYesTurnsWifiOffAndOn() {
        // Wi-Fi starts off, so ending enabled can only come from the Yes answer.
        wifi.setWifiEnabled(false);
        Refresh_Network_Activity screen = Robolectric.buildActivity(Refresh_Network_Activity.class).setup().get();

        Dialog dialog = openDialog(screen, R.id.ll_refreshwifi);
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        // No leaves the radio untouched.
        assertFalse(wifi.isWifiEnabled());

        dialog = openDialog(screen, R.id.ll_refreshwifi);
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(wifi.isWifiEnabled());
        // The Wi-Fi answer acts in place and opens no other screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dataRowYesOpensMobileDataSettings() {
        Refresh_Network_Activity screen = Robolectric.buildActivity(Refresh_Network_Activity.class).setup().get();

        Dialog dialog = openDialog(screen, R.id.ll_refreshmobilenetwork);
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        dialog = openDialog(screen, R.id.ll_refreshmobilenetwork);
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes on the data row opens the system data roaming settings.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
