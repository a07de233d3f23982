/*
 * Holds app-wide static values: link strings, a font file name, shared open-ad flags, and the key
 * names passed to FastSave, such as REMOVE_ADS_KEY and GOOGLE_PLAY_STORE_USER_KEY, which
 * WifiAccessPointActivity reads when deciding on a banner.
 */
package com.valnetor.network.refresher.Utils;

public class EUGeneralHelper {

    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String file_url;
    public static String privacy_policy_url = "https://sites.google.com/view/example-privacy-policy";
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
    /**
     * Static and mutable, so every screen in the process shares one value.
     */
    public static boolean is_show_open_ad = true;
    public static boolean is_ad_closed = false;
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
    public static final String EEA_USER_KEY = "EEA_USER";

    public static String ad_mob_pub_id;
}
