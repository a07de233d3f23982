/*
 * Shows details for one network source at a time (Wi-Fi, SIM slot 0 or SIM slot 1) by placing the
 * matching fragment in a single container, with one button per source. onCreate reads the Wi-Fi
 * state and both SIM states once, opens the first available source in the order Wi-Fi, SIM 1, SIM
 * 2, and hides the buttons for sources that are off or not ready. The button of the shown source
 * is disabled, and the other two are enabled. onResume records the instance in a static field and
 * runs the ad setup. Back navigation either finishes this screen or relaunches StartActivity,
 * depending on an intent extra.
 */
package com.valnetor.network.refresher.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valnetor.network.refresher.Fragment.Sim1Fragment;
import com.valnetor.network.refresher.Fragment.Sim2Fragment;
import com.valnetor.network.refresher.Fragment.WifiFragment;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.Constant;
import com.valnetor.network.refresher.Utils.ConstantMethod;

public class NetworkInfoActivity extends AppCompatActivity implements View.OnClickListener {
	
    /**
     * Holds the most recently resumed instance. It is set in onResume, passed to the consent
     * process and cleared in onDestroy.
     */
    public static Activity network_info_activity = null;
	/**
	 * Read from the "is_from_start" intent extra, defaulting to false; onBackPressed uses it to
	 * choose between relaunching StartActivity and simply finishing.
	 */
	boolean is_from_start = false;
	
	Button btn_wifi,btn_sim1,btn_sim2;
	FrameLayout container_fragment;
	/**
	 * Raw TelephonyManager SIM states for slots 0 and 1, read once in onCreate and never
	 * refreshed; only SIM_STATE_READY counts as available.
	 */
	int simStateMain, simStateSecond;
	/**
	 * A snapshot of WifiManager.isWifiEnabled taken in onCreate; it is not updated if Wi-Fi is
	 * toggled later.
	 */
	boolean wifi_enable = false;
	
	//---------- admob ad ----------
	AdRequest interstitial_adRequest, native_ad_request;
	/**
	 * Stays null until LoadAd runs; ShowInterstitialAd treats null the same as "not loaded yet"
	 * and goes straight to the next screen.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Set when a native ad is bound in PopulateUnifiedNativeAdView, so onPause and onDestroy can
	 * release it.
	 */
	UnifiedNativeAd unified_native_ad;
	RelativeLayout rel_native_ad;
	//---------- admob ad ----------

	ImageView iv_back;
	
	//---------- Activity Override method ----------
    @RequiresApi(api = Build.VERSION_CODES.O)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_info);
        ConstantMethod.BottomNavigationColor(NetworkInfoActivity.this);

		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		is_from_start = getIntent().getBooleanExtra("is_from_start",false);

		btn_wifi = findViewById(R.id.btn_wifi);
		btn_wifi.setOnClickListener(this);
		btn_sim1 = findViewById(R.id.btn_sim1);
		btn_sim1.setOnClickListener(this);
        btn_sim2 = findViewById(R.id.btn_sim2);
        btn_sim2.setOnClickListener(this);
		container_fragment = findViewById(R.id.container_fragment);

		TelephonyManager telephonymanager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The slot-index overload of getSimState needs API 26, which is why onCreate carries the
		// RequiresApi annotation.
		simStateMain = telephonymanager.getSimState(0);

		simStateSecond = telephonymanager.getSimState(1);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if(wifiManager.isWifiEnabled())
			wifi_enable = true;

		// Picks the initial source by priority. Example: Wi-Fi off, slot 0 absent, slot 1 ready →
		// Sim2 is shown and btn_sim2 is disabled. If nothing is available, no fragment is added
		// and the container stays empty.
		if(wifi_enable)
		{
			Wifi();
			btn_wifi.setEnabled(false);
			btn_sim1.setEnabled(true);
			btn_sim2.setEnabled(true);
		}
		else if(simStateMain == TelephonyManager.SIM_STATE_READY)
		{
			Sim1();
			btn_sim1.setEnabled(false);
			btn_sim2.setEnabled(true);
			btn_wifi.setEnabled(true);
		}
		else if(simStateSecond == TelephonyManager.SIM_STATE_READY)
		{
			Sim2();
			btn_sim2.setEnabled(false);
			btn_wifi.setEnabled(true);
			btn_sim1.setEnabled(true);
		}

		// Visibility is set separately from the choice above. Example: Wi-Fi on and both SIMs
		// ready → all three buttons are visible, with only btn_wifi disabled because the Wi-Fi
		// fragment is showing.
		if(wifi_enable)
			btn_wifi.setVisibility(View.VISIBLE);
		else
			btn_wifi.setVisibility(View.GONE);

		if(simStateMain == TelephonyManager.SIM_STATE_READY)
            btn_sim1.setVisibility(View.VISIBLE);
		else
            btn_sim1.setVisibility(View.GONE);

        if(simStateSecond == TelephonyManager.SIM_STATE_READY)
            btn_sim2.setVisibility(View.VISIBLE);
        else
            btn_sim2.setVisibility(View.GONE);
		
    }

	@Override
	protected void onResume() {
		// Any exception from resuming or the ad setup is caught and discarded, so a failure there
		// never crashes the screen.
		try {
			super.onResume();
			// Set before AdMobConsent because the consent branch passes this static reference to
			// ConstantMethod.DoConsentProcess.
			network_info_activity = this;
			AdMobConsent();

		}catch (Exception e) {e.toString();}
	}

