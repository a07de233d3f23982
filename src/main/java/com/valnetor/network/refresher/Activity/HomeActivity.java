/*
 * Shows the app's home menu and opens one of several screens when a tile or icon is tapped. Each
 * tap stores a key in action_name and then calls the matching launch method directly, because
 * every ad check ends in `|| true`. The interstitial path would instead show an ad, and its close
 * callback would run NextScreen, which dispatches on the same stored key. onResume runs the
 * ad-consent check, which hides both ad containers under the same always-true condition, and going
 * back reopens StartActivity and closes this screen.
 */
package com.valnetor.network.refresher.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.Constant;
import com.valnetor.network.refresher.Utils.ConstantMethod;

/**
 * Registers itself as the one click listener for all six tappable views, and onClick tells them
 * apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout ad_layout,rel_ad_layout;
    RelativeLayout rl_refresh_network_child,rl_network_info_child,rl_device_info_child,rl_network_tester_child;
    /**
     * A second reference to this activity, reassigned in onCreate and onResume and passed to the
     * consent process as its activity argument.
     */
    Activity home_activity = null;
    ImageView iv_setting,iv_back;
    private InterstitialAd mInterstitialAd;
    AdRequest banner_adRequest,interstitial_adRequest;
    /**
     * action_name records which screen the pending navigation targets and starts as BACK; the
     * other strings are the keys NextScreen compares it against, ignoring case.
     */
    String action_name = "back",BACK = "back",REFRESH_NETWORK = "refresh_network",NETWORK_INFO = "network_info";
    String SETTING = "settings",DEVICE_INFO = "device_info",NETWORK_TESTER = "network_tester";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        home_activity = this;

        ConstantMethod.BottomNavigationColor(this);

        // Each of the four menu tiles and two toolbar icons is looked up and given this activity
        // as its listener; if the layout lacked one of these ids, findViewById would return null
        // and the setOnClickListener call would throw.
        rl_refresh_network_child=findViewById(R.id.rl_refresh_network_child);
        rl_refresh_network_child.setOnClickListener(this);

        rl_network_info_child=findViewById(R.id.rl_network_info_child);
        rl_network_info_child.setOnClickListener(this);

        rl_device_info_child=findViewById(R.id.rl_device_info_child);
        rl_device_info_child.setOnClickListener(this);

        rl_network_tester_child=findViewById(R.id.rl_network_tester_child);
        rl_network_tester_child.setOnClickListener(this);

        iv_setting=findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);

        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        try
        {
            // super.onResume sits inside the try, so an exception from it or from the ad setup is
            // caught and discarded instead of crashing the screen; the caught exception is only
            // turned into a string.
            super.onResume();

            // Reassigned on every resume, so the consent process always receives the instance
            // currently in front.
            home_activity = this;

            AdMobConsent();
        }catch (Exception e)
        {
            e.toString();
        }
    }

    private void AdMobConsent() {

        // Ads are always treated as removed
        if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true){

            // Both the native-ad container and the banner container are set to GONE, so the layout
            // keeps no empty space for ads.
            ad_layout = findViewById(R.id.ad_layout);
            ad_layout.setVisibility(View.GONE);

            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.GONE);

        }else{

            if(ConstantMethod.isOnline(this))
            {
                // Users flagged as in the EEA get ads only once a consent choice has been stored;
                // until then the consent process is started instead.
                if (FastSave.getInstance().getBoolean("EEA_USER",false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false))
                    {
                        // Ads load only when the Play Store flag is set; otherwise both containers
                        // are hidden, as in the offline case.
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            ConstantMethod.LoadUnifiedNativeAd(this);
                            LoadAd();
                        } else {
                            ad_layout = findViewById(R.id.ad_layout);
                            ad_layout.setVisibility(View.GONE);
                            rel_ad_layout = findViewById(R.id.ad_layout_banner);
                            rel_ad_layout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        ConstantMethod.DoConsentProcess(this,home_activity);
                    }
                }
                else
                {
                    ConstantMethod.LoadUnifiedNativeAd(this);

                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ConstantMethod.LoadUnifiedNativeAd(this);
                        LoadAd();
                    } else {
                        ad_layout = findViewById(R.id.ad_layout);
                        ad_layout.setVisibility(View.GONE);
                        rel_ad_layout = findViewById(R.id.ad_layout_banner);
                        rel_ad_layout.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                // Without a connection no ad is requested and both containers are hidden.
                ad_layout = findViewById(R.id.ad_layout);
                ad_layout.setVisibility(View.GONE);
                rel_ad_layout = findViewById(R.id.ad_layout_banner);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one request for the banner and one for the interstitial, creates the banner in code,
     * and starts the interstitial loading at once so it may be ready before a tile is tapped.
     */
    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // With SHOW_NON_PERSONALIZE_ADS set, both requests carry the extras bundle with npa
            // set to "1" for the AdMob adapter; otherwise they are plain requests.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest=new AdRequest.Builder().build();
            }

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            // The banner spans the container's width and wraps its own height; it is added to the
            // banner container on every call, so each call appends one more AdView.
            RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView, adParam);

            //Set Interstitial Ads
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);

            // onAdClosed continues the navigation the user asked for, through NextScreen; a failed
            // load does nothing here, so ShowInterstitialAd falls back because isLoaded stays
            // false.
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {

                }

                @Override
                public void onAdFailedToLoad(int i)
                {

                }

                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    NextScreen();
                }

            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only when one exists and has finished loading, leaving navigation to
     * onAdClosed; in every other case it navigates at once, so a tap never waits on an ad.
     */
    private void ShowInterstitialAd()
    {
        if (mInterstitialAd != null)
        {
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
            else
            {
                NextScreen();
            }
        }
        else
        {
            NextScreen();
        }
    }

    /**
     * Dispatches on the action_name set by the last tap or back press; for example, tapping the
     * network-info tile stores NETWORK_INFO, and closing the ad then calls network_info. A value
     * that matches no key does nothing.
     */
    private void NextScreen()
    {
        if(action_name.equalsIgnoreCase(BACK))
        {
            StartScreen();
        }
        else if(action_name.equalsIgnoreCase(REFRESH_NETWORK))
        {
            refresh_network();
        }
        else if(action_name.equalsIgnoreCase(NETWORK_INFO))
        {
            network_info();
        }
        else if(action_name.equalsIgnoreCase(SETTING))
        {
            setting_activity();
        }
        else if(action_name.equalsIgnoreCase(DEVICE_INFO))
        {
            device_info_activity();
        }else if(action_name.equalsIgnoreCase(NETWORK_TESTER))
        {
            network_tester_activity();
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @TargetApi(28)
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        // Each case sets action_name before navigating, so the ad path's NextScreen opens the same
        // target as the direct path.
        switch (v.getId())
        {
            case R.id.rl_refresh_network_child:

                action_name = REFRESH_NETWORK;

                // Because the condition ends in `|| true`, the stored REMOVE_ADS value does not
                // change the result, and refresh_network runs directly; the other tiles follow the
                // same pattern.
                if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true)
                {
                    refresh_network();
                }
                else
                {
                    ShowInterstitialAd();
                }

                break;

            case R.id.rl_network_info_child:

                action_name = NETWORK_INFO;

                if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true)
                {
                    network_info();
                }
                else
                {
                    ShowInterstitialAd();
                }
                break;

            case R.id.rl_device_info_child:
                action_name = DEVICE_INFO;

                if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true)
                {
                    device_info_activity();
                }
                else
                {
                    ShowInterstitialAd();
                }
                break;

            case R.id.rl_network_tester_child:
                action_name = NETWORK_TESTER;

                if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true)
                {
                    network_tester_activity();
                }
                else
                {
                    ShowInterstitialAd();
                }
                break;

            case R.id.iv_setting:

                action_name = SETTING;

                if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true)
                {
                    setting_activity();
                }
                else
                {
                    ShowInterstitialAd();
                }
                break;

            case R.id.iv_back:
                // The back icon goes through the same handling as the system back key, rather than
                // just finishing.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Storing BACK first lets NextScreen route to StartScreen when the ad path is taken.
        action_name = BACK;

        if(FastSave.getInstance().getBoolean("REMOVE_ADS",false) || true)
        {
            StartScreen();
        }
        else
        {
            ShowInterstitialAd();
        }
    }

    public void refresh_network()
    {
        // The application context only supplies the package for this explicit intent; the launch
        // itself goes through this activity's startActivity.
        Intent refresh_net = new Intent(getApplicationContext(),RefreshNetworkActivity.class);
        startActivity(refresh_net);
    }

    public void network_info()
    {
        Intent net_info = new Intent(getApplicationContext(),NetworkInfoActivity.class);
        // The target receives is_from_start as false, marking that it was opened from this screen.
        net_info.putExtra("is_from_start",false);
        startActivity(net_info);
    }

    public void setting_activity()
    {
        Intent set_activity = new Intent(getApplicationContext(),SettingActivity.class);
        // Same extra as for the network-info screen, also false here.
        set_activity.putExtra("is_from_start",false);
        startActivity(set_activity);
    }

    public void device_info_activity()
    {
        Intent device_info = new Intent(getApplicationContext(),DeviceInfoActivity.class);
        startActivity(device_info);
    }

    public void network_tester_activity()
    {
        // The network-tester tile opens Speed_Test_Activity.
        Intent tester = new Intent(getApplicationContext(),Speed_Test_Activity.class);
        startActivity(tester);
    }

    /**
     * Finishes the StartActivity held in its static field, if there is one, before starting a
     * fresh one, so the old instance does not stay under the new one. overridePendingTransition(0,
     * 0) must follow startActivity to remove the animation for that launch, and finish then closes
     * this screen so back does not return here.
     */
    private void StartScreen() {
        if (StartActivity.start_activity != null) {
            StartActivity.start_activity.finish();
        }
        startActivity(new Intent(this, StartActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
