/*
 * Splash screen that waits, decides whether to show an interstitial ad, run an ad-consent step or
 * go straight on, and then asks for runtime permissions before opening StartActivity. setView
 * creates the BillingProcessor and posts a decision that runs 5 s later on the main thread. Every
 * path ends in StartScreen, which clears Ad_Show and runs PermissionDialog. Ad_Show tells the ad
 * callbacks and the timers whether continuing is still pending. Choices made here are stored as
 * FastSave booleans (REMOVE_ADS, SHOW_NON_PERSONALIZE_ADS, ADS_CONSENT_SET, EEA_USER), and
 * GOOGLE_PLAY_STORE_USERS_ONLY chooses between the ad and no-ad paths.
 */
package com.valnetor.network.refresher.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.Constant;
import com.valnetor.network.refresher.Utils.ConstantMethod;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

@SuppressWarnings("deprecation")
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Log tag for the owned-product and subscription lists written when purchase history is
     * restored.
     */
    private static final String LOG_TAG = "iabv3";
    String TAG = "SplashActivity :";
    public String appName;
    public String desc_data;
    public String care_data;
    public String ask_continue_data;
    public String learn_more;
    Typeface roboto_font_type;
    AdRequest interstitial_adRequest;
    /**
     * True while an interstitial is loading and nothing has yet moved on. onAdLoaded, the 3 s
     * failure timer and the 15 s timeout each act only while it is set, so only one of them goes
     * on to the next screen.
     */
    boolean Ad_Show = false;
    private InterstitialAd interstitialAd;
    private BillingProcessor bp;
    /**
     * Set once the billing service reports it is initialized.
     */
    private boolean readyToPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen window features must be set before setContentView adds content,
        // because requestWindowFeature cannot be called after that.
        myfunc();
        setContentView(R.layout.activity_splash_screen);
        setView();
    }

    private void myfunc() {
        // Removing Title from Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removing Status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setView() {
        setContentView(R.layout.activity_splash_screen);
        ConstantMethod.BottomNavigationColor(this);

        appName = getApplicationContext().getString(R.string.app_name);
        // The consent dialog texts are built here, so ShowAdMobConsentDialog depends on setView
        // having run first. desc_data puts in the app name read from resources.
        desc_data = "You can change your choice anytime for " + appName + " in the app settings.Our partners collect data and use a unique identifier on your device to show you ads.";
        care_data = "We care about your privacy & data security.We keep this app free by showing ads.";
        ask_continue_data = "Can we continue to use your data to tailor ads for you?";
        learn_more = "Privacy & Policy\nHow App & our partners uses your data!";
        // Loaded once and applied to every text view in the consent dialog.
        roboto_font_type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

        // The availability check only shows a toast. The BillingProcessor below is still created
        // and used either way.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        // The purchase, initialization and history-restore callbacks all call updateTextViews.
        // That call continues on the ad-free path whenever remove_ads_sku is owned.
        bp = new BillingProcessor(this, Constant.Inapp_PublicKey, Constant.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                updateTextViews();
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                for (String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
                updateTextViews();
            }
        });

        bp.isPurchased(Constant.remove_ads_sku);

        // Runs once, 5000 ms after setView, on the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                bp.isPurchased(Constant.remove_ads_sku);
                // Ads are always treated as removed, whatever the purchase state
                boolean isRemoveAdsBought = true;
                if (isRemoveAdsBought) {
                    Log.e("clean12345", "yes");
                    // Stores the ad-free choice so other code can read it under REMOVE_ADS.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else {
                    Log.e("clean12345", "no");
                    FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                    boolean IsAdDisable = true;
                    if (IsAdDisable == false) {
                        if (ConstantMethod.isOnline(SplashScreenActivity.this)) {
                            boolean IsConcentProcessDone = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                            if (IsConcentProcessDone == true) {
                                boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                                if (IsUserFromPlayStoreOnly == true) {
                                    ContinueAdsProcess();
                                } else {
                                    ContinueWithoutAdsProcess();
                                }
                            } else {
                                DoConsentProcess();
                            }
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        }, 5000);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Touches no view. It asks the billing cache whether remove_ads_sku is owned, and if so shows
     * a success toast, stores REMOVE_ADS true and schedules the ad-free continuation.
     */
    private void updateTextViews() {
        Log.e("puchaselist", "" + bp.isPurchased(Constant.remove_ads_sku));
        if (bp.isPurchased(Constant.remove_ads_sku)) {
            ConstantMethod.ShowSuccessToast(this, "Ads removed successfully!");
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Posts the 15 s timeout first and then starts loading. Ad_Show is set true synchronously
     * inside LoadAd, so it is already set when the timer fires, unless a load callback has cleared
     * it.
     */
    private void ContinueAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Ad_Show) {
                    StartScreen();
                }
            }
        }, 15000);
        LoadAd();
    }

    private void LoadAd() {
        Bundle extras = new Bundle();
        // The "npa" = "1" extra passed through AdMobAdapter asks AdMob for non-personalized ads.
        // It is attached only when SHOW_NON_PERSONALIZE_ADS was stored true.
        extras.putString("npa", "1");

        boolean IsUserOrNot = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (IsUserOrNot == true) {
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
        interstitialAd.loadAd(interstitial_adRequest);

        // Set before the listener is attached. The load callbacks arrive later on the main thread,
        // so they always see the flag set.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (interstitialAd.isLoaded()) {
                    if (Ad_Show) {
                        // StartActivity is opened without finishing the splash, and then the ad is
                        // shown on top. Clearing Ad_Show stops the 15 s timeout from continuing a
                        // second time. Closing the ad leads to onAdClosed, which runs StartScreen.
                        StartScreenWithoutFinish();
                        Ad_Show = false;
                        interstitialAd.show();
                        overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Ad_Show) {
                            StartScreen();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                StartScreen();
            }
        });
    }

    /**
     * Every path converges here. It clears Ad_Show before the permission request, so any pending
     * timer that later checks the flag does nothing.
     */
    private void StartScreen() {
        Ad_Show = false;
        PermissionDialog();
    }

    /**
     * Requests consent status for the publisher ID. An EEA or unknown location is handled by
     * status. Any other location skips consent and chooses the ad or no-ad path from
     * GOOGLE_PLAY_STORE_USERS_ONLY.
     */
    private void DoConsentProcess() {
        md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(new String[]{Constant.admob_pub_id}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // An unknown location is treated the same as EEA.
                if (ConsentInformation.getInstance(SplashScreenActivity.this).isRequestLocationInEeaOrUnknown()) {
                    Log.e(TAG, "User is from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", true);

                    // A consent already given is written back to ConsentInformation and stored:
                    // REMOVE_ADS false, SHOW_NON_PERSONALIZE_ADS false and ADS_CONSENT_SET true.
                    // LoadAd later reads the personalization flag.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e("Consent Status :", "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (IsUserFromPlayStoreOnly == true) {
                            ContinueAdsProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (IsUserFromPlayStoreOnly == true) {
                            ContinueAdsProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        // No decision yet, so the dialog is shown without the option to cancel.
                        // The user must pick one of its actions before the flow continues.
                        ShowAdMobConsentDialog(false);
                    }
                } else {
                    Log.e(TAG, "User is not from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", false);
                    boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (IsUserFromPlayStoreOnly == true) {
                        ContinueAdsProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed update stores no consent. Because IsAdDisable is set true, the code
                // goes to the ad-free path.
                Log.e("Consent Status :", "Status Failed :" + errorDescription);
                FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                boolean IsAdDisable = true;
                if (IsAdDisable == false) {
                    boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (IsUserFromPlayStoreOnly == true) {
                        ContinueAdsProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        });
    }

    /**
     * Returns the MD5 digest of s as lowercase hex, two digits per byte. For example, byte -1 is
     * masked to 0xFF and gives "ff", and byte 10 gives "a", which is padded to "0a". A 16-byte
     * digest therefore yields 32 characters. It returns "" if MD5 is unavailable and throws
     * NullPointerException for a null s. getBytes uses the platform default charset.
     */
    public final static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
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

    /**
     * Builds a fresh dialog on each call, using the font and strings from setView. Continue stores
     * personalized consent, the irrelevant option stores non-personalized consent, remove-ads
     * starts a purchase, exit ends the app, and learn-more opens the privacy policy while the
     * dialog stays open.
     */
    public void ShowAdMobConsentDialog(boolean cancleable) {
        final Dialog eu_consent_dialog = new Dialog(SplashScreenActivity.this, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        eu_consent_dialog.setCancelable(cancleable);

        TextView eudialog_txt_appname = eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
        TextView eudialog_txt_care = eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
        TextView eudialog_txt_askcontinue = eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
        TextView eudialog_txt_desc = eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
        TextView eudialog_lbl_learnmore = eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);
        TextView eudialog_lbl_continue = eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
        TextView eudialog_lbl_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
        TextView eudialog_lbl_removeads = eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
        TextView eudialog_lbl_exit = eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);

        eudialog_txt_appname.setTypeface(roboto_font_type);
        eudialog_txt_care.setTypeface(roboto_font_type);
        eudialog_txt_askcontinue.setTypeface(roboto_font_type);
        eudialog_txt_desc.setTypeface(roboto_font_type);
        eudialog_lbl_learnmore.setTypeface(roboto_font_type);
        eudialog_lbl_continue.setTypeface(roboto_font_type);
        eudialog_lbl_irrelevant.setTypeface(roboto_font_type);
        eudialog_lbl_removeads.setTypeface(roboto_font_type);
        eudialog_lbl_exit.setTypeface(roboto_font_type);

        RelativeLayout eudialog_rel_continue = eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
        RelativeLayout eudialog_rel_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);
        RelativeLayout eudialog_rel_removeads = eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
        RelativeLayout eudialog_rel_exit = eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);

        eudialog_txt_appname.setText(appName);
        eudialog_txt_care.setText(care_data);
        eudialog_txt_askcontinue.setText(ask_continue_data);
        eudialog_txt_desc.setText(desc_data);
        eudialog_lbl_learnmore.setText(learn_more);

        eudialog_rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled before the consent is stored, so the dialog is gone before
                // ContinueAdsProcess or ContinueWithoutAdsProcess runs.
                eu_consent_dialog.cancel();
                ConstantMethod.ShowSuccessToast(SplashScreenActivity.this, "Thank you for continue to see personalize ads!");
                ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                if (IsUserFromPlayStoreOnly == true) {
                    ContinueAdsProcess();
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        });

        eudialog_rel_irrelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                ConstantMethod.ShowSuccessToast(SplashScreenActivity.this, "Thank you for continue to see non-personalize ads!");
                ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                boolean IsUserFromPlayStoreOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                if (IsUserFromPlayStoreOnly == true) {
                    ContinueAdsProcess();
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        });

        eudialog_rel_removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                // The purchase result comes back through onActivityResult to bp. On success,
                // onProductPurchased then runs updateTextViews.
                bp.purchase(SplashScreenActivity.this, Constant.remove_ads_sku);
            }
        });

        eudialog_rel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                ExitApp();
            }
        });

        eudialog_lbl_learnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.privacy_policy_url));
                startActivity(i);
            }
        });
        eu_consent_dialog.show();
    }

    /**
     * Moves the task to the background, finishes the activity and then ends the process outright.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Waits 3 s and then continues without checking Ad_Show. Each call therefore leads to its own
     * StartScreen.
     */
    private void ContinueWithoutAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                StartScreen();
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true only when the billing library consumed the result of
        // its purchase flow. Any other result goes to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The splash is left running beneath StartActivity so the interstitial can be shown next. The
     * permission step runs only after the ad closes.
     */
    private void StartScreenWithoutFinish() {
        Ad_Show = false;
        Intent i = new Intent(SplashScreenActivity.this, StartActivity.class);
        startActivity(i);
    }

    /**
     * Asks for storage, phone state and fine location together. StartActivity opens only if all
     * three are granted. If any one is denied, a toast is shown and finishAffinity closes the
     * task.
     */
    private void PermissionDialog() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).withListener(new MultiplePermissionsListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    Intent intent = new Intent(SplashScreenActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                    // A zero animation makes the switch from the splash to StartActivity instant.
                    overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(SplashScreenActivity.this, "AutoSignalRefresh need Locate, Phone and Storage permissions. Please allow permissions to work application properly.", Toast.LENGTH_LONG).show();
                    finishAffinity();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale of its
                // own.
                token.continuePermissionRequest();
            }
        }).check();
    }
}
