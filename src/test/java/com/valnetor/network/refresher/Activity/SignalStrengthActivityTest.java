/*
 * Checks that the signal strength screen fills its rows from the cell signal passed to its
 * PhoneStateListener and hides rows the reported technology lacks. The test builds the screen and
 * fetches the listener registered on the shadow TelephonyManager. It then feeds that listener an
 * LTE reading and then a GSM reading. signal() builds each reading with only the GSM and LTE parts
 * given. The test finally checks that destroying the screen stops its listening.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.valnetor.network.refresher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import listeners.SignalStrengthListener;

@RunWith(RobolectricTestRunner.class)
public class SignalStrengthActivityTest {

    /**
     * The CDMA, WCDMA, TD-SCDMA and NR parts use default constructors, which report no valid
     * values.
     */
    private static SignalStrength signal(CellSignalStrengthGsm gsm, CellSignalStrengthLte lte) {
        return new SignalStrength(new CellSignalStrengthCdma(), gsm, new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), lte, new CellSignalStrengthNr());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void lteThenGsmSignalFillsReportedRowsOnly() {
        ActivityController<Signal_Strength_Activity> controller = Robolectric.buildActivity(Signal_Strength_Activity.class).setup();
        Signal_Strength_Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow returns the listener last passed to listen(), which is the one the screen
        // registered during setup.
        PhoneStateListener listener = shadowOf(tm).getListener();
        assertTrue(listener instanceof SignalStrengthListener);

        // rssi, rsrp, rsrq, rssnr, cqi, timing advance
        listener.onSignalStrengthsChanged(signal(new CellSignalStrengthGsm(), new CellSignalStrengthLte(-55, -65, -8, 20, 10, 5)));
        // For LTE the main dBm value is the RSRP, -65, not the RSSI of -55.
        assertEquals("-65 dBm", text(activity, R.id.tv_dbm));
        assertEquals("75", text(activity, R.id.tv_asu_level)); // rsrp + 140
        assertEquals("-65 dBm", text(activity, R.id.tv_rsrp));
        assertEquals("-8 dB", text(activity, R.id.tv_rsrq));
        assertEquals("-55 dBm", text(activity, R.id.tv_rssi));
        assertEquals("20 dB", text(activity, R.id.tv_rssnr));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_level));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_rsrp));
        // NR was left at its default, so the 5G rows stay hidden.
        assertEquals(View.GONE, visibility(activity, R.id.ll_ssrsrp));
        assertEquals(View.GONE, visibility(activity, R.id.ll_ssrsrq));
        assertEquals(View.GONE, visibility(activity, R.id.ll_sssinr));
        // An LTE reading with RSRP -65 is rated "Good".
        assertEquals("Good", text(activity, R.id.tv_signal_status));
        // The meter is set to the ASU level: -65 + 140 = 75.
        assertEquals(75f, activity.signalMeter.getSpeed(), 0f);

        // rssi, bit error rate, timing advance
        listener.onSignalStrengthsChanged(signal(new CellSignalStrengthGsm(-75, 0, 1), new CellSignalStrengthLte()));
        // With GSM only, the main dBm value is the GSM RSSI. The ASU level uses integer division:
        // (-75 + 113) / 2 = 38 / 2 = 19.
        assertEquals("-75 dBm", text(activity, R.id.tv_dbm));
        assertEquals("19", text(activity, R.id.tv_asu_level)); // (rssi + 113) / 2
        // The LTE rows are hidden again when the new reading has no valid LTE values.
        assertEquals(View.GONE, visibility(activity, R.id.ll_rsrp));
        assertEquals(View.GONE, visibility(activity, R.id.ll_rsrq));
        assertEquals(View.GONE, visibility(activity, R.id.ll_rssi));
        assertEquals(View.GONE, visibility(activity, R.id.ll_rssnr));
        // A GSM reading of -75 dBm is rated "Low".
        assertEquals("Low", text(activity, R.id.tv_signal_status));

        // Leaving the screen unregisters the listener.
        controller.destroy();
        // The listener stays the same, but its flags are LISTEN_NONE, so the screen unregistered
        // by calling listen() with no events.
        assertEquals(listener, shadowOf(tm).getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());
    }
}
