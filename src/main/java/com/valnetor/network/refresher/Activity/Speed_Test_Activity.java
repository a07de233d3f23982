/*
 * Runs a network speed test screen with a native ad. A SpeedTestThread is created and started in
 * onCreate and again on every onResume, and each start replaces the reference in speedTestTask.
 * The start button's SpeedTestClickListener receives this activity and a DecimalFormat that keeps
 * at most two decimals. mbpsToGaugeAngle is a static helper that converts a speed to a gauge
 * angle.
 */
package com.valnetor.network.refresher.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.ads.NativeAdLayout;
import com.valnetor.network.refresher.R;

import java.text.DecimalFormat;
import java.util.HashSet;

import ads.NativeAds;
import listeners.SpeedTestClickListener;
import speedtest.SpeedTestThread;

public class Speed_Test_Activity extends AppCompatActivity {

    public static int sharedCounter;
    public static int sharedLimit;
    /**
     * Reassigned in onCreate and on every onResume, so it points to the most recently started
     * thread.
     */
    public SpeedTestThread speedTestTask = null;
    public HashSet resultSet;
    public Button startButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_speed_test);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        NativeAdLayout adNativeContainer = findViewById(R.id.native_ad_container);
        LinearLayout adView = findViewById(R.id.nativeAdContainer);
        NativeAds.loadNativeAd(this, adView, adNativeContainer);

        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> {
            finish();
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        startButton = findViewById(R.id.startButton);
        // The pattern #.## prints at most two decimals and drops trailing zeros; for example,
        // 3.14159 becomes 3.14 and 12.50 becomes 12.5.
        final DecimalFormat df = new DecimalFormat("#.##");
        startButton.setText("Test Now");
        resultSet = new HashSet();

        speedTestTask = new SpeedTestThread();
        speedTestTask.start();

        startButton.setOnClickListener(new SpeedTestClickListener(4, this, df));
    }

    // Maps a speed in Mbps to an angle on the gauge
    public static int mbpsToGaugeAngle(double mbps) {
        // The mapping is piecewise linear and continuous at the joins: 1 Mbps gives 30, 10 gives
        // 90, 30 gives 150, 50 gives 180 and 100 gives 240. For example, 20 Mbps gives (10 * 3) +
        // 90 = 120. Speeds above 100 return 0, and the int cast drops fractions.
        int angle;
        if (mbps <= 1) {
            angle = (int) (mbps * 30);
        } else if (mbps <= 10) {
            angle = (int) (mbps * 6) + 30;
        } else if (mbps <= 30) {
            angle = (int) ((mbps - 10) * 3) + 90;
        } else if (mbps <= 50) {
            angle = (int) ((mbps - 30) * 1.5) + 150;
        } else if (mbps <= 100) {
            angle = (int) ((mbps - 50) * 1.2) + 180;
        } else {
            angle = 0;
        }
        return angle;
    }

    @Override
    public final void onResume() {
        try {
            // super.onResume sits inside the try, so an exception from it, or from starting the
            // thread, is caught and discarded.
            super.onResume();

            speedTestTask = new SpeedTestThread();
            speedTestTask.start();
        } catch (Exception e) {
            e.toString();
        }
    }
}
