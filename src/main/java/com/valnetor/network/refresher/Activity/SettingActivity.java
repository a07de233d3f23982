/*
 * Hosts the settings rows and decides where back leads. The is_from_start extra, read once in
 * onCreate, picks between rebuilding StartActivity and a plain finish. The back icon goes through
 * onBackPressed, so both ways out follow the same rule.
 */
package com.valnetor.network.refresher.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.ConstantMethod;

/**
 * Settings screen: a privacy policy row, a rate row and back. Opened from the start screen
 * (is_from_start true) back rebuilds StartActivity; opened from home it just closes.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rl_privacy_policy, rl_rate_us;
    ImageView iv_back;
    /**
     * Stays false unless the starter sets the extra, so a launch without it simply finishes on
     * back.
     */
    boolean is_from_start = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        is_from_start = getIntent().getBooleanExtra("is_from_start", false);

        ConstantMethod.BottomNavigationColor(this);

        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_privacy_policy.setOnClickListener(this);

        rl_rate_us = findViewById(R.id.rl_rate_us);
        rl_rate_us.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three registered views reach here; any other id does nothing.
        switch (v.getId()) {
            case R.id.rl_privacy_policy:
                startActivity(new Intent(SettingActivity.this, Privacy_Policy_Activity.class));
                break;
            case R.id.rl_rate_us:
                ConstantMethod.RateApp(this);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (is_from_start) {
            StartScreen();
        } else {
            finish();
        }
    }

    /**
     * As in NetworkInfoActivity: finishes any running StartActivity, starts a new one and closes.
     */
    private void StartScreen() {
        // The old StartActivity is finished first so only the new one is left. The null check
        // covers the case where no StartActivity has set start_activity.
        if (StartActivity.start_activity != null)
            StartActivity.start_activity.finish();
        startActivity(new Intent(SettingActivity.this, StartActivity.class));
        finish();
    }
}
