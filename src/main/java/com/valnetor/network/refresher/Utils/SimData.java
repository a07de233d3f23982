/*
 * Holds one set of SIM network details plus two IMEI slots, all as public strings. The constructor
 * sets every field to an empty string, so a fresh instance has no null fields before anything is
 * read in.
 */
package com.valnetor.network.refresher.Utils;

public class SimData {
    public String sim_signal_strength;
    public String sim_operator_name;
    public String sim_country_iso;
    public String sim_serial_no;
    public String sim_network_operator_code;
    public String sim_network_type;
    public String data_roaming;
    public String sim_imei_1;
    public String sim_imei_2;

    public SimData() {
        sim_signal_strength = "";
        sim_operator_name = "";
        sim_country_iso = "";
        sim_serial_no = "";
        sim_network_operator_code = "";
        sim_network_type = "";
        data_roaming = "";
        sim_imei_1 = "";
        sim_imei_2 = "";
    }
}
