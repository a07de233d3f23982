/*
 * Requests one Audience Network native ad on each call. On success a TextView with the ad's
 * headline is added to adView. On error the separate container layout is hidden, and adView is
 * left as it was.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.valnetor.network.refresher.Utils.Constant;

/**
 * Native ads from the Audience Network. A loaded ad's headline goes into adView; the container
 * is hidden when no ad loads.
 */
public class NativeAds {

    public static void loadNativeAd(final Activity activity, final LinearLayout adView, final NativeAdLayout container) {
        final NativeAd nativeAd = new NativeAd(activity, Constant.fb_native_id);
        // The listener is set before loadAd so no result is missed. nativeAd is final so the
        // callback can read the headline of the same ad it loaded.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                TextView headline = new TextView(activity);
                headline.setText(nativeAd.getAdHeadline());
                adView.addView(headline);
            }
        });
        nativeAd.loadAd();
    }
}
