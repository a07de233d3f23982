/*
 * Keeps ad, billing and key values as public mutable statics that any class may read or overwrite;
 * only remove_ads_sku starts with a value, so every other field reads null until something assigns
 * it.
 */
package com.valnetor.network.refresher.Utils;

/**
 * Ad, billing and product values. FireBaseInitializeApp fills the ids from the native strings at
 * startup; the font path and privacy policy URL come from EUGeneralHelper.
 */
public class Constant extends EUGeneralHelper {

    public static String admob_pub_id;
    public static String admob_app_id;
    public static String admob_banner_ad_unit;
    public static String admob_interstial_ad_id;
    public static String ad_mob_native_ad_id;
    public static String MERCHANT_ID;
    public static String Inapp_PublicKey;
    public static String firebase_key;

    public static String fb_interstitial_id;
    public static String fb_native_id;

    public static String remove_ads_sku = "remove_ads";
}
