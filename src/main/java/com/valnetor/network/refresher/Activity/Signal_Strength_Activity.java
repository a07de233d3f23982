/*
 * Shows mobile signal strength readings. onCreate binds a layout and a value text for each metric,
 * plus a PointerSpeedometer. It then registers a SignalStrengthListener, built with this activity,
 * with TelephonyManager for LISTEN_SIGNAL_STRENGTHS. onDestroy passes the same listener with
 * LISTEN_NONE to stop updates. getSignalQualityLabel is a static helper that maps an ASU value to
 * a text label.
 */
package com.valnetor.network.refresher.Activity;

import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.valnetor.network.refresher.R;

import ads.BannerAds;
import listeners.SignalStrengthListener;

public class Signal_Strength_Activity extends AppCompatActivity {

    /**
     * Each metric has a container layout and a value text. These fields are public, so they can be
     * reached through the activity reference that the listener holds.
     */
    public LinearLayout levelLayout, dbmLayout, rsrpLayout, rsrqLayout, rssiLayout, rssnrLayout, ssrsrpLayout, ssrsrqLayout, sssinrLayout, asuLevelLayout;
    public TextView levelText, dbmText, rsrpText, rsrqText, rssiText, rssnrText, ssrsrpText, ssrsrqText, sssinrText, asuLevelText, statusText;
    public TelephonyManager telephonyManager;
    public PointerSpeedometer signalMeter;
    /**
     * The same instance must be kept here, because onDestroy cancels updates by passing this exact
     * object.
     */
    public SignalStrengthListener signalStrength;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_signalstrength);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        RelativeLayout adContainer = findViewById(R.id.banner);
        // A 320 by 50 banner ad is loaded before the views are bound.
        BannerAds.loadBanner(this, adContainer, 320, 50);
        statusText = findViewById(R.id.tv_signal_status);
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


        // ---- Initialize UI elements ----
        asuLevelLayout = findViewById(R.id.ll_asu_level);
        asuLevelText = findViewById(R.id.tv_asu_level);

        levelLayout = findViewById(R.id.ll_level);
        levelText = findViewById(R.id.tv_level);

        dbmLayout = findViewById(R.id.ll_dbm);
        dbmText = findViewById(R.id.tv_dbm);

        rsrpLayout = findViewById(R.id.ll_rsrp);
        rsrpText = findViewById(R.id.tv_rsrp);

        rsrqLayout = findViewById(R.id.ll_rsrq);
        rsrqText = findViewById(R.id.tv_rsrq);

        rssiLayout = findViewById(R.id.ll_rssi);
        rssiText = findViewById(R.id.tv_rssi);

        rssnrLayout = findViewById(R.id.ll_rssnr);
        rssnrText = findViewById(R.id.tv_rssnr);

        ssrsrpLayout = findViewById(R.id.ll_ssrsrp);
        ssrsrpText = findViewById(R.id.tv_ssrsrp);

        ssrsrqLayout = findViewById(R.id.ll_ssrsrq);
        ssrsrqText = findViewById(R.id.tv_ssrsrq);

        sssinrLayout = findViewById(R.id.ll_sssinr);
        sssinrText = findViewById(R.id.tv_sssinr);

        signalMeter = findViewById(R.id.signalStrengthMeter);

        // ---- Setup network listener ----
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        signalStrength = new SignalStrengthListener(this);

        // Signal strength updates arrive through this listener until onDestroy unregisters it.
        telephonyManager.listen(signalStrength, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    @Override
    public final void onDestroy() {
        // Passing LISTEN_NONE with the same listener object cancels its registration before the
        // activity is torn down.
        telephonyManager.listen(signalStrength, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * The thresholds are inclusive: 89 or more gives Excellent, 70 to 88 gives Good, and anything
     * lower, including negative values, gives Low.
     */
    public static String getSignalQualityLabel(int asu) {
        if (asu >= 89) {
            return "Excellent";
        } else if (asu >= 70) {
            return "Good";
        } else {
            return "Low";
        }
    }
}
