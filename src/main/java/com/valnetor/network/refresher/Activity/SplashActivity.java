/*
 * Gates entry to the app behind checks run in order: network connectivity, then phone-state and
 * location permissions, then an enabled location provider, then ad consent. Each step moves on
 * only when it passes, and a denied permission or a refused location prompt ends the process
 * through exitApp. When the location prompt sends the user to system settings, onActivityResult
 * and onResume hand control back to checkLocationAndConsent. A stored consent value is mapped to
 * ad-SDK privacy settings in applyConsent. When none is stored, the work goes to a background
 * SplashRunnable instead.
 */
package com.valnetor.network.refresher.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

import com.facebook.ads.AdSettings;
import com.inmobi.sdk.InMobiSdk;
import com.permissionx.guolindev.PermissionX;
import com.valnetor.network.refresher.R;

import dialogs.DialogClickListener;

import storage.PreferenceStore;

import java.util.HashSet;

import callbacks.InMobiInitListener;
import callbacks.PermissionReasonCallback;
import callbacks.SplashCallbacks;
import callbacks.SplashRunnable;

import config.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import consent.ConsentHelper;

import utils.NetworkUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created in onCreate and pointed at the private NETWORK_REFRESHER preferences, so it is null
     * until onCreate has run and nothing here may read it earlier.
     */
    public PreferenceStore preferenceStore;
    /**
     * Passed as the flags argument of getPackageInfo, which asks for no extra package details.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Request code for the location settings screen; onActivityResult ignores every other code.
     */
    private static final int REQUEST_SETTINGS = 1001;
    /**
     * Set by onActivityResult, which runs before onResume. That lets onResume repeat the location
     * check after the settings screen closes. onResume clears it, so later resumes do not repeat
     * the check.
     */
    public boolean returnedFromSettings = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        preferenceStore = new PreferenceStore();
        // The preferences object and its editor are set on the store by hand, so both must be
        // assigned before the store is read.
        SharedPreferences sharedPreferences = getSharedPreferences("NETWORK_REFRESHER", MODE_PRIVATE);
        preferenceStore.preferences = sharedPreferences;
        preferenceStore.editor = sharedPreferences.edit();
        TextView tv_version = findViewById(R.id.tv_version);
        try {
            // Looking up this app's own package is expected to succeed; if it fails, the unchecked
            // rethrow stops onCreate.
            tv_version.setText("Version: " + getPackageManager().getPackageInfo(getPackageName(), DEFAULT_FLAG).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // initialises NetworkUtils before the connection is checked
        HashSet networkEntries = NetworkUtils.entries;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Entry needs an active network that is connecting or connected, available and connected.
        // A null active network, as with no connection at all, goes to the exit dialog.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            // Stored values are copied into shared AppConstants fields before the permission chain
            // starts, with defaults when nothing has been saved yet.
            AppConstants.networkCountry = preferenceStore.preferences.getString("CURRENT_COUNTRY", "US");
            AppConstants.networkCity = preferenceStore.preferences.getString("CURRENT_COUNTRY", "New York");
            AppConstants.currentCity = preferenceStore.preferences.getString("CURRENT_COUNTRY", "New York");
            requestPhonePermissions();
        } else {
            // Not cancelable, so back or an outside tap cannot dismiss it, and its single button
            // is the only way on.
            new AlertDialog.Builder(this)
                    .setTitle("Enable Internet")
                    .setMessage("We need active internet connection before entering in the application.")
                    .setPositiveButton("Exit", new DialogClickListener(3, new SplashCallbacks(this)))
                    .setCancelable(false)
                    .show();
        }

        // Back finishes the splash directly instead of using the default back handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SplashActivity.super.finish();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public final void checkLocationAndConsent() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Either provider is enough; the prompt below appears only when both GPS and network
        // location are off.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            Toast.makeText(this, "Please turn on location to use this application.", Toast.LENGTH_LONG).show();

            Dialog dialog = new Dialog(this, R.style.TransparentBackground);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_enable_location);
            dialog.setCancelable(false);

            dialog.show();
            TextView dialogConformTxtMessage = dialog.findViewById(R.id.dialog_conform_txt_message);
            Button dialogConformBtnYes = dialog.findViewById(R.id.dialog_conform_btn_yes);
            Button dialogConformBtnNo = dialog.findViewById(R.id.dialog_conform_btn_no);

            SpannableStringBuilder message = new SpannableStringBuilder();
            message.append("Do you wish to proceed with this application\nyou must have to enable location.");
            dialogConformTxtMessage.setText(message);

            // Settings is opened for a result so that onActivityResult can flag the return and
            // onResume can run this check again. If the user still leaves location off, the same
            // dialog appears again.
            dialogConformBtnYes.setOnClickListener(view -> {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_SETTINGS);
            });

            dialogConformBtnNo.setOnClickListener(view -> {
                dialog.dismiss();
                // Refusing ends the whole process, not just this screen.
                exitApp(SplashActivity.this);
            });
        } else {
            // initialises ConsentHelper before the consent is read
            HashSet consentEntries = ConsentHelper.entries;
            String userConsent = getSharedPreferences("ConsentPrefs", MODE_PRIVATE).getString("user_consent", null);
            // No saved answer means consent has not been collected yet, so that work goes to a
            // background thread. A saved answer is applied straight away.
            if (userConsent == null) {
                new Thread(new SplashRunnable(this, 0)).start();
            } else {
                applyConsent(userConsent);
            }
        }
    }

    public final void requestPhonePermissions() {
        // All three permissions must be granted. If any is still denied after the explain or
        // forward-to-settings steps, the app exits.
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onExplainRequestReason(new PermissionReasonCallback(3))
                .onForwardToSettings(new PermissionReasonCallback(2))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        checkLocationAndConsent();
                    } else {
                        exitApp(SplashActivity.this);
                    }
                });
    }

    /**
     * Four consent values are recognised. GDPR_PERSONALIZED, CCPA_ALLOW and any unknown value
     * clear the Facebook data processing options, while the two opt-out values turn on LDU. For
     * InMobi, the GDPR values set gdpr to "1" or "0" and the CCPA values set us_privacy, and an
     * unknown value leaves the consent object empty.
     */
    public final void applyConsent(String consent) {
        // FACEBOOK
        if ("GDPR_PERSONALIZED".equals(consent) || "CCPA_ALLOW".equals(consent)) {
            AdSettings.setDataProcessingOptions(new String[]{});
        } else if ("GDPR_NON_PERSONALIZED".equals(consent) || "CCPA_OPT_OUT".equals(consent)) {
            AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
        } else {
            AdSettings.setDataProcessingOptions(new String[]{});
        }

        // INMOBI
        try {
            JSONObject consentObject = new JSONObject();

            if ("GDPR_NON_PERSONALIZED".equals(consent)) {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "0");
            } else if ("GDPR_PERSONALIZED".equals(consent)) {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "1");
            }

            if ("CCPA_OPT_OUT".equals(consent)) {
                // US Privacy strings from the IAB format. For example, "1YNN" is version 1, notice
                // given, no opt-out, not covered by the LSPA; "1YYN" is the same with the opt-out.
                consentObject.put("us_privacy", "1YYN");
            } else if ("CCPA_ALLOW".equals(consent)) {
                consentObject.put("us_privacy", "1YNN");
            }

            // Runs with whatever keys were set above, which is an empty object for an unrecognised
            // consent value.
            InMobiSdk.init(SplashActivity.this, AppConstants.InMobiID, consentObject, new InMobiInitListener(this));

        } catch (JSONException e) {
            // A JSON failure is only logged, and InMobi is then not initialised at all.
            Log.e("InMobiInit", "Consent JSON error: " + e.getMessage());
        }
    }

    /**
     * Sends the task to the background, finishes this activity and then ends the whole process, so
     * no later step of the splash chain runs.
     */
    public static void exitApp(@NonNull SplashActivity context) {
        context.moveTaskToBack(true);
        context.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location settings request sets the flag; the check itself waits for onResume.
        if (requestCode == REQUEST_SETTINGS) {
            returnedFromSettings = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing the flag before the check lets a check that opens settings again set it anew
        // for the next return.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            checkLocationAndConsent();
        }
    }
}
