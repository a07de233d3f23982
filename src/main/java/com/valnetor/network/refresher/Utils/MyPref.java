/*
 * Wraps one private SharedPreferences file with typed get and set pairs for string sets, ints,
 * strings and booleans, and holds the key names callers pass in. Each setter writes through the
 * shared editor and calls commit, so the write finishes before the call returns. Each getter
 * returns the supplied default when the key is missing.
 */
package com.valnetor.network.refresher.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MyPref {
    private static final String PREF_NAME = "NETWORK_REFRESHER";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context mContext;

    public static final String StartActivity = "StartActivity";
    public static final String SplashActivity_NativeAd_New = "SplashActivity_NativeAd_New";

    public static final String NetworkInfoActivity = "NetworkInfoActivity";
    public static final String DeviceInfoActivity = "DeviceInfoActivity";
    public static final String WifiAccessPointActivity = "WifiAccessPointActivity";

    public static final String HomeActivity = "HomeActivity";
    public static final String RefreshNetworkActivity = "RefreshNetworkActivity";
    public static final String NetworkTesterActivity = "NetworkTesterActivity";

    public static final String SettingActivity = "SettingActivity";
    public static final String Splash_Exit_Ads = "Splash_Exit_Ads";
    public static final String Refreshing_Activity = "Refreshing_Activity";
    public static final String RateExitActivity = "RateExitActivity";


    public static final String SPLASH_BANNER = "SPLASH_BANNER";


    /**
     * WifiAccessPointActivity compares this key's string value with "4" and "5" to decide whether
     * to skip the banner.
     */
    public static final String Check_R0_N1_RN2_NR3 = "Check_R0_N1_RN2_NR3";


    //admob ids
    public static final String ADMOB_INTERSTITIAL = "ADMOB_interstitial";
    public static final String ADMOB_BANNER = "ADMOB_banner";
    public static final String ADMOB_REC_BANNER = "ADMOB_rec_banner";
    public static final String ADMOB_BANNER_SPLASH = "ADMOB_banner_splash";
    public static final String ADMOB_NATIVE = "ADMOB_native";
    public static final String ADMOB_REWARDED = "ADMOB_rewarded";

    public static final String ExitDialog = "ExitDialog";

    //open ad
    public static final String INTER_APPOPEN = "INTER_APPOPEN";


    public static final String ADMOB_APPOPEN = "ADMOB_appopen";
    /**
     * WifiAccessPointActivity treats "0" or an absent value as a choice of Ad Manager with
     * ADX_BANNER, and any other value as a choice of AdMob with ADMOB_BANNER.
     */
    public static final String DECIDE = "decide";


    public static final String ADX_INTERSTITIAL = "adx_interstitial";
    public static final String ADX_BANNER = "adx_banner";
    public static final String ADX_NATIVE = "adx_native";
    public static final String ADX_REWARDED = "adx_rewarded";
    public static final String ADX_REC_BANNER = "adx_rec_banner";
    public static final String ADX_BANNER_SPLASH = "ADX_banner_splash";

    //open ad
    public static final String ADX_APPOPEN = "adx_appopen";


    public MyPref(Context context) {
        this.mContext = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is created per instance and reused by every setter.
        editor = pref.edit();
    }

    public void setPref(String key, Set<String> value) {
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * The returned set comes from the preferences cache. Store a modified copy with setPref
     * instead of editing it in place.
     */
    public Set<String> getPref(String key, Set<String> default_value) {
        return pref.getStringSet(key, default_value);
    }

    public void setPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Boxes the int from getInt. If the key holds another type, getInt throws ClassCastException.
     */
    public Integer getPref(String key, int default_value) {
        return pref.getInt(key, default_value);
    }


    public void setPref(String key, String str_value) {
        editor.putString(key, str_value);
        editor.commit();
    }


    public String getPref(String key, String default_val) {

        return pref.getString(key, default_val);
    }

    public void setPref(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getPref(String key, boolean avlue) {
        return pref.getBoolean(key, avlue);
    }
    /**
     * Removes every key in this preferences file, not only the ones named here.
     */
    public void clearPref() {
        editor.clear();
        editor.commit();
    }
}
