/*
 * Shows this device's build properties as a column of text values, with a native ad slot beneath
 * them. onCreate fills every value once from android.os.Build and the "os.version" system
 * property. onResume then runs AdMobConsent, whose constant condition means it only hides the ad
 * layout. When LoadUnifiedNativeAd does run, the loaded ad is bound to its views by
 * populateUnifiedNativeAdView and kept in unified_native_ad, which onPause and onDestroy release.
 * The back icon leaves the screen through onBackPressed, the same path as the system back key.
 */
package com.valnetor.network.refresher.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.Constant;
import com.valnetor.network.refresher.Utils.ConstantMethod;

public class DeviceInfoActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * One view per build value. Each is marked selected after being filled, which is the state a
     * TextView needs before a marquee ellipsize can scroll a long value such as the fingerprint.
     */
    TextView tv_brand_value,tv_model_value,tv_os_version_value,tv_build_id_value,
            tv_fingerprint_value,tv_os_api_level_value, tv_device_value , tv_display_value;

    ImageView iv_back;

    /**
     * Null until the first onResume, which sets it to this activity before AdMobConsent can hand
     * it to ConstantMethod.DoConsentProcess.
     */
    Activity device_info_activity = null;

    /**
     * Built fresh by LoadUnifiedNativeAd on each load, with or without the non-personalised
     * extras.
     */
    AdRequest native_ad_request;

    /**
     * Holds the last ad passed to populateUnifiedNativeAdView and stays null until one loads,
     * which is why onPause and onDestroy check it before calling destroy.
     */
    UnifiedNativeAd unified_native_ad;

    /**
     * Looked up again inside AdMobConsent each time just before it is hidden, so it is null before
     * the first onResume.
     */
    RelativeLayout rel_native_ad;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_info);

        ConstantMethod.BottomNavigationColor(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_brand_value = findViewById(R.id.tv_brand_value);
        tv_brand_value.setText(Build.BRAND);
        tv_brand_value.setSelected(true);

        tv_model_value = findViewById(R.id.tv_model_value);
        tv_model_value.setText(Build.MODEL);
        tv_model_value.setSelected(true);

        tv_os_version_value = findViewById(R.id.tv_os_version_value);
        // Joins the kernel version string with the incremental build number in brackets: for
        // example "4.14.1" and "123" give "4.14.1(123)". If the property were absent,
        // concatenation would print "null" in its place.
        tv_os_version_value.setText(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
        tv_os_version_value.setSelected(true);

        tv_build_id_value = findViewById(R.id.tv_build_id_value);
        tv_build_id_value.setText(Build.ID);
        tv_build_id_value.setSelected(true);

        tv_fingerprint_value = findViewById(R.id.tv_fingerprint_value);
        tv_fingerprint_value.setText(Build.FINGERPRINT);
        tv_fingerprint_value.setSelected(true);

        tv_os_api_level_value = findViewById(R.id.tv_os_api_level_value);
        // Concatenating with an empty string turns the int into text; passing the int to setText
        // directly would make it look up a string resource with that id.
        tv_os_api_level_value.setText(""+Build.VERSION.SDK_INT);
        tv_os_api_level_value.setSelected(true);

        tv_device_value = findViewById(R.id.tv_device_value);
        tv_device_value.setText(Build.DEVICE);
        tv_device_value.setSelected(true);

        tv_display_value = findViewById(R.id.tv_display_value);
        tv_display_value.setText(Build.DISPLAY);
        tv_display_value.setSelected(true);
    }

    @Override
    protected void onResume()
    {
        // Any exception from the resume work, including the ad check, is caught here and not
        // rethrown, so the screen stays open.
        try
        {
            super.onResume();
            // Refreshed on every resume so the consent step always receives the current instance.
            device_info_activity = this;
            AdMobConsent();
        }
        catch (Exception ex)
        {
            ex.toString();
        }
    }

    private void AdMobConsent()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        // Ads are switched off, so the ad layout is always hidden
        if(false)
        {
            if (ConstantMethod.isOnline(this))
            {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if(eea_user)
                {
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);

                    if(ads_consent_set)
                    {
                        boolean GooglePlayStoreUserOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

                        if(GooglePlayStoreUserOnly)
                        {
                            LoadUnifiedNativeAd();
                        }
                        else
                        {
                            rel_native_ad = findViewById(R.id.ad_layout);
                            rel_native_ad.setVisibility(View.GONE);

                        }
                    }
                    else
                    {
                        ConstantMethod.DoConsentProcess(this, device_info_activity);
                    }
                }
                else
                {
                    boolean GooglePlayStoreUserOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

                    if(GooglePlayStoreUserOnly)
                    {
                        LoadUnifiedNativeAd();
                    }
                    else
                    {
                        rel_native_ad = findViewById(R.id.ad_layout);
                        rel_native_ad.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        }
        else
        {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a native ad loader for the unit id that the application class put in Constant at
     * startup. On success the callback binds the ad and swaps it into native_ad_layout; on failure
     * only a log line is written and the slot keeps whatever it already held.
     */
    private void LoadUnifiedNativeAd()
    {
        AdLoader.Builder adBuilder = new AdLoader.Builder(this, Constant.ad_mob_native_ad_id);

        adBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
            {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

                // Inflated without a parent so that it can be attached to the frame layout
                // explicitly below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

                populateUnifiedNativeAdView(unifiedNativeAd, adView);

                // Clearing the frame first means a later load replaces the previous ad view
                // instead of stacking a second one beside it.
                frameLayout.removeAllViews();

                frameLayout.addView(adView);

            }

        });

        // Video creatives in the ad start with their sound off.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        adBuilder.withNativeAdOptions(adOptions);

        AdLoader adLoader = adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle the failure by logging.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa" value of "1" is the AdMob network extra that asks for non-personalised ads; it
        // is attached only when the saved SHOW_NON_PERSONALIZE_ADS flag is true.
        extras.putString("npa", "1");

        boolean nonPersonalizeAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if(nonPersonalizeAds)
        {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else
        {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, copies the ad's text, icon and rating into them,
     * hides assets the ad lacks, and calls setNativeAd last so the SDK sees the finished set of
     * registered views.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        // Kept in the field so the lifecycle methods can release it later.
        this.unified_native_ad = nativeAd;

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd()
            {
                super.onVideoEnd();
            }
        });

        // Despite its name this view holds the app icon; the actual media view is ad_media,
        // registered separately below.
        View mediaView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View mrec_View = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiser_View = adView.findViewById(R.id.ad_advertiser);
        View call_to_action_View = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(mediaView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(mrec_View);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiser_View);
        adView.setCallToActionView(call_to_action_View);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // The plain image view is always hidden; creative images appear through the registered
        // media view instead.
        ImageView ad_image = adView.findViewById(R.id.ad_image);
        ad_image.setVisibility(View.GONE);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) call_to_action_View).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // An ad without an icon collapses the icon view completely rather than leaving an empty
        // space.
        if (icon == null)
        {
            mediaView.setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) mediaView).setImageDrawable(nativeAd.getIcon().getDrawable());
            mediaView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null)
        {
            // INVISIBLE keeps the view's space in the layout, whereas GONE would let the
            // neighbouring views move into it.
            priceView.setVisibility(View.INVISIBLE);
        }
        else
        {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null)
        {
            storeView.setVisibility(View.INVISIBLE);
        }
        else
        {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null)
        {
            mrec_View.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) mrec_View).setRating(nativeAd.getStarRating().floatValue());
            mrec_View.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null)
        {
            advertiser_View.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) advertiser_View).setText(nativeAd.getAdvertiser());
            advertiser_View.setVisibility(View.VISIBLE);
        }

        // These fixed settings override the per-asset checks above: body, store and price always
        // end up GONE, while stars and advertiser always end up VISIBLE, even for an ad whose
        // rating or advertiser is null and so was not set here.
        bodyView.setVisibility(View.GONE);
        mrec_View.setVisibility(View.VISIBLE);
        advertiser_View.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Called after every asset view is registered and filled, so the SDK can attach click
        // handling to them.
        adView.setNativeAd(nativeAd);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The field is only set after an ad has loaded, so a screen that never showed an ad skips
        // the release.
        if (unified_native_ad != null)
        {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Releases the bound ad each time the screen leaves the foreground; the field still refers
        // to the same object afterwards.
        if (unified_native_ad != null)
        {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        switch (id)
        {
            case R.id.iv_back:

                // Routes the back icon through the same path as the system back key.
                onBackPressed();
                break;

            default:

                break;
        }
    }
}
