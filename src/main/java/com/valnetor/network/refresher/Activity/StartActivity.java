/*
 * Builds the launch screen, which shows the Wi-Fi connection and up to two SIM cards, each with
 * its name, its raw dBm value and a coloured Good/Average/Poor badge. onCreate binds the views,
 * starts the looping bounce on the rate button, fills the Wi-Fi card, and then calls
 * DisplayMobileNetworks. DisplayMobileNetworks collects one SimData per subscription, copies the
 * first two into the SIM 1 and SIM 2 lists, and renders them through Sim1 and Sim2. A
 * BillingProcessor sells a remove-ads item, and updateTextViews hides the ad views once it is
 * owned. The refresh and network-info buttons set a pair of flags and then request permissions;
 * the asynchronous permission result reads those flags to pick the next screen.
 */
package com.valnetor.network.refresher.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appizona.yehiahd.fastsave.FastSave;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Receiver.Morning10AmReceiver;
import com.valnetor.network.refresher.Receiver.Morning9AmReceiver;
import com.valnetor.network.refresher.Utils.Constant;
import com.valnetor.network.refresher.Utils.ConstantMethod;
import com.valnetor.network.refresher.Utils.MyBounceInterpolator;
import com.valnetor.network.refresher.Utils.Sim1Data;
import com.valnetor.network.refresher.Utils.Sim2Data;
import com.valnetor.network.refresher.Utils.SimData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener; onClick dispatches on the id of each registered view.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static handle to the live instance, set again in onCreate and onResume; home(),
     * network_info() and the consent call in AdMobConsent use it as their Context.
     */
    public static Activity start_activity;
    RelativeLayout ad_layout;
    private RelativeLayout rl_refresh, rl_network_info;
    ImageView iv_rate_us, iv_remove_ads,iv_privacy_policy;

    // Wifi
    RelativeLayout rl_main_wifi, rl_wifi_status;
    TextView tv_wifi_name, tv_signal_strength_value_wifi, tv_wifi_status;

    // Sim 1
    RelativeLayout rl_main_sim1, rl_sim1_status;
    TextView tv_sim1_name, tv_signal_strength_value_sim1, tv_sim1_status;

    // Sim 2
    RelativeLayout rl_main_sim2, rl_sim2_status;
    TextView tv_sim2_name, tv_signal_strength_value_sim2, tv_sim2_status;

    /**
     * array_network_operators holds one SimData per active subscription, in subscription order,
     * and is cleared at the start of each DisplayMobileNetworks call; the two lists below each
     * hold at most one entry, copied from its index 0 and 1.
     */
    SimData network_operators_data;
    ArrayList<SimData> array_network_operators = new ArrayList<>();

    Sim1Data sim_1_data;
    ArrayList<Sim1Data> array_sim_1 = new ArrayList<>();

    Sim2Data sim_2_data;
    ArrayList<Sim2Data> array_sim_2 = new ArrayList<>();

    /**
     * Exactly one of these is set true by onClick before PermissionDialog runs; the permission
     * callback fires later and reads them to choose between HomeActivity and NetworkInfoActivity.
     */
    boolean refresh = false, network_info = false;

    // In App Purchased
    private final static String LOG_TAG = "iabv3";
    /**
     * Created at the end of onCreate; onActivityResult and updateTextViews both dereference it.
     */
    private BillingProcessor bp;
    /**
     * Set only in onBillingInitialized.
     */
    private boolean readyToPurchase = false;

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StartActivity.start_activity = StartActivity.this;

        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Daily alarms are currently disabled
        if (false) {
            MorningTask();
            EveningTask();
        }

        ConstantMethod.BottomNavigationColor(this);

        rl_refresh = findViewById(R.id.rl_refresh);
        rl_refresh.setOnClickListener(this);

        rl_network_info = findViewById(R.id.rl_network_info);
        rl_network_info.setOnClickListener(this);

        iv_rate_us = findViewById(R.id.iv_rate_us);
        iv_rate_us.setOnClickListener(this);

        iv_remove_ads = findViewById(R.id.iv_remove_ads);
        FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        iv_remove_ads.setOnClickListener(this);

        iv_privacy_policy = findViewById(R.id.iv_privacy_policy);
        iv_privacy_policy.setOnClickListener(this);

        // Wifi
        rl_main_wifi = findViewById(R.id.rl_main_wifi);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_signal_strength_value_wifi = findViewById(R.id.tv_signal_strength_value_wifi);
        rl_wifi_status = findViewById(R.id.rl_wifi_status);
        tv_wifi_status = findViewById(R.id.tv_wifi_status);

        // Sim 1
        rl_main_sim1 = findViewById(R.id.rl_main_sim1);
        tv_sim1_name = findViewById(R.id.tv_sim1_name);
        tv_signal_strength_value_sim1 = findViewById(R.id.tv_signal_strength_value_sim1);
        rl_sim1_status = findViewById(R.id.rl_sim1_status);
        tv_sim1_status = findViewById(R.id.tv_sim1_status);

        // Sim 2
        rl_main_sim2 = findViewById(R.id.rl_main_sim2);
        tv_sim2_name = findViewById(R.id.tv_sim2_name);
        tv_signal_strength_value_sim2 = findViewById(R.id.tv_signal_strength_value_sim2);
        rl_sim2_status = findViewById(R.id.rl_sim2_status);
        tv_sim2_status = findViewById(R.id.tv_sim2_status);

        // Must run after iv_rate_us is bound above, because it starts the animation on that view.
        animateButton();

        // SetWifi and DisplayMobileNetworks write into the card views bound above, so the
        // findViewById calls have to come first.
        SetWifi(); // This Using for Get wifi info

        DisplayMobileNetworks(); // Display Sim Signal Strength And Operator Name

        // The handler callbacks arrive after construction, once bp is assigned, so updateTextViews
        // can safely call bp.isPurchased from them.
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
                // Initialization completing is also the point where an earlier remove-ads purchase
                // becomes visible, so ad visibility is re-checked here.
                readyToPurchase = true;
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                // Logs each owned product and subscription, then re-evaluates ad visibility
                // against the restored history.
                for (String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
                updateTextViews();
            }
        });
    }

    /**
     * Schedules a daily RTC_WAKEUP broadcast to Morning9AmReceiver at 10:00:00.000 local time. If
     * that moment has already passed today, the first run moves to tomorrow: at 14:30 the first
     * alarm is the next day at 10:00, while at 09:00 it fires today at 10:00.
     */
    public void MorningTask() {

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(tomorrow)) {
            tomorrow.add(Calendar.DATE, 1);
        }
        Intent intentAlarm = new Intent(this, Morning9AmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with the same request code and an
        // equal Intent, so calling this again replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 10000, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(android.app.AlarmManager.RTC_WAKEUP,
                tomorrow.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * Same scheme at 18:00 with Morning10AmReceiver. It shares request code 10000 with
     * MorningTask, but because the target component differs the two PendingIntents stay distinct
     * and neither alarm replaces the other.
     */
    public void EveningTask() {

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 18);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(tomorrow)) {
            tomorrow.add(Calendar.DATE, 1);
        }
        Intent intentAlarm = new Intent(this, Morning10AmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 10000, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(android.app.AlarmManager.RTC_WAKEUP,
                tomorrow.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * The billing library gets the first chance to consume the result of its purchase flow; only
     * results it does not handle are passed on to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the remove-ads SKU is owned, stores REMOVE_ADS=true in FastSave and hides both the ad
     * container and the remove-ads button. When it is not owned, nothing is changed, so this never
     * makes the ads visible again.
     */
    private void updateTextViews() {
        bp.isPurchased(Constant.remove_ads_sku);
        Log.e("puchaselist", "" + true);
        if (bp.isPurchased(Constant.remove_ads_sku)) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            ad_layout = findViewById(R.id.ad_layout);
            ad_layout.setVisibility(View.GONE);
            iv_remove_ads.setVisibility(View.GONE);
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Re-points start_activity at this instance and re-applies the ad-visibility rule on every
     * resume. Any exception thrown here, including one from super.onResume, is caught and dropped.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            StartActivity.start_activity = StartActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Inside the guarded block the decision tree is: offline, hide the ads; EEA user without
     * recorded consent, run the consent process; otherwise load a native ad only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is set, and hide the ads in every other case.
     */
    @SuppressWarnings("ConstantConditions")
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are currently always hidden
        if (false) {
            if (ConstantMethod.isOnline(this)) {
                boolean is_eaa_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (is_eaa_user) {
                    boolean is_ad_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (is_ad_consent_set) {
                        boolean google_play_store_users_only = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (google_play_store_users_only) {
                            ConstantMethod.LoadUnifiedNativeAd(this);
                        } else {
                            ad_layout = findViewById(R.id.ad_layout);
                            ad_layout.setVisibility(View.GONE);
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(this, start_activity);
                    }
                } else {
                    boolean google_play_store_users_only = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (google_play_store_users_only) {
                        ConstantMethod.LoadUnifiedNativeAd(this);
                    } else {
                        ad_layout = findViewById(R.id.ad_layout);
                        ad_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                ad_layout = findViewById(R.id.ad_layout);
                ad_layout.setVisibility(View.GONE);
            }
        } else {
            ad_layout = findViewById(R.id.ad_layout);
            ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when Wi-Fi is enabled; otherwise the Wi-Fi card is left as the layout defines it.
     * The SSID is shown exactly as WifiInfo returns it.
     */
    @SuppressLint("SetTextI18n")
    public void SetWifi() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            rl_main_wifi.setVisibility(View.VISIBLE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String name = wifiInfo.getSSID();
            tv_wifi_name.setText(name);
            tv_signal_strength_value_wifi.setText("" + wifiInfo.getRssi());
            // The RSSI is written as text and parsed back to an int for rating. The bands are: -45
            // and above is Good (orange), -46 to -85 is Average (green), and below -85 is Poor
            // (red). For example, -60 dBm rates Average.
            int signal_strength = Integer.parseInt(tv_signal_strength_value_wifi.getText().toString());
            if (signal_strength >= -45) {
                rl_wifi_status.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_wifi_status.setText("Good");
            } else if (signal_strength >= -85) {
                rl_wifi_status.setBackgroundColor(getResources().getColor(R.color.green));
                tv_wifi_status.setText("Average");
            } else {
                rl_wifi_status.setBackgroundColor(getResources().getColor(R.color.red));
                tv_wifi_status.setText("Poor");
            }
        }
    }

    /**
     * Reads carrier names and cell signal strengths by one of two paths. With READ_PHONE_STATE
     * granted on API 22 or higher it walks the active subscriptions; otherwise it reads the single
     * default SIM. The whole body sits in one try block, so any exception, such as a
     * SecurityException or a null list, is printed and stops the method before the SIM cards are
     * rendered.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void DisplayMobileNetworks() {

        // Cleared so that a repeated call does not append a second copy of each operator.
        array_network_operators.clear();

        try {
            String operatorName = "";
            String signal_strength = "";
            boolean phone_state_granted = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && phone_state_granted) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
                // With no active SIM this call can return null; size() then throws into the catch
                // below, and no SIM card is filled.
                List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                for (int i = 0; i < activeSubscriptionInfoList.size(); i++) {

                    // Get Network Operator
                    operatorName = activeSubscriptionInfoList.get(i).getCarrierName().toString().trim();

                    // Get Country Code
                    activeSubscriptionInfoList.get(i).getCountryIso().toString().trim();

                    // Get SIM Serial Number
                    activeSubscriptionInfoList.get(i).getIccId().toString().trim();

                    // Get SIM MCC MNC (Mobile Country Code + Mobile Network Code)
                    String mcc_mnc = "" + activeSubscriptionInfoList.get(i).getMcc() + activeSubscriptionInfoList.get(i).getMnc();

                    // Check Data Roaming enabled
                    activeSubscriptionInfoList.get(i).getDataRoaming();

                    // Get Number
                    if (activeSubscriptionInfoList.get(i).getNumber() != null) {
                        if (activeSubscriptionInfoList.get(i).getNumber().trim().length() > 0) {
                            activeSubscriptionInfoList.get(i).getNumber().toString().trim();
                        }
                    }

                    // Get IMEI
                    TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    telephonyManager.getDeviceId(0);
                    telephonyManager.getDeviceId(1);

                    // Get Signal Strength
                    signal_strength = "";
                    // Cell info depends on location permission and on the radio state, and it may
                    // be null; a null list, or one shorter than i+1 entries, leaves this SIM's
                    // strength empty.
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    if (cellInfoList != null && cellInfoList.size() > i) {
                        // The i-th reported cell is paired with the i-th subscription. Only a
                        // registered WCDMA, GSM or LTE cell yields a dBm value; any other cell, or
                        // none, leaves the strength empty.
                        if (cellInfoList.get(i).isRegistered()) {
                            if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) telephonyManager.getAllCellInfo().get(i);
                                CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                                signal_strength = String.valueOf(cellSignalStrengthWcdma.getDbm());
                            } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
                                CellInfoGsm cellInfogsm = (CellInfoGsm) telephonyManager.getAllCellInfo().get(i);
                                CellSignalStrengthGsm cellSignalStrengthGsm = cellInfogsm.getCellSignalStrength();
                                signal_strength = String.valueOf(cellSignalStrengthGsm.getDbm());
                            } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                                CellInfoLte cellInfoLte = (CellInfoLte) telephonyManager.getAllCellInfo().get(i);
                                CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                                signal_strength = String.valueOf(cellSignalStrengthLte.getDbm());
                            }
                        }
                    }

                    // Each subscription adds exactly one entry, even when it has no signal
                    // reading, so the list index matches the subscription index.
                    network_operators_data = new SimData();
                    network_operators_data.sim_operator_name = operatorName;
                    network_operators_data.sim_signal_strength = signal_strength;
                    array_network_operators.add(network_operators_data);
                }
            } else {
                // Fallback path for older APIs or a missing READ_PHONE_STATE grant; it always
                // produces exactly one entry, for the default SIM.
                signal_strength = "";
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // Get Network Operator
                operatorName = telephonyManager.getSimOperatorName().toString().trim();

                // Get Country Code
                telephonyManager.getSimCountryIso().toString().trim();

                // Get SIM Serial Number and, below, the IMEI: both need READ_PHONE_STATE, which
                // this branch may not have.
                if (phone_state_granted)
                    telephonyManager.getSimSerialNumber().toString().trim();

                // Get SIM MCC MNC (Mobile Country Code + Mobile Network Code)
                telephonyManager.getNetworkOperator().toString().trim();

                // Check Data Roaming enabled
                Settings.Secure.getInt(getContentResolver(), Settings.Global.DATA_ROAMING);

                // Get IMEI
                if (phone_state_granted)
                    telephonyManager.getDeviceId().trim();

                // Get Signal Strength
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                // Only null is guarded here. An empty list makes get(0) throw, and the outer catch
                // then ends the method with no SIM card rendered.
                if (cellInfoList != null) {
                    if (cellInfoList.get(0).isRegistered()) {
                        if (cellInfoList.get(0) instanceof CellInfoWcdma) {
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) telephonyManager.getAllCellInfo().get(0);
                            CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                            signal_strength = String.valueOf(cellSignalStrengthWcdma.getDbm());
                        } else if (cellInfoList.get(0) instanceof CellInfoGsm) {
                            CellInfoGsm cellInfogsm = (CellInfoGsm) telephonyManager.getAllCellInfo().get(0);
                            CellSignalStrengthGsm cellSignalStrengthGsm = cellInfogsm.getCellSignalStrength();
                            signal_strength = String.valueOf(cellSignalStrengthGsm.getDbm());
                        } else if (cellInfoList.get(0) instanceof CellInfoLte) {
                            CellInfoLte cellInfoLte = (CellInfoLte) telephonyManager.getAllCellInfo().get(0);
                            CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                            signal_strength = String.valueOf(cellSignalStrengthLte.getDbm());
                        }
                    }
                }

                // Get Number
                if (telephonyManager.getLine1Number() != null) {
                    if (telephonyManager.getLine1Number().trim().length() > 0) {
                        telephonyManager.getLine1Number();
                    }
                }

                // The single entry carries the default SIM's operator name and its strength; the
                // strength is empty when no registered WCDMA, GSM or LTE cell was read.
                network_operators_data = new SimData();
                network_operators_data.sim_operator_name = operatorName;
                network_operators_data.sim_signal_strength = signal_strength;
                array_network_operators.add(network_operators_data);
            }
            // With two or more entries, the first two become SIM 1 and SIM 2 and any further
            // entries are not shown. With one entry only SIM 1 is filled, and with none neither
            // card is touched. Sim2 runs before Sim1, so an exception thrown while rendering SIM 2
            // skips SIM 1 as well.
            if (array_network_operators.size() > 0) {
                if (array_network_operators.size() > 1) {
                    array_sim_1.clear();
                    array_sim_2.clear();
                    sim_1_data = new Sim1Data();
                    sim_1_data.sim_operator_name = array_network_operators.get(0).sim_operator_name;
                    // Strengths are trimmed here; operator names were already trimmed when they
                    // were read.
                    sim_1_data.sim_signal_strength = array_network_operators.get(0).sim_signal_strength.trim();
                    array_sim_1.add(sim_1_data);

                    sim_2_data = new Sim2Data();
                    sim_2_data.sim_operator_name = array_network_operators.get(1).sim_operator_name;
                    sim_2_data.sim_signal_strength = array_network_operators.get(1).sim_signal_strength.trim();
                    array_sim_2.add(sim_2_data);

                    Sim2();
                    Sim1();
                } else if (array_network_operators.size() == 1) {
                    array_sim_1.clear();
                    sim_1_data = new Sim1Data();
                    sim_1_data.sim_operator_name = array_network_operators.get(0).sim_operator_name;
                    sim_1_data.sim_signal_strength = array_network_operators.get(0).sim_signal_strength.trim();
                    array_sim_1.add(sim_1_data);
                    Sim1();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the SIM 1 card, substituting "-" for an empty strength or name, then rates the
     * strength with the same bands as Wi-Fi; for example, -95 dBm is Poor (red). When the strength
     * is "-", both texts are still set, but parseInt throws a NumberFormatException. The badge is
     * then left unchanged and the exception reaches the caller's catch.
     */
    @SuppressLint("SetTextI18n")
    public void Sim1() {
        if (array_sim_1.size() > 0) {
            rl_main_sim1.setVisibility(View.VISIBLE);
            String signal_strength = array_sim_1.get(0).sim_signal_strength;
            if (signal_strength.length() == 0) {
                signal_strength = "-";
            } else {
                signal_strength = "" + signal_strength;
            }
            CharSequence sim_operator_name = array_sim_1.get(0).sim_operator_name;
            if (sim_operator_name.length() == 0) {
                sim_operator_name = "-";
            } else {
                sim_operator_name = "" + sim_operator_name;
            }
            tv_signal_strength_value_sim1.setText("" + signal_strength);
            tv_sim1_name.setText("" + sim_operator_name);
            int signal_strength_left = Integer.parseInt(tv_signal_strength_value_sim1.getText().toString());
            if (signal_strength_left >= -45) {
                rl_sim1_status.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_sim1_status.setText("Good");
            } else if (signal_strength_left >= -85) {
                rl_sim1_status.setBackgroundColor(getResources().getColor(R.color.green));
                tv_sim1_status.setText("Average");
            } else {
                rl_sim1_status.setBackgroundColor(getResources().getColor(R.color.red));
                tv_sim1_status.setText("Poor");
            }
        }
    }

    /**
     * Same as Sim1, except that an empty strength becomes "-70". That value parses and rates
     * Average (green), because -70 is at or above -85 but below -45.
     */
    public void Sim2() {
        if (array_sim_2.size() > 0) {
            rl_main_sim2.setVisibility(View.VISIBLE);
            String signal_strength = array_sim_2.get(0).sim_signal_strength;
            if (signal_strength.length() == 0) {
                signal_strength = "-70";
            } else {
                signal_strength = "" + signal_strength;
            }
            CharSequence sim_operator_name = array_sim_2.get(0).sim_operator_name;
            if (sim_operator_name.length() == 0) {
                sim_operator_name = "-";
            } else {
                sim_operator_name = "" + sim_operator_name;
            }
            tv_signal_strength_value_sim2.setText("" + signal_strength);
            tv_sim2_name.setText("" + sim_operator_name);
            int signal_strength_left = Integer.parseInt(tv_signal_strength_value_sim2.getText().toString());
            if (signal_strength_left >= -45) {
                rl_sim2_status.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_sim2_status.setText("Good");
            } else if (signal_strength_left >= -85) {
                rl_sim2_status.setBackgroundColor(getResources().getColor(R.color.green));
                tv_sim2_status.setText("Average");
            } else {
                rl_sim2_status.setBackgroundColor(getResources().getColor(R.color.red));
                tv_sim2_status.setText("Poor");
            }
        }
    }

    /**
     * Loads a fresh 1000 ms bounce animation and runs it on the rate button. When it ends, the
     * listener calls this method again, so the bounce loops for as long as the view is animating.
     * The listener can be attached after startAnimation because the animation only runs on later
     * frames, so its end cannot be missed.
     */
    void animateButton() {

        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        myAnim.setDuration(1000);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(1, 1);
        myAnim.setInterpolator(interpolator);
        iv_rate_us.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animateButton();
            }
        });
    }


    /**
     * The two navigation buttons set mutually exclusive flags before asking for permissions,
     * because the permission result is delivered later and has to know which screen was requested.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_refresh:
                refresh = true;
                network_info = false;
                PermissionDialog();
                break;
            case R.id.rl_network_info:
                network_info = true;
                refresh = false;
                PermissionDialog();
                break;
            case R.id.iv_rate_us:
                ConstantMethod.RateApp(this);
                break;
            case R.id.iv_remove_ads:
                ConfirmInAppDialog(this);
                break;
            case R.id.iv_privacy_policy:
                SettingScreen();
                break;
        }
    }

    /**
     * Builds a confirmation dialog from the dialog_rate layout and sets the asset font and the
     * purchase texts in code. BUY starts the billing flow, and the dialog is dismissed whether or
     * not that call throws.
     */
    public void ConfirmInAppDialog(Context con) {
        final Dialog conform_dialog = new Dialog(con, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button dialog_conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView dialog_conform_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_conform_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface custom_font = Typeface.createFromAsset(con.getAssets(), Constant.roboto_font_path);
        dialog_conform_btn_yes.setTypeface(custom_font);
        dialog_conform_btn_no.setTypeface(custom_font);
        dialog_conform_txt_header.setTypeface(custom_font);
        dialog_conform_txt_message.setTypeface(custom_font);
        dialog_conform_txt_header.setText("Confirm Your In-App Purchase");
        dialog_conform_txt_message.setText("With purchasing this item all ads from application will be removed.");
        dialog_conform_btn_yes.setText("BUY");
        dialog_conform_btn_no.setText("Cancel");
        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    bp.purchase(StartActivity.this, Constant.remove_ads_sku);
                    // The purchase completes later through onProductPurchased. This immediate
                    // re-check only changes anything if the SKU was already owned.
                    updateTextViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Opens SettingActivity with is_from_start=true and finishes this activity, so this screen
     * leaves the back stack.
     */
    private void SettingScreen() {
        Intent network_info_activity = new Intent(StartActivity.this, SettingActivity.class);
        network_info_activity.putExtra("is_from_start", true);
        startActivity(network_info_activity);
        finish();
    }

    /**
     * Opens ExitActivity without finishing this activity.
     */
    public void exit_activity() {
        Intent exit_activity = new Intent(getApplicationContext(), ExitActivity.class);
        startActivity(exit_activity);
    }

    /**
     * Uses the static start_activity as the Context. Unlike network_info(), it keeps this activity
     * on the back stack.
     */
    public void home() {
        Intent home_activity = new Intent(start_activity, HomeActivity.class);
        startActivity(home_activity);
    }

    /**
     * Passes is_from_start=true and finishes this activity after launching NetworkInfoActivity.
     */
    public void network_info() {
        Intent network_info_activity = new Intent(start_activity, NetworkInfoActivity.class);
        network_info_activity.putExtra("is_from_start", true);
        startActivity(network_info_activity);
        finish();
    }

    /**
     * Back never closes this screen directly; it opens ExitActivity instead.
     */
    @Override
    public void onBackPressed() {
        exit_activity();
    }

    /**
     * Requests storage, phone-state and fine-location permissions together. Navigation happens
     * only when all three are granted: refresh leads to HomeActivity, network_info to
     * NetworkInfoActivity. Any denial, including a permanent one, shows the toast and leaves the
     * user on this screen.
     */
    private void PermissionDialog() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (refresh) {
                                home();
                            } else if (network_info) {
                                network_info();
                            }
                        } else {
                            Toast.makeText(StartActivity.this,
                                    "AutoSignalRefresh need Locate, Phone and Storage permissions. Please allow permissions to work application properly.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No custom rationale is shown; the request goes straight on to the system
                        // prompt.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

}
