/*
 * Static helpers that each screen calls with its own Activity or Context; they keep no state of
 * their own. DoConsentProcess reports only through two flags stored with FastSave.
 * LoadUnifiedNativeAd depends on Constant.ad_mob_native_ad_id and on the caller's layout ids.
 */
package com.valnetor.network.refresher.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.valnetor.network.refresher.CustomToast.TastyToast;
import com.valnetor.network.refresher.R;

/**
 * Helper methods the screens share: bar colours, connectivity, rating, toasts, fragments, ad
 * consent and the native ad.
 */
public class ConstantMethod {

    public static void BottomNavigationColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    public static void BottomNavigationColor_Splash_Screen(Activity activity) {
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and isConnected is
        // false while a link is still connecting, so both cases count as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void RateApp(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Reached only when no app handles the market: scheme; the fallback adds the package
            // name to EUGeneralHelper.rate_url, and an exception from this second start is not
            // caught here.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EUGeneralHelper.rate_url + context.getPackageName())));
        }
    }

    public static void ShowSuccessToast(Context context, String message) {
        TastyToast.makeText(context, message, 1, TastyToast.SUCCESS);
    }

    /**
     * The fragment's class name is its tag and back stack name, so a screen can find it and pop
     * back to it.
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int container_id) {
        // commit() is asynchronous, so the fragment is not yet attached when this returns; two
        // calls with the same fragment class push two back stack entries with the same name.
        String tag = fragment.getClass().getName();
        manager.beginTransaction()
                .replace(container_id, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Asks the consent platform whether this user must consent. EEA_USER records the answer and
     * ADS_CONSENT_SET is stored once the user has answered the form.
     */
    public static void DoConsentProcess(Context context, final Activity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        final ConsentInformation information = UserMessagingPlatform.getConsentInformation(context);
        information.requestConsentInfoUpdate(activity, params, () -> {
            // Any status other than NOT_REQUIRED, including UNKNOWN, stores true, so EEA_USER is
            // false only when the platform answered that no consent is needed.
            FastSave.getInstance().saveBoolean(EUGeneralHelper.EEA_USER_KEY,
                    information.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
            if (information.isConsentFormAvailable()) {
                // The show callback stores ADS_CONSENT_SET on every dismissal without checking
                // formError; a failed form load, like a failed info update below, stores nothing
                // and leaves earlier values as they were.
                UserMessagingPlatform.loadConsentForm(activity, form -> form.show(activity, formError ->
                                FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true)),
                        formError -> { });
            }
        }, formError -> { });
    }

    /**
     * Loads a native ad into the screen's native_ad_layout; the ad area is hidden when none loads.
     */
    public static void LoadUnifiedNativeAd(final Activity activity) {
        // Constant.ad_mob_native_ad_id must be assigned before this runs, and the activity's
        // layout must contain both native_ad_layout and ad_layout, since neither lookup is checked
        // for null.
        AdLoader adLoader = new AdLoader.Builder(activity, Constant.ad_mob_native_ad_id)
                .forUnifiedNativeAd(nativeAd -> {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.native_ad_unified, null);
                    adView.setNativeAd(nativeAd);
                    FrameLayout frameLayout = activity.findViewById(R.id.native_ad_layout);
                    // Clearing first makes a second load replace the earlier ad view instead of
                    // stacking under it.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Hides the outer ad_layout, not native_ad_layout; a later successful load
                        // does not make it visible again.
                        activity.findViewById(R.id.ad_layout).setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
