/*
 * Lists nearby Wi-Fi networks and, depending on stored flags, shows a banner ad below them.
 * onCreate starts a scan and registers WifiReceiver. When scan results arrive, the receiver
 * dismisses the progress dialog, rebuilds wifiBeanList through sortScaResult and attaches a new
 * adapter that pairs the raw scanResults with those beans. Tapping a row for an open network asks
 * WifiSupport to add a saved or newly built configuration for it. onResume registers the receiver
 * again and runs the ad chain AdMobConsent, AdsProcess, LoadAd, LoadAdMobBannerAd; onPause
 * unregisters the receiver.
 */
package com.valnetor.network.refresher.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.network.analyzer.networkinfo.simdetails.MasterInfo.CollectionUtils;
import com.network.analyzer.networkinfo.simdetails.MasterInfo.WifiSupport;
import com.network.analyzer.networkinfo.simdetails.classes.WifiAccessModel;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.EUGeneralClass;
import com.valnetor.network.refresher.Utils.EUGeneralHelper;
import com.valnetor.network.refresher.Utils.MyPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists nearby Wi-Fi access points and shows a banner ad chosen from stored preferences. The list
 * is built in onCreate and built again, with a new adapter, every time a scan-results broadcast
 * arrives.
 */
public class WifiAccessPointActivity extends BaseActivity {
    /**
     * Raw results from the latest getScanResults call. Adapter row positions index this list, so
     * the receiver replaces it before building each new adapter.
     */
    public List<ScanResult> scanResults;
    public WifiManager wifiManager;
    public RecyclerView recyclerView;
    /**
     * Display models built by sortScaResult. It clears the list first, so repeated scans replace
     * its entries rather than adding to them.
     */
    public List<WifiAccessModel> wifiBeanList = new ArrayList<>();
    public WifiReceiver wifiReceiver;
    public WifiAccessListAdapter wifiListAdapter;
    /**
     * Shown at the end of onCreate and dismissed by the first scan-results broadcast the receiver
     * handles.
     */
    ProgressDialog progressBar;

