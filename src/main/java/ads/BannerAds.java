/*
 * Builds a new banner AdView on each call, adds it to the given container and starts its request.
 * Only a failed load changes the layout, and it does so by hiding the container.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valnetor.network.refresher.Utils.Constant;

/**
 * Banner ads for the screens that host one. A banner of the asked size is loaded into the
 * container; the container is hidden when no ad loads.
 */
public class BannerAds {

    public static void loadBanner(Activity activity, final RelativeLayout container, int width, int height) {
        AdView adView = new AdView(activity);
        adView.setAdSize(new AdSize(width, height));
        adView.setAdUnitId(Constant.admob_banner_ad_unit);
        // The listener is attached before loadAd, so a failure reported during the request still
        // hides the container. Each call adds another AdView to the same container.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