//---------- Ads Method ----------
	private void AdMobConsent() {
		// Ads are always hidden; the remove-ads flag is read but has no effect
		if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) || true) {
			rel_native_ad = findViewById(R.id.ad_layout);
			rel_native_ad.setVisibility(View.GONE);
		}
		else if (!ConstantMethod.isOnline(NetworkInfoActivity.this)) {
			rel_native_ad = findViewById(R.id.ad_layout);
			rel_native_ad.setVisibility(View.GONE);
		}
		else if (FastSave.getInstance().getBoolean("EEA_USER",false)) {
			if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
				if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
					LoadAd();
					LoadUnifiedNativeAd();
				}
				else {
					rel_native_ad = findViewById(R.id.ad_layout);
					rel_native_ad.setVisibility(View.GONE);
				}
			}
			else
				ConstantMethod.DoConsentProcess(NetworkInfoActivity.this,network_info_activity);
		}
		else if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
			LoadAd();
			LoadUnifiedNativeAd();
		}
		else {
			rel_native_ad = findViewById(R.id.ad_layout);
			rel_native_ad.setVisibility(View.GONE);
		}
	}

	private void LoadUnifiedNativeAd() {
		// On load, native_ad_unified is inflated, filled in PopulateUnifiedNativeAdView and placed
		// in native_ad_layout; on failure only an error line is logged and the layout keeps
		// whatever it had.
		AdLoader.Builder builder = new AdLoader.Builder(this,Constant.ad_mob_native_ad_id);
		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					// OnLoadedListener implementation.
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unified_ad) {
						FrameLayout frameLayout =
								findViewById(R.id.native_ad_layout);
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.native_ad_unified, null);
						PopulateUnifiedNativeAdView(unified_ad, adView);
						// Clearing first makes a later load replace the earlier ad view rather
						// than stack a second one beside it.
						frameLayout.removeAllViews();
						frameLayout.addView(adView);
					}
				});
		// Video assets in the native ad start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();
		builder.withNativeAdOptions(adOptions);
		AdLoader adLoader = builder.withAdListener(
				new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Log the failure.
						Log.e("Unified Native:","Failed to load native ad!");
					}
				})
				.build();
		// The "npa"="1" extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true;
		// otherwise a plain request is built. LoadAd builds its interstitial request the same way.
		Bundle extras = new Bundle();
		extras.putString("npa", "1");
		if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
			native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		else
			native_ad_request = new AdRequest.Builder().build();
		adLoader.loadAd(native_ad_request);
	}
	
	private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		
		// Keeps the ad so onPause and onDestroy can call destroy on it.
		unified_native_ad = nativeAd;
		
		VideoController vc = nativeAd.getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		// Each child view is registered with the UnifiedNativeAdView so the SDK knows which view
		// shows which asset and can handle clicks on them.
		View adIconView = adView.findViewById(R.id.ad_app_icon);
		View adHeadlineView = adView.findViewById(R.id.ad_headline);
		View adBodyView = adView.findViewById(R.id.ad_body);
		View adStarsView = adView.findViewById(R.id.ad_stars);
		View adPriceView = adView.findViewById(R.id.ad_price);
		View adStoreView = adView.findViewById(R.id.ad_store);
		View adAdvertiserView = adView.findViewById(R.id.ad_advertiser);
		View adCallToActionView = adView.findViewById(R.id.ad_call_to_action);
		
		adView.setIconView(adIconView);
		adView.setHeadlineView(adHeadlineView);
		adView.setBodyView(adBodyView);
		adView.setStarRatingView(adStarsView);
		adView.setPriceView(adPriceView);
		adView.setStoreView(adStoreView);
		adView.setAdvertiserView(adAdvertiserView);
		adView.setCallToActionView(adCallToActionView);
		
		// Design native media
		MediaView mediaView = adView.findViewById(R.id.ad_media);
		adView.setMediaView(mediaView);
		ImageView imageView = adView.findViewById(R.id.ad_image);
		// The static image view is hidden; images and video are shown through the MediaView
		// registered just above.
		imageView.setVisibility(View.GONE);
		
		((TextView) adHeadlineView).setText(nativeAd.getHeadline());
		((TextView) adBodyView).setText(nativeAd.getBody());
		((Button) adCallToActionView).setText(nativeAd.getCallToAction());

		
		// A missing icon removes its view entirely (GONE), while the other optional assets below
		// use INVISIBLE, which keeps their space in the layout.
		if (nativeAd.getIcon() == null) {
			adIconView.setVisibility(View.GONE);
		} else {
			((ImageView) adIconView).setImageDrawable(nativeAd.getIcon().getDrawable());
			adIconView.setVisibility(View.VISIBLE);
		}
		
		
		if (nativeAd.getPrice() == null) {
			adPriceView.setVisibility(View.INVISIBLE);
		} else {
			adPriceView.setVisibility(View.VISIBLE);
			((TextView) adPriceView).setText(nativeAd.getPrice());
		}

		
		if (nativeAd.getStore() == null) {
			adStoreView.setVisibility(View.INVISIBLE);
		} else {
			adStoreView.setVisibility(View.VISIBLE);
			((TextView) adStoreView).setText(nativeAd.getStore());
		}

		
		if (nativeAd.getStarRating() == null) {
			adStarsView.setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adStarsView).setRating(nativeAd.getStarRating().floatValue());
			adStarsView.setVisibility(View.VISIBLE);
		}

		
		if (nativeAd.getAdvertiser() == null) {
			adAdvertiserView.setVisibility(View.INVISIBLE);
		} else {
			((TextView) adAdvertiserView).setText(nativeAd.getAdvertiser());
			adAdvertiserView.setVisibility(View.VISIBLE);
		}
		
		
		
		// Hide body, store and price; show stars and advertiser
		adBodyView.setVisibility(View.GONE);
		// These lines override the null checks above: body, store and price end up GONE in every
		// case, and stars and advertiser end up VISIBLE even when the asset was null and the view
		// was left unfilled.
		adStarsView.setVisibility(View.VISIBLE);
		adAdvertiserView.setVisibility(View.VISIBLE);
		adStoreView.setVisibility(View.GONE);
		adPriceView.setVisibility(View.GONE);

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAd);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that code reading the static field sees null instead of a finished instance.
		network_info_activity = null;
		if (unified_native_ad != null) {
			Log.e("Destroy :", "Native Ad destroyed...");
			unified_native_ad.destroy();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the native ad whenever the screen leaves the foreground; a new ad appears only
		// if a later load succeeds.
		if (unified_native_ad != null) {
			Log.e("Pause :", "Native Ad paused...");
			unified_native_ad.destroy();
		}
	}
	
	private void LoadAd() {
		try{
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
				interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			else
				interstitial_adRequest = new AdRequest.Builder().build();

			// Each call creates a new InterstitialAd, replacing any earlier one in
			// mInterstitialAd.
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
			mInterstitialAd.loadAd(interstitial_adRequest);

			// Closing the interstitial leads through NextScreen to StartScreen, the same
			// destination as the ad-free back path.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					NextScreen();
				}
			});
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * If the ad is loaded it is shown, and closing it continues to StartScreen; otherwise
	 * navigation happens at once, so the user never waits for an ad.
	 */
	private void ShowInterstitialAd() {
		if(mInterstitialAd != null) {
			if (mInterstitialAd.isLoaded()){
				mInterstitialAd.show();
			}
			else{
				NextScreen();
			}
		}
		else{
			NextScreen();
		}
	}

	private void NextScreen(){
		StartScreen();
	}
