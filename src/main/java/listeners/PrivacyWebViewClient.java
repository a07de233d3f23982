/*
 * Returning true after loadUrl marks each link as handled, so the WebView itself loads it and no
 * outside browser opens.
 */
package listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Privacy_Policy_Activity's WebViewClient: links on the policy page open inside the same WebView.
 */
public class PrivacyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
