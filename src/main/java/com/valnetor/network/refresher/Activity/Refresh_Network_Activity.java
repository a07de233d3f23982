/*
 * Lets the user refresh either Wi-Fi or mobile data. The activity itself is the click listener for
 * both option rows, and onClick tells them apart by view id, calling showRefreshDialog with true
 * for Wi-Fi and false for mobile data. The dialog's yes button passes that flag and the dialog to
 * RefreshConfirmClickListener, while no just dismisses it. A 300 by 250 banner ad is loaded at
 * creation.
 */
package com.valnetor.network.refresher.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.valnetor.network.refresher.R;

import ads.BannerAds;
import listeners.RefreshConfirmClickListener;

public class Refresh_Network_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_refresh_network);
        // The root view is padded by the system-bar insets, since EdgeToEdge draws content
        // underneath those bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> {
            finish();
        });

        LinearLayout RefreshWifi = findViewById(R.id.ll_refreshwifi);
        LinearLayout RefreshMobileNetwork = findViewById(R.id.ll_refreshmobilenetwork);
        RefreshWifi.setOnClickListener(this);
        RefreshMobileNetwork.setOnClickListener(this);

        RelativeLayout adContainer = findViewById(R.id.banner);
        BannerAds.loadBanner(this, adContainer, 300, 250);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    /**
     * Builds a new untitled dialog with a transparent-background style on every call. The wifi
     * flag is passed unchanged to the confirm listener along with the dialog itself.
     */
    public final void showRefreshDialog(boolean wifi) {
        Dialog d = new Dialog(Refresh_Network_Activity.this, R.style.TransparentBackground);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_refresh_data_network);

        Button dialog_conform_btn_yes = d.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_conform_btn_no = d.findViewById(R.id.dialog_conform_btn_no);

        dialog_conform_btn_yes.setOnClickListener(new RefreshConfirmClickListener(this, wifi, d));
        dialog_conform_btn_no.setOnClickListener(v -> {
            d.dismiss();
        });
        d.show();
    }


    /**
     * Clicks from any id other than the two option rows are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_refreshwifi) {
            showRefreshDialog(true);
        } else if (id == R.id.ll_refreshmobilenetwork) {
            showRefreshDialog(false);
        }
    }
}
