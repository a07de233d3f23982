/*
 * Shows a splash screen that fetches a one-line remote config on a background thread and saves its
 * ad unit ids and mode switches into MyPref, then after a fixed delay runs consent, may show a
 * full-screen ad, and opens StartActivity. The fetch result is parsed on the UI thread, which may
 * also load a splash banner. Five seconds after creation a separate timer starts the ad path:
 * DoConsentProcess collects consent through the User Messaging Platform. ContinueAdsProcess then
 * picks an app-open, AdX interstitial or AdMob interstitial ad from the saved prefs, or falls back
 * to ContinueWithoutAdsProcess. The Ad_Show flag is shared by the interstitial load callbacks and
 * the delayed fallback timers so that a timer does not navigate again after StartActivity has
 * already been opened.
 */
package com.valnetor.network.refresher.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.EUGeneralClass;
import com.valnetor.network.refresher.Utils.EUGeneralHelper;
import com.valnetor.network.refresher.Utils.MyPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity_NativeAd_New extends AppCompatActivity {
    String TAG = "SplashActivity :";
    TextView txt_version_code;
    MyPref myPref;
    /**
     * Seconds ContinueWithoutAdsProcess waits before opening StartActivity; 3 becomes a 3000 ms
     * delay.
     */
    int waiting_second = 3;
    /**
     * Container for the splash banner; LoadAdMobBannerAd looks it up each time it runs.
     */
    RelativeLayout rel_ad_layout;
    AdManagerAdRequest admanager_banner_request;
    AdRequest banner_adRequest;
    /**
     * Set true when an interstitial load starts, and cleared by HomeScreen,
     * HomeScreenWithoutFinish and a successful onAdLoaded. The 15 s fallback in ContinueAdsProcess
     * and the 3 s failure timers navigate only while it is still true.
     */
    boolean Ad_Show = false;
    /**
     * Loaded AdMob interstitial; DisplayInterstitialAd shows it only when admanager_interstitial
     * is null.
     */
    InterstitialAd admob_interstitial;
    private AdManagerInterstitialAd admanager_interstitial;
    /**
     * AdMob request, also used as the guard in load_app_open's AdMob branch: an app-open load
     * happens only while it is null. LoadAdMobInterstitialAd reassigns it.
     */
    AdRequest adRequest;
    /**
     * Serves both the AdX interstitial and the AdX app-open load. Because load_app_open only loads
     * while this is null, a second ContinueAdsProcess call in the same instance does not start a
     * second AdX app-open load.
     */
    AdManagerAdRequest interstitial_adRequest;
    ConsentForm mConsentForm;
    ConsentInformation mConsentInformation;
    /**
     * Makes MobileAds.initialize, and the ContinueAdsProcess call after it, run at most once per
     * activity instance, even if the consent callbacks reach initializeMobileAdsSdk more than
     * once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // MyPref is created before anything else because both the fetch callback and the delayed
        // ad path read and write it.
        super.onCreate(savedInstanceState);
        myPref = new MyPref(this);
        setContentView(R.layout.activity_splash_new);
        txt_version_code = findViewById(R.id.txt_version_code);
        txt_version_code.setText("1.40.1.40.4.4");
        EUGeneralClass.BottomNavigationColor_Splash_Screen(this);
        // When offline at creation, the method returns before starting the fetch thread and before
        // posting the 5 s timer. Nothing navigates on its own, and the dialog's buttons are the
        // only way out.
        if (!EUGeneralClass.isOnline(this)) {
            NoInternetDialog();
            return;
        } else {
            // The network read runs on its own thread because a URLConnection read on the main
            // thread throws NetworkOnMainThreadException. Parsing is posted back with
            // runOnUiThread because it may add a banner view.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Holds every line of the response body, or null if any exception occurred
                    // during the fetch.
                    final List<String> settingsLines = getTextFromWeb(EUGeneralHelper.file_url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A null or empty response writes nothing, so values saved by an
                            // earlier launch stay in MyPref.
                            if (settingsLines != null) {
                                if (settingsLines.size() > 0) {
                                    // Only the first line of the response is parsed; any further
                                    // lines are ignored.
                                    Log.d("debugis", "" + settingsLines.get(0));
                                    // Remote config: sections split by "@", ad unit ids within a section by "::"
                                    // A line with fewer than seven sections, such as an error page,
                                    // is ignored; an id section with fewer than seven ids is not stored.
                                    String[] Data = settingsLines.get(0).split("@");
                                    // This return leaves only the UI runnable. The 5 s timer
                                    // posted by onCreate still runs and reads whatever MyPref
                                    // already holds.
                                    if (Data.length < 7) return;
                                    // Sections 0 and 1 are id lists. For example,
                                    // "a::b::c::d::e::f::g" yields seven ids in the order banner,
                                    // interstitial, native, rewarded, app-open, rec banner and
                                    // splash banner.
                                    String[] Adx_data = Data[0].split("::");
                                    Log.d("ADX", "" + Adx_data.toString());
                                    String[] Admob_data = Data[1].split("::");
                                    Log.d("ADMOB", "" + Admob_data.toString());
                                    // Sections 2 to 6 are stored as raw strings without
                                    // validation. Sections after index 6 are ignored.
                                    String Decide = Data[2];
                                    Log.d("Decide", Decide);
                                    String INTER_APPOPEN = Data[3];
                                    Log.d("INTER_APPOPEN", INTER_APPOPEN);
                                    String Splash_Exit_Ads = Data[4];
                                    Log.d("Splash_Exit_Ads", Splash_Exit_Ads);
                                    String Check_R0_N1_RN2_NR3 = Data[5];
                                    Log.d("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);
                                    String SPLASH_BANNER = Data[6];
                                    Log.d("SPLASH_BANNER", SPLASH_BANNER);

                                    // A list with more than seven ids still stores only the first
                                    // seven. A list with fewer than seven leaves that network's
                                    // earlier saved ids in place.
                                    if (Adx_data.length >= 7) {
                                        myPref.setPref("adx_banner", Adx_data[0]);
                                        myPref.setPref("adx_interstitial", Adx_data[1]);
                                        myPref.setPref("adx_native", Adx_data[2]);
                                        myPref.setPref("adx_rewarded", Adx_data[3]);
                                        myPref.setPref("adx_appopen", Adx_data[4]);
                                        myPref.setPref("adx_rec_banner", Adx_data[5]);
                                        myPref.setPref("ADX_banner_splash", Adx_data[6]);

                                    }
                                    if (Admob_data.length >= 7) {
                                        myPref.setPref("ADMOB_banner", Admob_data[0]);
                                        myPref.setPref("ADMOB_interstitial", Admob_data[1]);
                                        myPref.setPref("ADMOB_native", Admob_data[2]);
                                        myPref.setPref("ADMOB_rewarded", Admob_data[3]);
                                        myPref.setPref("ADMOB_appopen", Admob_data[4]);
                                        myPref.setPref("ADMOB_rec_banner", Admob_data[5]);
                                        myPref.setPref("ADMOB_banner_splash", Admob_data[6]);
                                    }
                                    // These five keys are written on every parsed line, even when
                                    // a section is an empty string.
                                    myPref.setPref("decide", Decide);
                                    myPref.setPref("INTER_APPOPEN", INTER_APPOPEN);
                                    myPref.setPref("Splash_Exit_Ads", Splash_Exit_Ads);
                                    myPref.setPref("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);
                                    myPref.setPref("SPLASH_BANNER", SPLASH_BANNER);

                                    // The mode is read back right after being saved, so it equals
                                    // section 5. Modes 0 to 3 write "r" or "n" under each screen
                                    // key, mode 4 writes empty strings, and any other value, such
                                    // as 5, leaves the screen keys as they were.
                                    if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("0")) {
                                        myPref.setPref("SplashActivity_NativeAd_New", "r");
                                        myPref.setPref("HomeActivity", "r");
                                        myPref.setPref("SettingActivity", "r");
                                        myPref.setPref("Refreshing_Activity", "r");
                                        myPref.setPref("RateExitActivity", "r");
                                        myPref.setPref("StartActivity", "r");
                                        myPref.setPref("WifiAccessPointActivity", "r");
                                        myPref.setPref("NetworkInfoActivity", "r");
                                        myPref.setPref("RefreshNetworkActivity", "r");
                                        myPref.setPref("DeviceInfoActivity", "r");
                                        myPref.setPref("NetworkTesterActivity", "r");
                                        myPref.setPref("ExitDialog", "r");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("1")) {
                                        myPref.setPref("SplashActivity_NativeAd_New", "n");
                                        myPref.setPref("HomeActivity", "n");
                                        myPref.setPref("SettingActivity", "n");
                                        myPref.setPref("Refreshing_Activity", "n");
                                        myPref.setPref("RateExitActivity", "n");
                                        myPref.setPref("StartActivity", "n");
                                        myPref.setPref("WifiAccessPointActivity", "n");
                                        myPref.setPref("NetworkInfoActivity", "n");
                                        myPref.setPref("RefreshNetworkActivity", "n");
                                        myPref.setPref("DeviceInfoActivity", "n");
                                        myPref.setPref("NetworkTesterActivity", "n");
                                        myPref.setPref("ExitDialog", "n");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("2")) {
                                        myPref.setPref("SplashActivity_NativeAd_New", "r");
                                        myPref.setPref("HomeActivity", "r");
                                        myPref.setPref("SettingActivity", "r");
                                        myPref.setPref("Refreshing_Activity", "r");
                                        myPref.setPref("RateExitActivity", "r");
                                        myPref.setPref("StartActivity", "n");
                                        myPref.setPref("WifiAccessPointActivity", "n");
                                        myPref.setPref("NetworkInfoActivity", "n");
                                        myPref.setPref("RefreshNetworkActivity", "n");
                                        myPref.setPref("DeviceInfoActivity", "n");
                                        myPref.setPref("NetworkTesterActivity", "n");
                                        myPref.setPref("ExitDialog", "n");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("3")) {
                                        myPref.setPref("SplashActivity_NativeAd_New", "n");
                                        myPref.setPref("HomeActivity", "n");
                                        myPref.setPref("SettingActivity", "n");
                                        myPref.setPref("Refreshing_Activity", "n");
                                        myPref.setPref("RateExitActivity", "n");
                                        myPref.setPref("StartActivity", "r");
                                        myPref.setPref("WifiAccessPointActivity", "r");
                                        myPref.setPref("NetworkInfoActivity", "r");
                                        myPref.setPref("RefreshNetworkActivity", "r");
                                        myPref.setPref("DeviceInfoActivity", "r");
                                        myPref.setPref("NetworkTesterActivity", "r");
                                        myPref.setPref("ExitDialog", "r");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                                        myPref.setPref("SplashActivity_NativeAd_New", "");
                                        myPref.setPref("HomeActivity", "");
                                        myPref.setPref("SettingActivity", "");
                                        myPref.setPref("Refreshing_Activity", "");
                                        myPref.setPref("RateExitActivity", "");
                                        myPref.setPref("StartActivity", "");
                                        myPref.setPref("WifiAccessPointActivity", "");
                                        myPref.setPref("NetworkInfoActivity", "");
                                        myPref.setPref("RefreshNetworkActivity", "");
                                        myPref.setPref("DeviceInfoActivity", "");
                                        myPref.setPref("NetworkTesterActivity", "");
                                        myPref.setPref("ExitDialog", "");
                                    }

                                    // The splash banner loads only when the mode is neither 5 nor
                                    // 4 and SPLASH_BANNER equals "1" exactly, ignoring case. For
                                    // example, a line ending "@2@1" gives mode 2 and banner "1",
                                    // so the banner loads. An ending of "@4@1" loads nothing.
                                    if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                                        if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                                            if (myPref.getPref("SPLASH_BANNER", "").equalsIgnoreCase("1")) {
                                                LoadAdMobBannerAd();
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    });
                }
            });
            // The thread is not joined or tracked, so its result can land before or after the 5 s
            // timer fires.
            thread.start();
        }

        // This runs 5 s after onCreate, whether or not the config fetch has finished. Ad decisions
        // made after it read whatever is stored in MyPref at that moment, which may be values
        // saved on an earlier launch. It is not posted while the no-internet dialog shows; a
        // connection lost after onCreate still takes the offline path to StartActivity.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // With REMOVE_ADS set, consent and every ad load are skipped and only the delayed
                // navigation runs.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    // Connectivity is checked again here because it may have changed since
                    // onCreate.
                    if (EUGeneralClass.isOnline(SplashActivity_NativeAd_New.this)) {
                        DoConsentProcess();
                    }else {
                        ContinueWithoutAdsProcess();
                    }

                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        }, 5000);
    }

    public List<String> getTextFromWeb(String uri) {
        // The variable starts as null and is reset to null in the catch block, so any failure
        // returns null rather than a partial list.
        List<String> response = null;
        try {
            response = new ArrayList<String>();
            URL url = new URL(uri);
            URLConnection conn = url.openConnection();
            InputStream is = conn.getInputStream();

            // The body is decoded as UTF-8 and split by readLine, which strips line terminators.
            // An empty body yields an empty list.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                response.add(inputLine);
            }
            // Closing the underlying stream ends the read. The reader wrapping it is not closed
            // separately.
            is.close();
        } catch (Exception e) {
            // Every exception is caught here, including a malformed URL, a connection failure or a
            // read error.
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public void NoInternetDialog() {
        // The dialog is built on this activity's context, so it is tied to the splash window.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);
        // Back presses and outside touches cannot dismiss it, so one of the two buttons must be
        // used.
        conform_dialog.setCancelable(false);
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
                // finishAffinity closes this activity and any below it in the same task that share
                // its affinity. Neither button offers a retry.
                finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
                finishAffinity();
            }
        });

        conform_dialog.show();
    }

    /**
     * EEA_USER is saved true whenever consent status is anything but NOT_REQUIRED, and it is also
     * forced true when a form is available. With a form, ads continue only after it is dismissed;
     * without one, ads continue at once, through initializeMobileAdsSdk when ads may be requested.
     * A failure to update consent info still leads on through ErrorProcess.
     */
    private void DoConsentProcess() {
        // Requests are sent with the under-age-of-consent tag set to false.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    FastSave.getInstance().saveBoolean("EEA_USER", false);
                    Log.e(TAG, "User Consent not required!");
                } else {
                    FastSave.getInstance().saveBoolean("EEA_USER", true);
                    Log.e(TAG, "User Consent required!");
                }
                if (mConsentInformation.isConsentFormAvailable()) {
                    Log.e(TAG, "Consent Form needed!");
                    FastSave.getInstance().saveBoolean("EEA_USER", true);
                    LoadConsentForm();
                } else if (!mConsentInformation.canRequestAds()) {
                    Log.e(TAG, "Consent From not needed!");
                    ContinueAdsProcess();
                }
                // This check is separate from the form branch above. When a form is available and
                // canRequestAds already holds, both the form load and initialization run, so
                // ContinueAdsProcess can run from here and again after the form is dismissed.
                if (mConsentInformation.canRequestAds()) {
                    initializeMobileAdsSdk();
                }
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                // The 5 s timer reaches this method only while REMOVE_ADS is false, so an update
                // failure normally still proceeds into the ad path.
                ErrorProcess();
            }
        });
    }

    /**
     * Loads a consent form but shows it only when the status is REQUIRED. With any other status
     * the form is just stored in mConsentForm, and moving on depends on the canRequestAds branch
     * in DoConsentProcess.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            mConsentForm.show(SplashActivity_NativeAd_New.this, new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // The form is loaded again after each dismissal, and
                                            // that reload shows it again only if the status is
                                            // still REQUIRED. ADS_CONSENT_SET is recorded and ads
                                            // continue regardless of formError.
                                            LoadConsentForm();
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    }
                            );
                        }
                    }
                }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A form load failure goes through the same REMOVE_ADS check as a consent
                        // info update failure.
                        ErrorProcess();
                    }
                }
        );
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e(TAG, "Mobile Ads already initialized!");
            return;
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("Mobile Ads :", "Mobile Ads initialize complete!");
            }
        });
        // ContinueAdsProcess runs right after initialize is called, without waiting for
        // onInitializationComplete, so ad loads may start before initialization has finished.
        ContinueAdsProcess();
    }

    private void ErrorProcess() {
        // With ads still allowed, a consent error does not block ad loading.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * digits, or "" if MD5 is unavailable. A null argument throws NullPointerException at
     * getBytes.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF makes the signed byte unsigned, so (byte) -1 becomes 255 and
                // then "ff" rather than a negative value.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Each byte is padded to two digits. For example, 0x0A gives "a", which becomes
                // "0a", keeping the output length fixed at 32.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true. Otherwise, or in mode 5, the
        // no-ads delayed navigation runs.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            // The 15 s fallback opens StartActivity only while an interstitial load is still
            // pending. The app-open path never sets Ad_Show, so this timer does nothing there.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Ad_Show){
                        HomeScreen();
                    }
                }
            }, 15000);
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                // INTER_APPOPEN "0", which is also the default when unset, selects an app-open ad.
                // Otherwise decide picks the network. For example, INTER_APPOPEN "1" with decide
                // "1" loads an AdMob interstitial.
                if (myPref.getPref("INTER_APPOPEN", "0").equalsIgnoreCase("0")) {
                    load_app_open();
                } else if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                    LoadAdXInterstitialAd();
                } else {
                    LoadAdMobInterstitialAd();
                }
            }else {
                ContinueWithoutAdsProcess();
            }
        }else {
            ContinueWithoutAdsProcess();
        }
    }
  /**
   * When decide is "0", the AdX app-open id is loaded with an Ad Manager request. Any other value
   * uses the AdMob id with a plain AdRequest.
   */
  public void load_app_open() {
      if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
          if (interstitial_adRequest == null) {
              interstitial_adRequest = new AdManagerAdRequest.Builder().build();
              Log.e("error", myPref.getPref("adx_appopen", ""));
              // The ad is loaded with the application context but shown with this activity.
              AppOpenAd.load(
                      getApplicationContext(), myPref.getPref("adx_appopen", ""), interstitial_adRequest,
                      new AppOpenAd.AppOpenAdLoadCallback() {
                          @Override
                          public void onAdLoaded(AppOpenAd ad) {
                              Log.d("LOG_TAG", "Ad was loaded.");
                              ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                  @Override
                                  public void onAdDismissedFullScreenContent() {
                                      // In the AdX branch, dismissal goes through
                                      // ContinueWithoutAdsProcess and adds another waiting_second
                                      // delay before StartActivity. The AdMob branch below calls
                                      // HomeScreen directly.
                                      ContinueWithoutAdsProcess();
                                  }

                                  @Override
                                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                                      ContinueWithoutAdsProcess();
                                  }

                                  @Override
                                  public void onAdShowedFullScreenContent() {

                                  }
                              });
                              // The ad is shown as soon as it loads, with no check of the process
                              // lifecycle state, unlike the interstitial paths.
                              ad.show(SplashActivity_NativeAd_New.this);

                          }

                          @Override
                          public void onAdFailedToLoad(LoadAdError loadAdError) {

                              Log.d("LOG_TAG", loadAdError.getMessage());
                              // Clears the shared is_show_open_ad flag before falling back to the
                              // delayed navigation.
                              EUGeneralHelper.is_show_open_ad = false;
                              ContinueWithoutAdsProcess();
                          }
                      });

          }
      } else {
          // The guard is adRequest, which only LoadAdMobInterstitialAd otherwise sets. That method
          // is never reached in the same ContinueAdsProcess call as this one.
          if (adRequest == null) {
              adRequest = new AdRequest.Builder().build();

              Log.e("error", myPref.getPref("ADMOB_appopen", ""));
              AppOpenAd.load(
                      getApplicationContext(), myPref.getPref("ADMOB_appopen", ""), adRequest,
                      new AppOpenAd.AppOpenAdLoadCallback() {
                          @Override
                          public void onAdLoaded(AppOpenAd ad) {
                              Log.d("LOG_TAG", "Ad was loaded.");
                              ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                  @Override
                                  public void onAdDismissedFullScreenContent() {
                                      HomeScreen();
                                  }

                                  @Override
                                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                                      ContinueWithoutAdsProcess();
                                  }

                                  @Override
                                  public void onAdShowedFullScreenContent() {

                                  }
                              });
                              ad.show(SplashActivity_NativeAd_New.this);
                          }

                          @Override
                          public void onAdFailedToLoad(LoadAdError loadAdError) {

                              Log.d("LOG_TAG", loadAdError.getMessage());
                              EUGeneralHelper.is_show_open_ad = false;
                              ContinueWithoutAdsProcess();
                          }
                      });

          }
      }
  }

    private void ContinueWithoutAdsProcess() {
        // The shared is_ad_closed flag is set before the wait, so it is already true while the
        // splash is still showing.
        EUGeneralHelper.is_ad_closed = true;
        // Each call posts its own timer, and HomeScreen does not check Ad_Show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }


    private void LoadAdMobInterstitialAd() {
        // A fresh request is built on every call, replacing any earlier adRequest.
        adRequest = new AdRequest.Builder().build();
        // Set before the load starts so that the 15 s fallback and the failure timer treat the
        // load as pending.
        Ad_Show = true;
        InterstitialAd.load(
                this,
                myPref.getPref("ADMOB_interstitial", ""),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        admob_interstitial = interstitialAd;
                        // The ad is shown only if no timer has navigated yet and the app process
                        // is at least STARTED. If the process is in the background, the ad is kept
                        // but not shown, Ad_Show stays true, and the 15 s fallback later opens
                        // StartActivity.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // StartActivity is started first without finishing the splash, so it
                            // sits beneath the ad. The splash finishes when the ad is dismissed.
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            // Suppresses the transition animation for the StartActivity launch
                            // just made.
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admob_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        // After a failure, the app waits 3 s and navigates only if no other path
                        // has already cleared Ad_Show.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                });
    }


    private void LoadAdXInterstitialAd() {
        // This overwrites the request that load_app_open's AdX branch uses as its guard.
        interstitial_adRequest = new AdManagerAdRequest.Builder().build();
        Ad_Show = true;
        AdManagerInterstitialAd.load(
                this,
                myPref.getPref("adx_interstitial", ""),
                interstitial_adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        admanager_interstitial = interstitialAd;
                        // Uses the same show conditions as the AdMob path: Ad_Show still true and
                        // the process at least STARTED.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field makes DisplayInterstitialAd fall through to the AdMob
                        // field if it is called later.
                        admanager_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * This may only be called after the matching onAdLoaded has stored a non-null ad. The loaded
     * field chooses which ad is shown, since decide may have changed since the load.
     */
    private void DisplayInterstitialAd() {
        // The AdX ad takes priority whenever its field is set.
        if (admanager_interstitial != null) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        EUGeneralHelper.is_ad_closed = true;
                        // StartActivity was already started beneath the ad, so dismissal only
                        // closes the splash.
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // On a show failure the splash is not finished and stays in the back stack
                        // under StartActivity.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The field is cleared once the ad shows, so the same ad is never shown
                        // twice from here.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admanager_interstitial.show(this);
            // The shared is_show_open_ad flag is cleared right after show is requested, before any
            // callback fires.
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        EUGeneralHelper.is_ad_closed = true;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    private void HomeScreenWithoutFinish() {
        // The splash stays in the back stack so a full-screen ad can still be shown from it.
        Ad_Show = false;
        Intent startActivity = new Intent(SplashActivity_NativeAd_New.this, StartActivity.class);
        startActivity(startActivity);
    }

    private void HomeScreen() {
        // Clearing Ad_Show stops the pending 15 s and 3 s timers from opening StartActivity a
        // second time.
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity_NativeAd_New.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the whole process is ended.
        super.onBackPressed();
        ExitApp();
    }

    private void ExitApp() {
        // The task is sent to the background and the splash is finished, then the app's own
        // process is killed. Pending timers and ad loads end with it.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void LoadAdMobBannerAd() {
        // decide "0" builds an Ad Manager banner with the ADX_banner_splash id. Any other value
        // builds an AdMob banner with ADMOB_banner_splash.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Old children are removed first, so calling this again replaces the banner instead of
            // stacking a second one.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adView = new AdManagerAdView(SplashActivity_NativeAd_New.this);
            adView.setAdSize(GetAdSize());
            adView.setAdUnitId(myPref.getPref("ADX_banner_splash", ""));
            // The load starts before the view is attached, and the view is added to the container
            // right after.
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(SplashActivity_NativeAd_New.this);
            // Both banner branches use the same adaptive size taken from the current screen width.
            adView.setAdSize(GetAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner_splash", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);

        }
    }
    private AdSize GetAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        // The metrics come from the default display, so the width is the full screen width in
        // pixels.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The pixel width is converted to dp and truncated. For example, 1080 px at density 2.75
        // gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Adaptive banner sized to the screen width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
