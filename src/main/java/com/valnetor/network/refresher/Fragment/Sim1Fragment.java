/*
 * Fills the shared fragment_sim layout with slot 0's details through SimDetails. Read gathers the
 * eight strings, Update copies them into a Sim1Data, and Show writes them into the rows.
 * onCreateView runs Update once, and Update is public so it can be run again to refresh.
 */
package com.valnetor.network.refresher.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.Sim1Data;

/**
 * The SIM 1 tab of NetworkInfoActivity: the details of the SIM in slot 0.
 */
public class Sim1Fragment extends Fragment {

    View view;
    Sim1Data sim_1_data;

    public static Sim1Fragment newInstance() {
        return new Sim1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before Update runs, since Show finds the rows in it. For the same
        // reason Update is only valid after onCreateView and while the fragment is attached.
        view = inflater.inflate(R.layout.fragment_sim, container, false);
        Update(getArguments());
        return view;
    }

    /**
     * Reads slot 0 again and shows it. The bundle carries nothing.
     */
    public void Update(Bundle bundle) {
        String[] values = SimDetails.Read(requireContext(), 0);
        sim_1_data = new Sim1Data();
        // The indexes follow Read's order, from 0 for the operator name to 7 for the IMEI.
        sim_1_data.sim_operator_name = values[0];
        sim_1_data.sim_network_operator_code = values[1];
        sim_1_data.sim_network_type = values[2];
        sim_1_data.sim_country_iso = values[3];
        sim_1_data.data_roaming = values[4];
        sim_1_data.sim_signal_strength = values[5];
        sim_1_data.sim_serial_no = values[6];
        sim_1_data.sim_imei = values[7];
        SimDetails.Show(view, sim_1_data.sim_operator_name, sim_1_data.sim_network_operator_code,
                sim_1_data.sim_network_type, sim_1_data.sim_country_iso, sim_1_data.data_roaming,
                sim_1_data.sim_signal_strength, sim_1_data.sim_serial_no, sim_1_data.sim_imei);
    }
}
