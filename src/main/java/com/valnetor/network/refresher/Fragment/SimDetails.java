/*
 * Shared SIM reading and display for both SIM tabs. Read fills an eight-entry array for a slot
 * index, starting from empty strings. NetworkType turns the platform's network type code into a
 * generation label. Show writes label and value pairs into the eight rows and replaces empty
 * values with a dash. The array's order is the contract between Read, the fragments and Show.
 */
package com.valnetor.network.refresher.Fragment;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.valnetor.network.refresher.R;

/**
 * Reads one SIM slot's details and shows them in fragment_sim; Sim1Fragment and Sim2Fragment share
 * it. A value the phone does not give (no permission, no SIM in the slot) stays empty and shows "-".
 */
class SimDetails {

    /**
     * Returns, in this order: operator name, network operator code, network type, country iso,
     * data roaming, signal strength, serial number, IMEI. Exceptions are only printed, as in
     * StartActivity, and leave the remaining values empty.
     */
    static String[] Read(Context context, int slot) {
        // Every entry starts empty, so a value that is never reached stays "" and Show prints a
        // dash for it.
        String[] values = {"", "", "", "", "", "", "", ""};
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI has its own try, so a failure in the subscription block below does not lose it,
        // and a failure here does not stop that block.
        try {
            values[7] = telephonyManager.getImei(slot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no SIM in the slot, info is null and the next line throws, so the catch leaves
            // values 0 to 6 empty. Values are set in order, so a throw partway through keeps the
            // ones already filled.
            SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
            values[0] = info.getCarrierName().toString().trim();
            values[3] = info.getCountryIso().trim();
            values[4] = info.getDataRoaming() == SubscriptionManager.DATA_ROAMING_ENABLE ? "Enabled" : "Disabled";
            values[6] = info.getIccId().trim();

            // A TelephonyManager bound to this subscription, so the operator code and data network
            // type are this SIM's rather than the default one's.
            TelephonyManager sim_manager = telephonyManager.createForSubscriptionId(info.getSubscriptionId());
            values[1] = sim_manager.getSimOperator();
            values[2] = NetworkType(sim_manager.getDataNetworkType());
            // The list is the whole phone's: as on the Start screen, the slot-th reported cell is
            // this SIM's, and only a registered WCDMA, GSM or LTE cell gives the dBm.
            for (CellInfo cellInfo : sim_manager.getAllCellInfo().subList(slot, slot + 1)) {
                // When the list has no entry at index slot, subList throws and the catch leaves
                // the signal empty. Example: a registered LTE cell at -95 gives "-95 dBm". A
                // registered cell of another type sets nothing, and break stops at the first
                // registered cell either way.
                if (cellInfo.isRegistered()) {
                    if (cellInfo instanceof CellInfoWcdma)
                        values[5] = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm() + " dBm";
                    else if (cellInfo instanceof CellInfoGsm)
                        values[5] = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm() + " dBm";
                    else if (cellInfo instanceof CellInfoLte)
                        values[5] = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm() + " dBm";
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    static String NetworkType(int network_type) {
        // Example: NETWORK_TYPE_HSPAP gives "3G". Any code not listed, including
        // NETWORK_TYPE_UNKNOWN, gives "", which Show prints as a dash.
        switch (network_type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "";
        }
    }

    /**
     * Shows the values (in the order Read returns them) in the fragment's rows.
     */
    static void Show(View view, String... values) {
        String[] labels = {"Operator Name", "Network Operator Code", "Network Type", "Country ISO",
                "Data Roaming", "Signal Strength", "SIM Serial No", "IMEI"};
        int[] ids = {R.id.tv_operator_name, R.id.tv_operator_code, R.id.tv_network_type, R.id.tv_country_iso,
                R.id.tv_data_roaming, R.id.tv_signal_strength, R.id.tv_serial_no, R.id.tv_imei};
        // values is read by the same index as labels and ids, so it must hold at least eight
        // entries in Read's order. Example: "4G" at index 2 shows "Network Type : 4G", and "" or
        // null shows "Network Type : -".
        for (int i = 0; i < ids.length; i++) {
            String value = values[i] == null || values[i].length() == 0 ? "-" : values[i];
            ((TextView) view.findViewById(ids[i])).setText(labels[i] + " : " + value);
        }
    }
}