//---------- Ads Method ----------

	@Override
	public void onClick(View v) {
		// Each source button repeats the onCreate pattern: show that fragment, disable its own
		// button and enable the other two.
		switch (v.getId())
		{
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.btn_wifi:
				Wifi();
				btn_wifi.setEnabled(false);
				btn_sim1.setEnabled(true);
				btn_sim2.setEnabled(true);
				break;
			case R.id.btn_sim1:
				Sim1();
				btn_sim1.setEnabled(false);
				btn_sim2.setEnabled(true);
				btn_wifi.setEnabled(true);
				break;
			case R.id.btn_sim2:
				Sim2();
				btn_sim2.setEnabled(false);
				btn_wifi.setEnabled(true);
				btn_sim1.setEnabled(true);
				break;
		}
	}

	/**
	 * A new WifiFragment is created only to obtain its class name. The lookup finds an existing
	 * fragment only if it was added with that name as its tag; then the back stack is popped to
	 * that entry (flag 0 keeps the entry) and the fragment gets an empty update bundle. Otherwise
	 * the new fragment is placed in container_fragment.
	 */
	public void Wifi()
	{
		Bundle bundle = new Bundle();
		final WifiFragment fragment = WifiFragment.newInstance();
		String fragmentTag = fragment.getClass().getName();
		Fragment frag_item = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (frag_item != null) {
			getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), 0);
			((WifiFragment) frag_item).Update(bundle);
		} else {
			ConstantMethod.replaceFragment(getSupportFragmentManager(), fragment, R.id.container_fragment);
		}
	}
	/**
	 * Same lookup-or-replace pattern as Wifi, using Sim1Fragment.
	 */
	public void Sim1()
	{
		Bundle bundle = new Bundle();
		final Sim1Fragment fragment = Sim1Fragment.newInstance();
		String fragmentTag = fragment.getClass().getName();
		Fragment frag_item = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (frag_item != null) {
			getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), 0);
			((Sim1Fragment) frag_item).Update(bundle);
		} else {
			ConstantMethod.replaceFragment(getSupportFragmentManager(), fragment, R.id.container_fragment);
		}
	}
	/**
	 * Same lookup-or-replace pattern as Wifi, using Sim2Fragment.
	 */
	public void Sim2()
	{
		Bundle bundle = new Bundle();
		final Sim2Fragment fragment = Sim2Fragment.newInstance();
		String fragmentTag = fragment.getClass().getName();
		Fragment frag_item = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (frag_item != null) {
			getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), 0);
			((Sim2Fragment) frag_item).Update(bundle);
		} else {
			ConstantMethod.replaceFragment(getSupportFragmentManager(), fragment, R.id.container_fragment);
		}
	}

	@Override
	public void onBackPressed() {
		// If this screen was opened from the start flow, back goes to a fresh StartActivity;
		// otherwise this screen simply finishes and the previous activity shows.
		if(is_from_start)
		{
			// The interstitial is never shown; the remove-ads flag is read but has no effect
			if(FastSave.getInstance().getBoolean("REMOVE_ADS", false) || true)
				StartScreen();
			else
				ShowInterstitialAd();
		}
		else
		{
			BackScreen();
		}
	}

	private void BackScreen() {
		finish();
	}

	private void StartScreen(){
		// Finishes the StartActivity held in its static reference before launching a new one, so
		// the old instance does not stay beneath the new one; this screen then finishes too.
		if (StartActivity.start_activity != null)
			StartActivity.start_activity.finish();
		Intent i = new Intent(NetworkInfoActivity.this, StartActivity.class);
		startActivity(i);
		finish();
	}
}
