/*
 * Turns each platform signal report into text on Signal_Strength_Activity's public views, through
 * one helper that either shows a row with its value or hides it. The first reported cell feeds the
 * general rows and the gauge. The LTE and NR rows come from a scan of the whole list.
 */
package listeners;

import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnetor.network.refresher.Activity.Signal_Strength_Activity;

import java.util.List;

/**
 * Signal_Strength_Activity's listener: each SignalStrength fills the rows the current cell
 * reports (level, dBm, ASU; RSRP, RSRQ, RSSI, RSSNR for LTE; SS-RSRP, SS-RSRQ, SS-SINR for NR),
 * hides the others, sets the status label from the ASU level and moves the gauge to it.
 */
public class SignalStrengthListener extends PhoneStateListener {

    public final Signal_Strength_Activity activity;

    public SignalStrengthListener(Signal_Strength_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // getCellSignalStrengths needs API 29; the list may be empty, in which case every
        // cell-based row is hidden.
        List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
        CellSignalStrength cell = cells.isEmpty() ? null : cells.get(0);
        // CellInfo.UNAVAILABLE marks a value the cell does not report; show() hides rows holding
        // it, and asu keeps it when there is no cell.
        int unavailable = CellInfo.UNAVAILABLE;

        // The overall level is never UNAVAILABLE, so its row is always shown.
        show(activity.levelLayout, activity.levelText, signalStrength.getLevel(), "");
        show(activity.dbmLayout, activity.dbmText, cell == null ? unavailable : cell.getDbm(), " dBm");
        int asu = cell == null ? unavailable : cell.getAsuLevel();
        show(activity.asuLevelLayout, activity.asuLevelText, asu, "");

        // LTE and NR can be reported together (a 5G non-standalone cell).
        CellSignalStrengthLte lte = null;
        CellSignalStrengthNr nr = null;
        // With several cells of one type, the last one in the list wins.
        for (CellSignalStrength c : cells) {
            if (c instanceof CellSignalStrengthLte) lte = (CellSignalStrengthLte) c;
            if (c instanceof CellSignalStrengthNr) nr = (CellSignalStrengthNr) c;
        }
        show(activity.rsrpLayout, activity.rsrpText, lte == null ? unavailable : lte.getRsrp(), " dBm");
        show(activity.rsrqLayout, activity.rsrqText, lte == null ? unavailable : lte.getRsrq(), " dB");
        show(activity.rssiLayout, activity.rssiText, lte == null ? unavailable : lte.getRssi(), " dBm");
        show(activity.rssnrLayout, activity.rssnrText, lte == null ? unavailable : lte.getRssnr(), " dB");

        show(activity.ssrsrpLayout, activity.ssrsrpText, nr == null ? unavailable : nr.getSsRsrp(), " dBm");
        show(activity.ssrsrqLayout, activity.ssrsrqText, nr == null ? unavailable : nr.getSsRsrq(), " dB");
        show(activity.sssinrLayout, activity.sssinrText, nr == null ? unavailable : nr.getSsSinr(), " dB");

        // When the first cell gives no ASU, the status text and gauge keep their previous values.
        if (asu != unavailable) {
            activity.statusText.setText(Signal_Strength_Activity.getSignalQualityLabel(asu));
            activity.signalMeter.speedTo(asu, 1000);
        }
    }

    /** Shows the row with its value, or hides it when the cell does not report that value. */
    private static void show(LinearLayout row, TextView text, int value, String unit) {
        // For example an RSRP of -97 with unit " dBm" shows "-97 dBm"; any reported value, zero or
        // negative included, makes the row visible.
        if (value == CellInfo.UNAVAILABLE) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            text.setText(value + unit);
        }
    }
}
