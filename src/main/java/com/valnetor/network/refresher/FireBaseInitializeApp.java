/*
 * Application subclass that runs before any activity, preparing everything the screens later read.
 * onCreate initialises the ad SDKs and FastSave, saves whether the install came from the Play
 * Store, then splits two "::"-separated strings returned by the native library into Constant
 * fields. Those fields must be set before MobileAds starts and before any activity reads an ad
 * unit id. It also provides a static instance accessor and a Volley request queue created on first
 * use.
 */
package com.valnetor.network.refresher;

import android.content.Context;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.valnetor.network.refresher.Utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public   class  FireBaseInitializeApp extends MultiDexApplication
{
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static FireBaseInitializeApp fire_base_app;
    private RequestQueue mRequestQueue;
    static {
        // Runs when the class is loaded, before any call to the native methods below, which would
        // fail if the library were not loaded.
        System.loadLibrary("native-lib");
    }
    public native String StringAdmobCode();
    public native String StringFBCode();

    public void onCreate()
    {
        super.onCreate();
        fire_base_app = this;

        AudienceNetworkAds.initialize(this);

        // FastSave has to be initialised before the saveBoolean call below and before any activity
        // reads its keys.
        FastSave.init(this.getApplicationContext());

        boolean isUserFromGooglePlayStore = verifyInstallerId(this.getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", isUserFromGooglePlayStore);

        String StrAdmobKeys = StringAdmobCode();
        // Needs at least eight "::"-separated fields; a shorter string throws
        // ArrayIndexOutOfBoundsException at startup, and any extra fields are ignored.
        String[] arrayOfAdmobKeys = StrAdmobKeys.split("::");

        Constant.admob_pub_id = arrayOfAdmobKeys[0];
        Constant.admob_app_id = arrayOfAdmobKeys[1];
        Constant.admob_banner_ad_unit = arrayOfAdmobKeys[2];
        Constant.admob_interstial_ad_id = arrayOfAdmobKeys[3];
        Constant.ad_mob_native_ad_id = arrayOfAdmobKeys[4];
        Constant.MERCHANT_ID = arrayOfAdmobKeys[5];
        Constant.Inapp_PublicKey = arrayOfAdmobKeys[6];
        Constant.firebase_key = arrayOfAdmobKeys[7];
        // Initialised only now that the app id has been read from the native string.
        MobileAds.initialize(this.getApplicationContext(), Constant.admob_app_id);

        String StrFacebookKeys = StringFBCode();
        // Needs at least two "::"-separated fields, mapped in order to the interstitial id and
        // then the native id.
        String[] arrayOfFacebookKeys = StrFacebookKeys.split("::");

        Constant.fb_interstitial_id = arrayOfFacebookKeys[0];
        Constant.fb_native_id = arrayOfFacebookKeys[1];

    }

    /**
     * Returns false whenever no installer is recorded, as with a package installed over adb,
     * because getInstallerPackageName then returns null.
     */
    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in the secondary dex files are loadable by the time
        // onCreate initialises the SDKs.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance()
    {
        return fire_base_app;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Created on the first call and reused by every later one; the null check is not
        // synchronised.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.add(req);
    }
}
