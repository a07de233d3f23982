/*
 * Offers rate and exit choices. All three controls use a separate RateExitClickListener, each
 * given this activity and a distinct int: 0 for the rate-now button, 1 for exit and 2 for the back
 * icon. The listener tells them apart by that value, while the system back gesture skips the
 * listener and simply finishes.
 */
package com.valnetor.network.refresher.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.valnetor.network.refresher.R;

import listeners.RateExitClickListener;

public class Rate_Exit_Activity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_rate_exit);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Button rateNow = findViewById(R.id.btn_rate_now);
        rateNow.setOnClickListener(new RateExitClickListener(this, 0));
        Button exit = findViewById(R.id.btn_exit);
        exit.setOnClickListener(new RateExitClickListener(this, 1));
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(new RateExitClickListener(this, 2));

        // System back only finishes, unlike the header back icon, which goes through the listener
        // with code 2.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
}
