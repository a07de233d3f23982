/*
 * On every resume, refreshes stored settings from a remote text file, or shows a dialog when the
 * device is offline. The fetch runs on a new background thread through getTextFromWeb, and the
 * parsing and MyPref writes are posted back to the UI thread. Only the first line of the response
 * is used. It is split on '@' into seven fields: two '::'-separated id groups and five single
 * values, each stored under a fixed preference key. The fifth of those single values, a mode from
 * 0 to 4, then sets the twelve per-screen keys to "r", "n" or "".
 */
package com.valnetor.network.refresher.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.EUGeneralClass;
import com.valnetor.network.refresher.Utils.EUGeneralHelper;
import com.valnetor.network.refresher.Utils.MyPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose onResume pulls a remote settings line into MyPref; onCreate only sets the layout.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created anew on each onResume, so it is null before the first resume; the posted callback
     * uses whichever instance the field holds when it runs.
     */
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Assigned before the background thread starts, so the callback below never sees a null
        // field after the first resume.
        myPref = new MyPref(BaseActivity.this);
        
        // When offline, no request is made and every value stored on an earlier run is kept as is.
        if (EUGeneralClass.isOnline(BaseActivity.this) == false) {
            NoInternetDialog();
        } else {
            // A new thread is started on every resume with no cancellation, so quick pause and
            // resume cycles can run several fetches whose results are written in the order they
            // finish.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Null on any failure and an empty list for an empty body; the check below
                    // skips all writes in both cases.
                    final List<String> settingsLines = getTextFromWeb(EUGeneralHelper.file_url); //simple get string
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Only the first line counts; any further lines in the body are
                            // ignored.
                            if (settingsLines != null && settingsLines.size() > 0) {
                                Log.d("debugis", "" + settingsLines.get(0));

                                // The line must hold at least seven '@'-separated fields, read by
                                // position 0..6. A line with fewer, such as an error page, is
                                // ignored.
                                String[] data = settingsLines.get(0).split("@");
                                // String.split drops trailing empty strings, so "a@b@c@1@0@0@"
                                // yields six fields, not seven, and the line is ignored.
                                if (data.length < 7) return;

                                // Both id groups are '::'-separated and read by position 0..6. A
                                // group with fewer than seven entries is not stored.
                                String[] adx = data[0].split("::");
                                Log.d("ADX", "" + adx.toString());
                                String[] admob = data[1].split("::");
                                Log.d("ADMOB", "" + admob.toString());

                                String decide = data[2];
                                Log.d("Decide", decide);

                                String g_app_open = data[3];
                                Log.d("INTER_APPOPEN", g_app_open);

                                String splash_exit_ad = data[4];
                                Log.d("Splash_Exit_Ads", splash_exit_ad);

                                String r0_n_r1_rn = data[5];
                                Log.d("Check_R0_N1_RN2_NR3", r0_n_r1_rn);

                                String g_splash_exit_banner = data[6];
                                Log.d("SPLASH_BANNER", g_splash_exit_banner);


                                // When a group is short, the values stored for it on an earlier
                                // run stay in MyPref.
                                if (adx.length >= 7) {
                                    myPref.setPref("adx_banner", adx[0]);
                                    myPref.setPref("adx_interstitial", adx[1]);
                                    myPref.setPref("adx_native", adx[2]);
                                    myPref.setPref("adx_rewarded", adx[3]);
                                    myPref.setPref("adx_appopen", adx[4]);

                                    myPref.setPref("adx_rec_banner", adx[5]);

                                    myPref.setPref("ADX_banner_splash", adx[6]);

                                }

                                if (admob.length >= 7) {
                                    myPref.setPref("ADMOB_banner", admob[0]);
                                    myPref.setPref("ADMOB_interstitial", admob[1]);
                                    myPref.setPref("ADMOB_native", admob[2]);
                                    myPref.setPref("ADMOB_rewarded", admob[3]);
                                    myPref.setPref("ADMOB_appopen", admob[4]);

                                    myPref.setPref("ADMOB_rec_banner", admob[5]);

                                    myPref.setPref("ADMOB_banner_splash", admob[6]);
                                }

                                // The five single fields are stored whatever the id groups held,
                                // even when both groups were too short.
                                myPref.setPref("decide", decide);
                                myPref.setPref("INTER_APPOPEN", g_app_open);
                                myPref.setPref("Splash_Exit_Ads", splash_exit_ad);
                                myPref.setPref("Check_R0_N1_RN2_NR3", r0_n_r1_rn);
                                myPref.setPref("SPLASH_BANNER", g_splash_exit_banner);

                                // Reads back the value just stored and compares it exactly,
                                // ignoring case, so " 0" or "00" matches nothing. A value outside
                                // 0–4 leaves all twelve screen keys as they were. Mode 0 sets
                                // every key to "r".
                                if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("0")) {   //r0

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


                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("1")) {   //n1
                                    // Mode 1 sets every key to "n".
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

                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("2")) { //rn2
                                    // Mode 2 gives the first five keys "r" and the seven from
                                    // StartActivity on "n".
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

                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("3")) { //nr3

                                    // Mode 3 is the reverse of mode 2: the first five keys get "n"
                                    // and the other seven get "r".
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

                                    // Mode 4 clears all twelve keys to empty strings instead of
                                    // leaving them unchanged.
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

                            }
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Reads the whole body as UTF-8, one list entry per line with line terminators stripped. Any
     * exception, such as a malformed URL or an I/O error midway, returns null and discards the
     * lines read so far. This is blocking network I/O, so it must run off the main thread, as
     * onResume does.
     */
    public List<String> getTextFromWeb(String sUrl) {
        List<String> myData = new ArrayList<>();
        try {
            URL url = new URL(sUrl);
            InputStream inputStream = url.openConnection().getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                myData.add(line);
            }

            inputStream.close(); //close the stream
            return myData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a non-cancelable dialog, so back and outside taps do not close it. Both buttons only
     * dismiss it and neither retries. Because a dialog does not pause the activity, the fetch is
     * tried again only on the next real onResume.
     */
    public void NoInternetDialog() {
        final Dialog conform_dialog;

        // The TransparentBackground style comes from the app's resources and replaces the default
        // dialog window style.
        conform_dialog = new Dialog(BaseActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);
        conform_dialog.setCancelable(false);

        Button button_yes, button_no;

        button_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        button_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);


        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

}