    AdManagerAdRequest admanager_banner_request;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    /**
     * Preference value for this screen's key, read again on every onResume.
     */
    String value;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_access_point);

        // A static flag shared through EUGeneralHelper. This screen sets it true on creation and
        // again on back press.
        EUGeneralHelper.is_show_open_ad = true;

        myPref = new MyPref(WifiAccessPointActivity.this);

        // set navigation bar color
        EUGeneralClass.BottomNavigationColor_Splash_Screen(WifiAccessPointActivity.this);

        // Fetched through the application context, so the manager is not tied to this activity
        // instance.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        recyclerView = findViewById(R.id.wifi_list);
        wifiReceiver = new WifiReceiver();
        // Registered before startScan so the broadcast for this scan cannot arrive before anyone
        // is listening.
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Results arrive later through the broadcast. The boolean startScan returns is ignored.
        wifiManager.startScan();
        // Builds wifiBeanList from the current results before the scan finishes. The receiver
        // builds it again from fresh scan results.
        sortScaResult();
        // Takes whatever results the system already holds. Only the receiver turns scanResults
        // into an adapter.
        scanResults = wifiManager.getScanResults();
        progressBar = new ProgressDialog(WifiAccessPointActivity.this);
        progressBar.setMessage("Load wifi access point");
        progressBar.show();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    /**
     * Masking keeps only the night bits, so the device type bits in uiMode do not matter. For
     * example, uiMode 0x21 masks to 0x20, which is UI_MODE_NIGHT_YES, so the method returns true.
     */
    public boolean isNightMode() {
        return (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Builds one WifiAccessModel per result from WifiSupport.getWifiScanResult after passing the
     * results through WifiSupport.noSameName. A null or empty list leaves wifiBeanList empty.
     */
    public void sortScaResult() {
        List<ScanResult> scanResults = WifiSupport.getWifiScanResult(WifiAccessPointActivity.this);
        scanResults = WifiSupport.noSameName(scanResults);
        wifiBeanList.clear();
        if (!CollectionUtils.isNullOrEmpty(scanResults)) {
            for (int i = 0; i < scanResults.size(); i++) {
                WifiAccessModel wifiBean = new WifiAccessModel();
                wifiBean.setWifiName(scanResults.get(i).SSID);
                // Every bean starts as "not connected". The click handler acts on this state or
                // "connected".
                wifiBean.setState("not connected");
                wifiBean.setCapabilities(scanResults.get(i).capabilities);
                // Concatenating with "" turns whatever getLevel returns into its string form for
                // setLevel.
                wifiBean.setLevel("" + WifiSupport.getLevel(scanResults.get(i).level));
                wifiBeanList.add(wifiBean);
                // Sorts by WifiAccessModel's natural ordering after each add, so the finished list
                // is in that order.
                Collections.sort(wifiBeanList);
            }
        }
    }


    /**
     * Registers the receiver that onPause removes, reloads this screen's preference value, then
     * runs the ad decision. Any exception in these steps is caught and discarded.
     */
    @Override
    protected void onResume() {
        try {
            if (wifiReceiver != null)
                this.registerReceiver(this.wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            super.onResume();

            value = myPref.getPref(MyPref.WifiAccessPointActivity,"");
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * A banner is only attempted when the REMOVE_ADS_KEY flag is false (its default) and the
     * device is online. Otherwise the ad container is hidden.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false)) {

            if (EUGeneralClass.isOnline(this)) {

                AdsProcess();

            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * GOOGLE_PLAY_STORE_USER_KEY defaults to false, so if it is unset the container is hidden. If
     * it is set, a stored value of "5" skips loading and leaves the container as it is.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false)) {

            if (!myPref.getPref(MyPref.Check_R0_N1_RN2_NR3,"").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    /**
     * A stored value of "4" also skips the banner. Any other value, including the empty default,
     * goes on to load it.
     */
    private void LoadAd() {
        try {
            if (!myPref.getPref(MyPref.Check_R0_N1_RN2_NR3,"").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If DECIDE is "0" or absent, the banner is an Ad Manager view using the ADX_BANNER unit; any
     * other value gives an AdMob view using ADMOB_BANNER. Both branches empty the container before
     * adding, so repeated onResume calls replace the banner instead of stacking a second one.
     */
    private void LoadAdMobBannerAd() {
        if (myPref.getPref(MyPref.DECIDE,"0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            // Falls back to an empty unit id if none has been stored.
            adView.setAdUnitId(myPref.getPref(MyPref.ADX_BANNER,""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref(MyPref.ADMOB_BANNER,""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates toward zero, so the ad is never wider than the measured width.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * GONE rather than INVISIBLE, so the empty container takes no layout space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so the receiver is only active while the
        // screen is in the foreground.
        if (this.wifiReceiver != null) {
            this.unregisterReceiver(this.wifiReceiver);
        }
        super.onPause();
    }

    /**
     * Sets the shared open-ad flag and finishes directly, without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }

    /**
     * A private constructor, so only this activity creates it. As an inner class, it reads and
     * replaces the activity's fields directly.
     */
    public class WifiReceiver extends BroadcastReceiver {
        private WifiReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only SCAN_RESULTS_AVAILABLE_ACTION leads to the list being rebuilt.
                if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    progressBar.dismiss();
                    WifiAccessPointActivity.this.scanResults = WifiAccessPointActivity.this.wifiManager.getScanResults();
                    // wifiBeanList is rebuilt from the same results, so a network that only this
                    // scan found has its entry.
                    sortScaResult();
                    // Each broadcast creates a new adapter from the current scanResults and
                    // wifiBeanList, replacing the previous one.
                    wifiListAdapter = new WifiAccessListAdapter(WifiAccessPointActivity.this, scanResults, wifiBeanList) {
                        @Override
                        public void onFavouriteAdapterClickItem(final int position, View view) {
                            // Only clicks on top_view do anything; other view ids fall through.
                            switch (view.getId()) {
                                case R.id.top_view:
                                    try {
                                        // position indexes scanResults, the rows shown; the
                                        // bean is the one wifiBeanList keeps for that name.
                                        ScanResult tapped = WifiAccessPointActivity.this.scanResults.get(position);
                                        WifiAccessModel bean = null;
                                        // The loop does not break early, so the last bean whose
                                        // name equals the tapped SSID is used.
                                        for (WifiAccessModel each : WifiAccessPointActivity.this.wifiBeanList)
                                            if (each.getWifiName().equals(tapped.SSID)) bean = each;
                                        if (bean.getState().equals("not connected") || bean.getState().equals("connected")) {
                                            WifiSupport.WifiCipherType type = WifiSupport.getWifiCipher(tapped.capabilities);
                                            // Only open networks are handled. Tapping a secured
                                            // network does nothing here.
                                            if (type == WifiSupport.WifiCipherType.WIFICIPHER_NOPASS) {
                                                // An existing saved configuration for the name is
                                                // reused. Otherwise a new one is built with a null
                                                // password.
                                                WifiConfiguration tempConfig = WifiSupport.isExsits(bean.getWifiName(), WifiAccessPointActivity.this);
                                                if (tempConfig == null) {
                                                    WifiConfiguration newConfig = WifiSupport.createWifiConfig(bean.getWifiName(), null, WifiSupport.WifiCipherType.WIFICIPHER_NOPASS);
                                                    WifiSupport.addNetWork(newConfig, WifiAccessPointActivity.this);
                                                } else {
                                                    WifiSupport.addNetWork(tempConfig, WifiAccessPointActivity.this);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }

                        }
                    };
                    // The layout manager is set again each time a new adapter is attached.
                    WifiAccessPointActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(WifiAccessPointActivity.this));
                    WifiAccessPointActivity.this.recyclerView.setAdapter(WifiAccessPointActivity.this.wifiListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
