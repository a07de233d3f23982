/*
 * Holds one SIM's identity and network details, all as public strings. The constructor sets every
 * field to an empty string, so a fresh instance has no null fields and callers fill in only what
 * they read.
 */
package com.valnetor.network.refresher.Utils;

public class Sim1Data {
    public String sim_imei;
    public String sim_serial_no;
    public String sim_operator_name;
    public String sim_network_operator_code;
    public String sim_network_type;
    public String sim_country_iso;
    public String data_roaming;
    public String sim_signal_strength;

    public Sim1Data() {
        sim_imei = "" ;
        sim_serial_no = "";
        sim_operator_name = "";
        sim_network_operator_code = "";
        sim_network_type = "";
        sim_country_iso = "";
        data_roaming = "";
        sim_signal_strength = "";
    }
}
