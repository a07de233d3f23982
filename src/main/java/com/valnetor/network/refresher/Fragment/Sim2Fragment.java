/*
 * Fills the shared fragment_sim layout with slot 1's details through SimDetails. Read gathers the
 * eight strings, Update copies them into a Sim2Data, and Show writes them into the rows.
 * onCreateView runs Update once, and Update is public so it can be run again to refresh.
 */
package com.valnetor.network.refresher.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.Sim2Data;

/**
 * The SIM 2 tab of NetworkInfoActivity: the details of the SIM in slot 1.
 */
public class Sim2Fragment extends Fragment {

    View view;
    Sim2Data sim_2_data;

    public static Sim2Fragment newInstance() {
        return new Sim2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Show looks the rows up in view, so it is assigned before Update. Update is therefore
        // only valid after onCreateView and while the fragment is attached.
        view = inflater.inflate(R.layout.fragment_sim, container, false);
        Update(getArguments());
        return view;
    }

    /**
     * Reads slot 1 again and shows it. The bundle carries nothing.
     */
    public void Update(Bundle bundle) {
        String[] values = SimDetails.Read(requireContext(), 1);
        sim_2_data = new Sim2Data();
        // The indexes follow Read's order, from 0 for the operator name to 7 for the IMEI.
        sim_2_data.sim_operator_name = values[0];
        sim_2_data.sim_network_operator_code = values[1];
        sim_2_data.sim_network_type = values[2];
        sim_2_data.sim_country_iso = values[3];
        sim_2_data.data_roaming = values[4];
        sim_2_data.sim_signal_strength = values[5];
        sim_2_data.sim_serial_no = values[6];
        sim_2_data.sim_imei = values[7];
        SimDetails.Show(view, sim_2_data.sim_operator_name, sim_2_data.sim_network_operator_code,
                sim_2_data.sim_network_type, sim_2_data.sim_country_iso, sim_2_data.data_roaming,
                sim_2_data.sim_signal_strength, sim_2_data.sim_serial_no, sim_2_data.sim_imei);
    }
}
