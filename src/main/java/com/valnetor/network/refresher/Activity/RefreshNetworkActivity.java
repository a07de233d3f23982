/*
 * Runs a screen that refreshes Wi-Fi, mobile data or both by switching them off and on while a
 * timed series of status messages plays in a text view. Every timed step is a Runnable field
 * posted on the one mHandler; each status task removes its own pending copies when it runs, and
 * removeallcallbacks cancels the mobile status tasks as a group. A refresh confirmed in one of the
 * dialogs from onClick goes through RefreshProcess or WiFiProcess, which reach hidden platform
 * methods through reflection, register the signal listener and schedule the status phases plus a
 * closing success or failure task. The first signal reading that passes the listener's strength
 * check reschedules the remaining phases on a shorter clock, ends with a success message and
 * unregisters the listener. stopanim ends each run by hiding the progress animation and showing
 * the done button, which closes the screen.
 */
package com.valnetor.network.refresher.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valnetor.network.refresher.CustomToast.TastyToast;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.ConstantMethod;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements View.OnClickListener so that setview can register this activity on every clickable
 * view and onClick can dispatch on the view id.
 */
public class RefreshNetworkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * refresh_network_activity holds the latest instance; it is set in onCreate and again in every
     * onResume, and is passed to the consent process in AdMobConsent.
     */
    public static Activity activity, refresh_network_activity;
    ImageView iv_back, iv_wifi_refresh, iv_data_refresh, iv_all_refresh, iv_loading;
    TextView tv_refresh_wifi, tv_refresh_data, tv_all_refresh;
    LinearLayout ll_animation;
    RelativeLayout rl_done, ad_layout;

    //will be used when refresh all network function will execute
    private Runnable mToggleRef;
    /**
     * Holds the hidden connectivity service object that setMobileDataEnabledGingerplus reads
     * through reflection; SetValues resets it to null.
     */
    Object iConnectivityManager;
    /**
     * Created in SetValues with the no-argument constructor, so it is bound to the looper of the
     * thread running onCreate, the main thread; every delayed task in this class therefore runs
     * there and may touch views directly.
     */
    Handler mHandler;

    /**
     * Reused for each confirmation dialog; onClick builds a new builder for every click.
     */
    AlertDialog.Builder builder;

    /**
     * The first four mobile tasks show the phases stop, getting, finding and setting;
     * mUpdatelatTask and mUpdatelastTask show the success text and mUpdatelastfailedTask shows the
     * failure text. These seven are the tasks removeallcallbacks cancels.
     */
    private Runnable mUpdatestopTask;
    private Runnable mUpdatefindingTask;
    private Runnable mUpdategettingTask;
    private Runnable mUpdatesettingTask;
    private Runnable mUpdatelatTask;
    private Runnable mUpdatelastTask;
    private Runnable mUpdatelastfailedTask;
    /**
     * The Wi-Fi variants are posted only by WiFiProcess and are not among the tasks that
     * removeallcallbacks cancels.
     */
    private Runnable mUpdateWiFistopTask;
    private Runnable mUpdateWiFigettingTask;
    private Runnable mUpdateWiFifindingTask;
    private Runnable mUpdateWiFisettingTask;
    private Runnable mUpdateWiFilastTask;
    private Runnable mUpdateWiFilastfailedTask;

    private static final String TAG = "RefreshNetworkActivity";

    /**
     * Set by SetValues; it has to be assigned before setview opens the preferences with it.
     */
    private String prefName;

    /**
     * Used to register mSignalListener for signal strengths in RefreshProcess and to unregister it
     * with LISTEN_NONE in the closing tasks and onDestroy.
     */
    private TelephonyManager mTelManager;
    /**
     * The signal listener compares the current text of this view with rebuilt status strings to
     * find which phase is showing, so the strings the status tasks set and the strings compared
     * there must stay identical.
     */
    private TextView txt_status;

    /**
     * Sets the static instance reference before setview, so it is already valid while the layout
     * and listeners are being built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refresh_network_activity = this;
        setview();
    }


    /**
     * Builds the screen: the layout has to be set before any findViewById call, and SetValues has
     * to run before the preferences are opened.
     */
    @SuppressLint("WrongConstant")
    private void setview() {
        setContentView(R.layout.activity_refresh_network);
        ConstantMethod.BottomNavigationColor(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ll_animation = findViewById(R.id.ll_animation);

        iv_wifi_refresh = findViewById(R.id.iv_wifi_refresh);
        iv_wifi_refresh.setOnClickListener(this);

        iv_data_refresh = findViewById(R.id.iv_data_refresh);
        iv_data_refresh.setOnClickListener(this);

        iv_all_refresh = findViewById(R.id.iv_all_refresh);
        iv_all_refresh.setOnClickListener(this);

        tv_refresh_wifi = findViewById(R.id.tv_refresh_wifi);
        tv_refresh_wifi.setOnClickListener(this);

        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        tv_refresh_data.setOnClickListener(this);

        tv_all_refresh = findViewById(R.id.tv_all_refresh);
        tv_all_refresh.setOnClickListener(this);

        iv_loading = findViewById(R.id.iv_loading);

        rl_done = findViewById(R.id.rl_done);
        rl_done.setOnClickListener(this);


        // SetValues supplies prefName and the four preference key strings; before it runs they are
        // null, so opening the preferences and reading the keys below depend on this call coming
        // first.
        SetValues();

        prefs = getSharedPreferences(prefName, MODE_PRIVATE);

        // Restore preferences
        m_numused = prefs.getInt(NUMBER_USAGE, 1);
        hasrated = prefs.getBoolean(HAS_RATED, false);
        closeauto = prefs.getBoolean(CLOSE_AUTO, false);
        wantnotif = prefs.getBoolean(WANT_NOTIF, false);

        txt_status = findViewById(R.id.tv_no_network);
        // The listener is only created here; it starts receiving readings once RefreshProcess
        // registers it with LISTEN_SIGNAL_STRENGTHS.
        mSignalListener = new AndroidPhoneStateListener();
        mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Builds each Runnable exactly once and stores it in a field. removeCallbacks matches by
     * object reference, so cancelling only works while posting and removing use these same
     * instances; a fresh instance would not match.
     */
    private void SetValues() {
        mHandler = new Handler();
        iConnectivityManager = null;
        prefName = "MyPref";
        hasrated = false;
        wantnotif = false;
        closeauto = false;
        NUMBER_USAGE = "numused";
        HAS_RATED = "hasrated";
        WANT_NOTIF = "wantnotif";
        CLOSE_AUTO = "closeauto";
        m_numused = 0;
        run_exit = new ExitRunnable();
        mUseBackKey = true;
        mToggleRef = new ToggleRefrenceRunnable();
        mUpdatestopTask = new UpdateStopRunnable();
        mUpdatefindingTask = new UpdateFindingRunnable();
        mUpdategettingTask = new UpdateGettingingRunnable();
        mUpdatesettingTask = new UpdateSettingRunnable();
        mUpdatelatTask = new UpdateLatRunnable();
        stoprun = new StopRunRunnable();
        mUpdatelastTask = new UpdateLastTaskRunnable();
        mUpdateWiFistopTask = new UpdateWiFiStopRunnable();
        mUpdateWiFifindingTask = new UpdateWiFiFindingRunnable();
        mUpdateWiFigettingTask = new UpdateWiFiGettingingRunnable();
        mUpdateWiFisettingTask = new UpdateWiFiSettingRunnable();
        mUpdatelastfailedTask = new UpdateLastFailedRunnable();
        mstop = new ClearStopRunnable();
    }


    /**
     * Opened in setview under prefName with MODE_PRIVATE.
     */
    private SharedPreferences prefs;

    /**
     * Restored in setview from the preferences; SetValues first sets all three to false, and the
     * stored values then replace them.
     */
    private boolean hasrated, wantnotif, closeauto;
    public String NUMBER_USAGE, HAS_RATED, WANT_NOTIF, CLOSE_AUTO;
    /**
     * Starts at the stored count, or 1 if none is stored. RefreshProcess adds one and each
     * toggleData call adds one more, so a run with Wi-Fi disconnected (two toggleData calls) adds
     * 3 and a run with Wi-Fi connected adds 2.
     */
    private int m_numused;

    /**
     * Re-points the static reference to the instance now in the foreground before the ad and
     * consent checks; any exception raised here, including one from super.onResume, is caught and
     * dropped.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            refresh_network_activity = this;
            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        boolean bRemoveAds;
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads stay hidden regardless of the stored flag
        bRemoveAds = true;

        if (!bRemoveAds) {
                if (ConstantMethod.isOnline(this)) {
                    if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                        if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                                ConstantMethod.LoadUnifiedNativeAd(this);
                            }
                            else{
                                ad_layout = findViewById(R.id.ad_layout);
                                ad_layout.setVisibility(View.GONE);
                            }

                        } else {
                            ConstantMethod.DoConsentProcess(this, refresh_network_activity);
                        }
                    } else {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            ConstantMethod.LoadUnifiedNativeAd(this);
                        }
                        else{
                            ad_layout = findViewById(R.id.ad_layout);
                            ad_layout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ad_layout = findViewById(R.id.ad_layout);
                    ad_layout.setVisibility(View.GONE);
                }
        } else {
                // With bRemoveAds forced to true, this is the branch that runs: the ad container
                // is looked up and hidden on every onResume.
                ad_layout = findViewById(R.id.ad_layout);
                ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Set to true in SetValues and again whenever ExitRunnable runs.
     */
    boolean mUseBackKey;

    class ExitRunnable implements Runnable {
        ExitRunnable() {

        }

        public void run() {
            mUseBackKey = true;
        }
    }

    Runnable run_exit;

    /**
     * Receives signal-strength updates while RefreshProcess has it registered; a qualifying
     * reading replaces the long status timeline with a shorter one and then unregisters the
     * listener.
     */
    public class AndroidPhoneStateListener extends PhoneStateListener {
        /**
         * Keeps the last GSM reading, in the 0 to 31 ASU scale, where 99 means unknown.
         */
        public int signalStrengthValue;

        /**
         * Handles GSM and CDMA readings in two branches that run the same rescheduling steps; a
         * change to one branch has to be made in the other too.
         */
        @SuppressLint("NewApi")
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            if (signalStrength.isGsm()) {
                signalStrengthValue = signalStrength.getGsmSignalStrength();
                // Only GSM readings from 5 to 31 count; 99 is the unknown value and is excluded by
                // the second test, and weaker readings leave the listener registered for the next
                // update.
                if (signalStrengthValue >= 5 && signalStrengthValue != 99) {
                    try {

                        int start = 0;
                        int data_status = 25000;
                        int ther_status = 7000;

                        // Cancels every pending mobile phase together with the 29 s success and 70
                        // s failure tasks that RefreshProcess posted, so the timeline scheduled
                        // below replaces them.
                        removeallcallbacks();

                        // resume the status sequence from the phase currently shown
                        if (txt_status.getText().equals(getResources().getString(R.string.status_setting_part1) + " " + getNetworkName() + " " + getResources().getString(R.string.status_setting_part2))) {
                            // Setting is the last phase, so a start of 4 skips the loop below
                            // entirely and only the closing success task gets posted.
                            start = 4;
                        } else if (txt_status.getText().equals(getResources().getString(R.string.status_finding))) {
                            start = 3;
                        } else if (txt_status.getText().equals(getResources().getString(R.string.status_getting))) {
                            start = 2;
                        }

                        //prepare previous callback with some delay
                        for (int i = start; i < 4; i++) {
                            // Example: with the getting text showing, start is 2, so finding is
                            // posted at 4 s and setting at 5 s; with the finding text showing,
                            // only setting is posted; with start 0, all four phases are posted,
                            // beginning with stop at 0.1 s.
                            if (i == 0) {
                                mHandler.removeCallbacks(mUpdatestopTask);
                                mHandler.postDelayed(mUpdatestopTask, 100);

                            } else if (i == 1) {
                                mHandler.removeCallbacks(mUpdategettingTask);
                                mHandler.postDelayed(mUpdategettingTask, 2000);

                            } else if (i == 2) {
                                mHandler.removeCallbacks(mUpdatefindingTask);
                                mHandler.postDelayed(mUpdatefindingTask, 4000);

                            } else if (i == 3) {
                                mHandler.removeCallbacks(mUpdatesettingTask);
                                mHandler.postDelayed(mUpdatesettingTask, 5000);
                            }
                        }

                        // A start of 0 means no phase had been shown yet, so the success text
                        // waits 25 s to let the phases play out; otherwise it follows after 7 s.
                        if (start == 0) {
                            mHandler.removeCallbacks(mUpdatelatTask);
                            mHandler.postDelayed(mUpdatelatTask, data_status);
                        } else {
                            mHandler.removeCallbacks(mUpdatelatTask);
                            mHandler.postDelayed(mUpdatelatTask, ther_status);
                        }

                        // Unregistering here means only the first qualifying reading reschedules
                        // the timeline; later readings are not delivered.
                        mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // For CDMA, getCdmaDbm is in dBm and getCdmaEcio is in tenths of a dB.
                int EVDO = signalStrength.getCdmaDbm();
                int others = signalStrength.getCdmaEcio();

                // The reading is ignored only when both values are weak. Example: -100 dBm with
                // Ec/Io -140 returns and the listener stays registered; -100 dBm with Ec/Io -100
                // goes on to reschedule.
                if (EVDO < -95 && others < -130)
                    return;
                // Same rescheduling as the GSM branch: cancel everything, resume after the phase
                // now shown, post the closing success task, then stop listening.
                try {
                    int start = 0;
                    int data_status = 25000;
                    int ther_status = 7000;

                    removeallcallbacks();

                    if (txt_status.getText().equals(getResources().getString(R.string.status_setting_part1) + " " + getNetworkName() + " " + getResources().getString(R.string.status_setting_part2))) {
                        start = 4;
                    } else if (txt_status.getText().equals(getResources().getString(R.string.status_finding))) {
                        start = 3;
                    } else if (txt_status.getText().equals(getResources().getString(R.string.status_getting))) {
                        start = 2;
                    }

                    for (int i = start; i < 4; i++) {
                        if (i == 0) {
                            mHandler.removeCallbacks(mUpdatestopTask);
                            mHandler.postDelayed(mUpdatestopTask, 100);

                        } else if (i == 1) {
                            mHandler.removeCallbacks(mUpdategettingTask);
                            mHandler.postDelayed(mUpdategettingTask, 2000);

                        } else if (i == 2) {
                            mHandler.removeCallbacks(mUpdatefindingTask);
                            mHandler.postDelayed(mUpdatefindingTask, 4000);

                        } else if (i == 3) {
                            mHandler.removeCallbacks(mUpdatesettingTask);
                            mHandler.postDelayed(mUpdatesettingTask, 5000);

                        }
                    }

                    if (start == 0) {
                        mHandler.removeCallbacks(mUpdatelatTask);
                        mHandler.postDelayed(mUpdatelatTask, data_status);
                    } else {
                        mHandler.removeCallbacks(mUpdatelatTask);
                        mHandler.postDelayed(mUpdatelatTask, ther_status);
                    }

                    mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the current operator name; the setting and success texts embed it, and the listener
     * and the failure task rebuild the same string to compare, so those comparisons only match
     * while the operator name is unchanged between the calls.
     */
    @SuppressLint("WrongConstant")
    String getNetworkName() {
        TelephonyManager tel = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        return tel.getNetworkOperatorName();
    }

    /**
     * Cancels the seven mobile status tasks, each inside its own try so a failure on one still
     * lets the rest be removed. The Wi-Fi status tasks, mToggleRef, mstop and the delayed
     * mobile-data re-enable runnables are left pending.
     */
    void removeallcallbacks() {
        try {
            mHandler.removeCallbacks(mUpdatestopTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler.removeCallbacks(mUpdategettingTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler.removeCallbacks(mUpdatefindingTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler.removeCallbacks(mUpdatesettingTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mHandler.removeCallbacks(mUpdatelastfailedTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler.removeCallbacks(mUpdatelatTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler.removeCallbacks(mUpdatelastTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the AndroidPhoneStateListener built in setview; the same instance is passed to every
     * listen call so that LISTEN_NONE unregisters it.
     */
    PhoneStateListener mSignalListener;

    /**
     * Maps 1 to true and any other value to false; RefreshProcess calls it with 1 at the start of
     * a run, and ToggleRefrenceRunnable calls it with 0 nine seconds later.
     */
    private void toggleAero(int i) {
        boolean currentEnabled;

        currentEnabled = i == 1;
        toggleN(this, currentEnabled);
    }

    /**
     * Tries two reflective paths in order; success on the first returns at once, and a reflective
     * exception on it is printed and falls through to the second.
     */
    @SuppressWarnings("rawtypes")
    public void toggleN(Object context, boolean currentEnabled) {

        // Below Lollipop, calls the hidden setRadio on the connectivity service with the flag
        // inverted: toggleAero(1) becomes setRadio(0, false) and toggleAero(0) becomes setRadio(0,
        // true).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager mCm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Field mService = Class.forName(mCm.getClass().getName()).getDeclaredField("mService");
                mService.setAccessible(true);
                context = mService.get(mCm);

                final Class testServiceClass = Class.forName(context.getClass().getName());
                // Every declared method name of the service class is logged under the tag methods
                // on each call, before setRadio is looked up.
                Method declaredMethods[] = testServiceClass.getDeclaredMethods();
                for (Method methodtest : declaredMethods) {
                    Log.d("methods", methodtest.getName());
                }
                Method setRadio = testServiceClass.getDeclaredMethod("setRadio",
                        new Class[]{Integer.TYPE, Boolean.TYPE});
                setRadio.setAccessible(true);
                setRadio.invoke(context, 0, !currentEnabled);
                return;

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Reached from Lollipop on, and after a failed first path: gets the telephony service
        // object through the hidden getITelephony and calls its setCellInfoListRate.
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            final Method getITelephony = Class
                    .forName(manager.getClass().getName())
                    .getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            final Object telephony = getITelephony.invoke(manager);

            final Method setCellInfoListRate = Class
                    .forName(telephony.getClass().getName())
                    .getDeclaredMethod("setCellInfoListRate", Integer.TYPE);
            setCellInfoListRate.setAccessible(true);

            // Enabled passes a rate of 10 and disabled passes 0, so a run starts with 10 and
            // ToggleRefrenceRunnable sets it back to 0 after 9 s.
            if (currentEnabled)
                setCellInfoListRate.invoke(telephony, 10);
            else
                setCellInfoListRate.invoke(telephony, 0);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shared by the mobile-data and refresh-all buttons; it switches Wi-Fi as well as mobile data
     * and schedules the mobile status timeline.
     */
    private void RefreshProcess() {
        m_numused++;

        load_animations();

        toggleAero(1);


        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        Integer wifi;
        int i;
        // Wi-Fi state decides the branch: when Wi-Fi is neither connected nor connecting, mobile
        // data is toggled first and the full timeline is scheduled before Wi-Fi is handled.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        if (netInfo.getState() != NetworkInfo.State.CONNECTED
                && netInfo.getState() != NetworkInfo.State.CONNECTING) {

            // mToggleRef is posted here and again below, so two copies can be queued; the first to
            // run removes the other, and toggleAero(0) therefore runs once at about 9 s.
            mHandler.postDelayed(mToggleRef, 9000);

            toggleData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
                mTelManager.listen(mSignalListener,
                        PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            // Schedules stop at 0.2 s, getting at 4 s, finding at 7 s and setting at 17 s, and
            // leaves i at 4 so the second loop below schedules nothing more.
            for (i = 0; i < 4; i++) {

                if (i == 0) {
                    mHandler.removeCallbacks(mUpdatestopTask);
                    mHandler.postDelayed(mUpdatestopTask, 200);

                } else if (i == 1) {
                    mHandler.removeCallbacks(mUpdategettingTask);
                    mHandler.postDelayed(mUpdategettingTask, 4000);

                } else if (i == 2) {
                    mHandler.removeCallbacks(mUpdatefindingTask);
                    mHandler.postDelayed(mUpdatefindingTask, 7000);

                } else if (i == 3) {
                    mHandler.removeCallbacks(mUpdatesettingTask);
                    mHandler.postDelayed(mUpdatesettingTask, 17000);

                }

            }

            // On ECLAIR_MR1 and later this posts the success task at 29 s; on older versions it
            // posts the failure task at 70 s.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
                mHandler.postDelayed(mUpdatelastTask, 29000);
            else
                mHandler.postDelayed(mUpdatelastfailedTask, 70000);

        } else {
            // With Wi-Fi connected or connecting, i starts at 0 so the second loop schedules the
            // full timeline exactly once.
            i = 0;
        }

        // wifi is set only when Wi-Fi is on, so Wi-Fi that was off is left off.
        wifi = ((WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE)).isWifiEnabled() ? 1 : null;
        ((WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE)).setWifiEnabled(false);

        // The disable and re-enable calls around this post are issued one after the other on this
        // thread; the 9 s post does not delay the re-enable.
        mHandler.postDelayed(mToggleRef, 9000);
        if (wifi != null)
            ((WifiManager) getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE)).setWifiEnabled(true);

        // Second toggle of the run; toggleData returns early if mobile data is not connected or
        // connecting at this moment.
        toggleData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
            mTelManager.listen(mSignalListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Continues from the i left above: 4 after the Wi-Fi-disconnected branch, so nothing is
        // posted, and 0 otherwise, so all four phases are posted.
        for (; i < 4; i++) {

            if (i == 0) {
                mHandler.removeCallbacks(mUpdatestopTask);
                mHandler.postDelayed(mUpdatestopTask, 200);

            } else if (i == 1) {
                mHandler.removeCallbacks(mUpdategettingTask);
                mHandler.postDelayed(mUpdategettingTask, 4000);

            } else if (i == 2) {
                mHandler.removeCallbacks(mUpdatefindingTask);
                mHandler.postDelayed(mUpdatefindingTask, 7000);

            } else if (i == 3) {
                mHandler.removeCallbacks(mUpdatesettingTask);
                mHandler.postDelayed(mUpdatesettingTask, 17000);

            }

        }

        // Example: with Wi-Fi disconnected on a current version, success is posted at 29 s and
        // failure at 70 s, and the success task's removeallcallbacks cancels the failure. With
        // Wi-Fi connected, only the 70 s failure is posted, and it shows the failure text unless
        // the signal listener cancels it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
            mHandler.postDelayed(mUpdatelastfailedTask, 70000);
        else
            mHandler.postDelayed(mUpdatelastTask, 29000);

    }

    /**
     * Reads the hidden mService field of ConnectivityManager, keeps it in iConnectivityManager and
     * invokes its setMobileDataEnabled with the given flag; the listed reflective exceptions are
     * printed and the method returns without switching.
     */
    private void setMobileDataEnabledGingerplus(Method setDataEnabled, boolean enabled) {
        try {
            ConnectivityManager systemService = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Field extService = Class.forName(systemService.getClass().getName()).getDeclaredField("mService");
            extService.setAccessible(true);
            iConnectivityManager = extService.get(systemService);
            Method extconnection = Class.forName(iConnectivityManager.getClass().getName()).
                    getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            extconnection.setAccessible(true);
            extconnection.invoke(iConnectivityManager, enabled);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the telephony service object through the hidden getITelephony method on the
     * TelephonyManager class and then resolves that object's class by name.
     */
    private void switchMobileDataEnabledGingerLess(Context context, boolean enabled) {

        TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> mTelephonyManagerClass = null;
        Method mTelephonyGetITelephonyMethod = null;
        Object mITelephony = null;

        try {
            mTelephonyManagerClass = Class.forName(mTm.getClass().getName());
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
        try {
            mTelephonyGetITelephonyMethod = mTelephonyManagerClass
                    .getDeclaredMethod("getITelephony");
            mTelephonyGetITelephonyMethod.setAccessible(true);
            mITelephony = mTelephonyGetITelephonyMethod.invoke(mTm);
            Class.forName(mITelephony.getClass().getName());


        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress animation and hides iv_loading; StopAnimation later hides the animation
     * again and shows the done button.
     */
    void load_animations() {
        iv_loading.setVisibility(View.GONE);
        ll_animation.setVisibility(View.VISIBLE);
    }

    // Turns mobile data off and back on
    private void toggleData() {
        // Counts every call, including calls that return early below without toggling anything.
        m_numused++;

        load_animations();

        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // With mobile data neither connected nor connecting, nothing is switched.
            // getNetworkInfo returns null where the device has no mobile network type, and the
            // resulting exception is caught below.
            if (ni.getState() != NetworkInfo.State.CONNECTED
                    && ni.getState() != NetworkInfo.State.CONNECTING) {
                return;
            }
            // GINGERBREAD is API 9, so API 10 and later go through the ConnectivityManager path
            // and older versions through the telephony path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                setMobileDataEnabledGingerplus(null, false);
                // Switched back on 2 s later through mHandler, so the UI thread is not blocked.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        setMobileDataEnabledGingerplus(null, true);
                    }
                }, 2000);

            } else {
                switchMobileDataEnabledGingerLess(this, false);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        switchMobileDataEnabledGingerLess(RefreshNetworkActivity.this, true);
                    }
                }, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 9 s after a run starts; it undoes the toggleAero(1) that RefreshProcess applied at
     * the start.
     */
    class ToggleRefrenceRunnable implements Runnable {
        ToggleRefrenceRunnable() {

        }

        public void run() {
            toggleAero(0);
            // Removes any second queued copy, so the undo happens only once even though
            // RefreshProcess can post this twice.
            mHandler.removeCallbacks(mToggleRef);
        }
    }

    class UpdateLastTaskRunnable implements Runnable {
        UpdateLastTaskRunnable() {

        }

        /**
         * Closing success task of RefreshProcess: stops the animation, shows the success text,
         * cancels every pending mobile task including the 70 s failure task, and stops the signal
         * listener.
         */
        public void run() {
            stopanim();

            txt_status.setText(getResources().getString(R.string.status_success_part1) + " " + getNetworkName() + " " + getResources().getString(R.string.status_success_part2));

            mHandler.removeCallbacks(mUpdatelastTask);
            removeallcallbacks();

            mTelManager.listen(mSignalListener,
                    PhoneStateListener.LISTEN_NONE);

        }
    }

    class UpdateLastFailedRunnable implements Runnable {
        UpdateLastFailedRunnable() {

        }

        public void run() {

            stopanim();
            // Sets the failure text only when the success text is not already showing, so a run
            // that succeeded through the signal listener keeps its result.
            if (!txt_status.getText().equals(getResources().getString(R.string.status_success_part1) + " " + getNetworkName() + " " + getResources().getString(R.string.status_success_part2))) {
                mHandler.removeCallbacks(mUpdatelatTask);
                mTelManager.listen(mSignalListener,
                        PhoneStateListener.LISTEN_NONE);

                // JELLY_BEAN_MR1 is API 17; older versions get status_fail1 and API 17 and later
                // get status_fail2.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txt_status.setText(R.string.status_fail1);

                } else {
                    txt_status.setText(R.string.status_fail2);
                }

            }
            // This cleanup runs whether or not the failure text was set.
            mHandler.removeCallbacks(mUpdatelastfailedTask);
            removeallcallbacks();
        }
    }


    class UpdateStopRunnable implements Runnable {
        UpdateStopRunnable() {

        }

        /**
         * Each phase task removes its own pending copies after setting the text, so a phase posted
         * twice is shown only once.
         */
        public void run() {
            txt_status.setText(R.string.status_stopping);
            mHandler.removeCallbacks(mUpdatestopTask);
        }
    }

    class UpdateFindingRunnable implements Runnable {
        UpdateFindingRunnable() {

        }

        public void run() {
            txt_status.setText(R.string.status_finding);
            mHandler.removeCallbacks(mUpdatefindingTask);
        }
    }

    class UpdateGettingingRunnable implements Runnable {
        UpdateGettingingRunnable() {

        }

        public void run() {
            txt_status.setText(R.string.status_getting);
            mHandler.removeCallbacks(mUpdategettingTask);
        }
    }

    class UpdateSettingRunnable implements Runnable {
        UpdateSettingRunnable() {

        }

        public void run() {
            // This string has to stay identical to the one the signal listener builds, or the
            // listener will no longer find the setting phase and resume from it.
            txt_status.setText(getResources().getString(R.string.status_setting_part1) + " " + getNetworkName() + " " + getResources().getString(R.string.status_setting_part2));
            mHandler.removeCallbacks(mUpdatesettingTask);
        }
    }

    class UpdateWiFiStopRunnable implements Runnable {
        UpdateWiFiStopRunnable() {

        }

        public void run() {
            // The Wi-Fi phase texts are literals rather than resources; the signal listener
            // compares only the mobile strings.
            txt_status.setText("Stopping current connection...");
            mHandler.removeCallbacks(mUpdateWiFistopTask);
        }
    }

    class UpdateWiFiFindingRunnable implements Runnable {
        UpdateWiFiFindingRunnable() {

        }

        public void run() {
            txt_status.setText("Finding best WiFi Network...");
            mHandler.removeCallbacks(mUpdateWiFifindingTask);
        }
    }

    class UpdateWiFiGettingingRunnable implements Runnable {
        UpdateWiFiGettingingRunnable() {

        }

        public void run() {
            txt_status.setText("Getting list of WiFi info...");
            mHandler.removeCallbacks(mUpdateWiFigettingTask);
        }
    }

    class UpdateWiFiSettingRunnable implements Runnable {
        UpdateWiFiSettingRunnable() {

        }

        /**
         * Last Wi-Fi phase, run 17 s after WiFiProcess: reads the active network, shows the
         * setting text with the Wi-Fi name and ends the animation.
         */
        public void run() {
            String wifiName = "";
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            Log.e("networkinfo", ""+networkInfo);
            // With no active network, a long toast is shown and the method returns before the
            // status text is updated and before stopanim is called.
            if (networkInfo == null) {
                MDToast.makeText(RefreshNetworkActivity.this, "Could not connect to wifi. Save password to connect or refresh again.", MDToast.LENGTH_LONG, 2).show();
                return;
            }

            // The Wi-Fi name is filled in only while the active network is connected; otherwise
            // the text is built with an empty name. getSSID returns UTF-8 names wrapped in double
            // quotes.
            if (networkInfo.isConnected()) {
                WifiInfo wifiInfo = ((WifiManager)
                        getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (wifiInfo != null) {
                    wifiName = wifiInfo.getSSID();
                }
            }


            txt_status.setText(getResources().getString(R.string.status_setting_part1) + " " + wifiName + " " + getResources().getString(R.string.status_setting_part2));

            mHandler.removeCallbacks(mUpdateWiFisettingTask);
            stopanim();
        }
    }

    class UpdateLatRunnable implements Runnable {
        UpdateLatRunnable() {

        }

        public void run() {
            // Closing task posted by the signal listener; it does not unregister the listener,
            // because the listener already did so before posting this task.
            stopanim();

            txt_status.setText
                    (getResources().getString(R.string.status_success_part1) +
                            " " + getNetworkName() + " " +
                            getResources().getString(R.string.status_success_part2));
            mHandler.removeCallbacks(mUpdatelatTask);
        }
    }

    /**
     * The try lets StopAnimation still run if enabling any of the three layouts throws, for
     * example when a layout field is null.
     */
    void stopanim() {
        try {

            rel_wifi_refresh.setEnabled(true);
            rel_mobiledata_refresh.setEnabled(true);
            rel_all_refresh.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        StopAnimation();
    }

    private void StopAnimation() {
        // mstop only removes its own pending copies when it runs one second later.
        mHandler.postDelayed(mstop, 1000);
        iv_loading.setVisibility(View.GONE);
        // The done button appears once a run ends; clicking it closes the screen through
        // onBackPressed.
        rl_done.setVisibility(View.VISIBLE);
        ll_animation.setVisibility(View.GONE);
    }

    /**
     * Re-enabled by stopanim at the end of every run.
     */
    RelativeLayout rel_wifi_refresh, rel_all_refresh, rel_mobiledata_refresh;


    private Runnable stoprun;


    Runnable mstop;

    /**
     * Back and done close the screen; the other buttons open a confirmation dialog that cannot be
     * cancelled by tapping outside it, and only the positive button starts a refresh while the
     * negative one does nothing.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.rl_done:

                onBackPressed();
                break;

            case R.id.iv_wifi_refresh:
            case R.id.tv_refresh_wifi:

                builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("Information")
                        .setMessage("This function will refresh your WiFi that means turn Off & On your WiFi and find the best WiFi nearby you and connect to it.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                WifiManager wifiManager = (WifiManager) getApplicationContext()
                                        .getSystemService(Context.WIFI_SERVICE);
                                // Wi-Fi has to be switched on already; otherwise only a toast is
                                // shown and nothing is toggled.
                                if (wifiManager.isWifiEnabled()) {
                                    WiFiProcess();

                                } else {
                                    TastyToast.makeText(getApplicationContext(), "Please enable Wifi !", 1, 6);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_information))
                        .setCancelable(false)
                        .show();
                break;
            case R.id.iv_data_refresh:
            case R.id.tv_refresh_data:

                builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("Information")
                        .setMessage("This function will refresh your mobile data that means turn Off & On your mobile data to get better signal strength.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The mobile-data button runs the same RefreshProcess as the
                                // refresh-all button, which switches Wi-Fi as well.
                                RefreshProcess();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_information))
                        .setCancelable(false)
                        .show();
                break;

            case R.id.iv_all_refresh:
            case R.id.tv_all_refresh:

                builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("Information")
                        .setMessage("This function will refresh both your Wifi and Mobile network.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Identical action to the mobile-data button; only the dialog text
                                // differs.
                                RefreshProcess();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_information))
                        .setCancelable(false)
                        .show();
                break;
        }

    }

    /**
     * Switches Wi-Fi off and back on and plays the Wi-Fi status texts; the phases are timed text
     * only, and the final setting task reads the resulting connection at 17 s.
     */
    private void WiFiProcess() {
        int i;

        WifiManager wm = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // Wi-Fi is switched off here and back on at the end of this method, with only the
        // scheduling calls in between.
        wm.setWifiEnabled(false);

        load_animations();

        // Schedules the Wi-Fi phases at 0.2 s, 4 s, 7 s and 17 s; the 17 s task also stops the
        // animation.
        for (i = 0; i < 4; i++) {
            if (i == 0) {
                mHandler.removeCallbacks(mUpdateWiFistopTask);
                mHandler.postDelayed(mUpdateWiFistopTask, 200);

            } else if (i == 1) {
                mHandler.removeCallbacks(mUpdateWiFigettingTask);
                mHandler.postDelayed(mUpdateWiFigettingTask, 4000);

            } else if (i == 2) {
                mHandler.removeCallbacks(mUpdateWiFifindingTask);
                mHandler.postDelayed(mUpdateWiFifindingTask, 7000);

            } else if (i == 3) {
                mHandler.removeCallbacks(mUpdateWiFisettingTask);
                mHandler.postDelayed(mUpdateWiFisettingTask, 17000);

            }
        }

        wm.setWifiEnabled(true);
    }

    /**
     * Calls the platform handling first and then BackScreen, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    /**
     * Stops the signal listener and the pending mobile status tasks. Mobile data and the radio are
     * still switched back by their own tasks.
     */
    @Override
    protected void onDestroy() {
        mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
        removeallcallbacks();
        super.onDestroy();
    }

    class StopRunRunnable implements Runnable {
        /**
         * Removes any pending copies of itself and finishes the activity.
         */
        public void run() {
            mHandler.removeCallbacks(stoprun);
            finish();
        }
    }

    class ClearStopRunnable implements Runnable {
        /**
         * Posted by StopAnimation one second after a run ends; it only clears its own pending
         * copies.
         */
        public void run() {
            mHandler.removeCallbacks(mstop);
        }
    }

}
