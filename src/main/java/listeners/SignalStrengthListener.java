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
        Signal_Strength_Activity a = activity;
        List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
        CellSignalStrength cell = cells.isEmpty() ? null : cells.get(0);
        int unavailable = CellInfo.UNAVAILABLE;

        show(a.levelLayout, a.levelText, signalStrength.getLevel(), "");
        show(a.dbmLayout, a.dbmText, cell == null ? unavailable : cell.getDbm(), " dBm");
        int asu = cell == null ? unavailable : cell.getAsuLevel();
        show(a.asuLevelLayout, a.asuLevelText, asu, "");

        // LTE and NR can be reported together (a 5G non-standalone cell).
        CellSignalStrengthLte lte = null;
        CellSignalStrengthNr nr = null;
        for (CellSignalStrength c : cells) {
            if (c instanceof CellSignalStrengthLte) lte = (CellSignalStrengthLte) c;
            if (c instanceof CellSignalStrengthNr) nr = (CellSignalStrengthNr) c;
        }
        show(a.rsrpLayout, a.rsrpText, lte == null ? unavailable : lte.getRsrp(), " dBm");
        show(a.rsrqLayout, a.rsrqText, lte == null ? unavailable : lte.getRsrq(), " dB");
        show(a.rssiLayout, a.rssiText, lte == null ? unavailable : lte.getRssi(), " dBm");
        show(a.rssnrLayout, a.rssnrText, lte == null ? unavailable : lte.getRssnr(), " dB");

        show(a.ssrsrpLayout, a.ssrsrpText, nr == null ? unavailable : nr.getSsRsrp(), " dBm");
        show(a.ssrsrqLayout, a.ssrsrqText, nr == null ? unavailable : nr.getSsRsrq(), " dB");
        show(a.sssinrLayout, a.sssinrText, nr == null ? unavailable : nr.getSsSinr(), " dB");

        if (asu != unavailable) {
            a.statusText.setText(Signal_Strength_Activity.getSignalQualityLabel(asu));
            a.signalMeter.speedTo(asu, 1000);
        }
    }

    /** Shows the row with its value, or hides it when the cell does not report that value. */
    private static void show(LinearLayout row, TextView text, int value, String unit) {
        if (value == CellInfo.UNAVAILABLE) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            text.setText(value + unit);
        }
    }
}
