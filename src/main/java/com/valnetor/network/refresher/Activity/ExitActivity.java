/*
 * Confirmation screen shown before leaving the app. Yes closes the task's stack of activities with
 * finishAffinity, while No and the system back key both open StartActivity and finish this screen.
 * onResume runs AdMobConsent, whose constant condition means it only hides the ad layout; its ad
 * loading branch relies on ConstantMethod instead of a local loader.
 */
package com.valnetor.network.refresher.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.ConstantMethod;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener
{
    Button btn_yes, btn_no;

    /**
     * Set in onCreate and again on every resume, so ConstantMethod.DoConsentProcess always
     * receives the live instance.
     */
    Activity exit_activity = null;

    /**
     * Looked up inside AdMobConsent only at the point where it is hidden.
     */
    RelativeLayout ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);

        exit_activity = this;

        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);

        btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);

        ConstantMethod.BottomNavigationColor(this);
    }

    @Override
    protected void onResume()
    {
        // Any exception from the resume work is caught here and not rethrown.
        try
        {
            super.onResume();
            exit_activity = this;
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
            if (ConstantMethod.isOnline(this)) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (eea_user) {
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);

                    if (ads_consent_set)
                    {
                        boolean GooglePlayStoreUserOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

                        if (GooglePlayStoreUserOnly)
                        {
                            ConstantMethod.LoadUnifiedNativeAd(this);
                        }
                        else
                        {
                            ad_layout = findViewById(R.id.ad_layout);
                            ad_layout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        ConstantMethod.DoConsentProcess(this, exit_activity);
                    }
                } else
                {
                    ConstantMethod.LoadUnifiedNativeAd(this);
                }
            }
            else
            {
                ad_layout = findViewById(R.id.ad_layout);
                ad_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            ad_layout = findViewById(R.id.ad_layout);
            ad_layout.setVisibility(View.GONE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {
            case R.id.btn_yes:

                // Finishes this activity together with every activity below it in the task that
                // shares its affinity, which needs API 16; that requirement is why the method
                // carries the annotation.
                finishAffinity();

                break;

            case R.id.btn_no:

                StartActivity();

                break;

            default:

                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed()
    {
        // Back does not simply close this screen; it returns the user to the start screen, exactly
        // as the No button does.
        StartActivity();
    }

    /**
     * Launches the start screen from the application context and finishes this one, so pressing
     * back from the start screen cannot return here.
     */
    public void StartActivity()
    {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(intent);
        finish();
    }

}
