/*
 * Displays the privacy policy page in a WebView and attaches a PrivacyWebViewClient before the
 * page load starts. The header back icon and the system back gesture both just finish the
 * activity.
 */
package com.valnetor.network.refresher.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.valnetor.network.refresher.R;

import listeners.PrivacyWebViewClient;

public class Privacy_Policy_Activity extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_privacy_policy);
        // EdgeToEdge lets content draw under the system bars, so the root view is padded by their
        // insets to keep its controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new PrivacyWebViewClient());
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> {
            finish();
        });

        // A wide viewport with overview mode lays the page out at its own width and scales it down
        // to fit the screen. Zoom is enabled with the built-in controls.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl("https://policy.example/privacy");

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
}
