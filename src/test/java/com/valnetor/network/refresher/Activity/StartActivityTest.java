package com.valnetor.network.refresher.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.karumi.dexter.DexterActivity;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.MyBounceInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/** Jobs 2, 3, 4, 5 and 7: the Start screen's rows, navigation, rating, remove-ads and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsWifiAndSimBandsAndBouncesRateIcon() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setRssi(-60);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim(1, "CarrierOne"), sim(2, "CarrierTwo"));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId(0, "350000000000001");
        shadowOf(telephony).setDeviceId(1, "350000000000002");
        shadowOf(telephony).setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-44).build()).build(),
                CellInfoGsmBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-101).build()).build()));

        StartActivity a = start();
        assertEquals(View.VISIBLE, a.rl_main_wifi.getVisibility());
        assertEquals(info.getSSID(), a.tv_wifi_name.getText().toString());
        assertTrue(a.tv_wifi_name.getText().toString().contains("HomeNet"));
        assertEquals("-60", a.tv_signal_strength_value_wifi.getText().toString());
        assertBand(a.rl_wifi_status, a.tv_wifi_status, "Average", R.color.green);

        assertEquals(View.VISIBLE, a.rl_main_sim1.getVisibility());
        assertEquals("CarrierOne", a.tv_sim1_name.getText().toString());
        assertEquals("-44", a.tv_signal_strength_value_sim1.getText().toString());
        assertBand(a.rl_sim1_status, a.tv_sim1_status, "Good", R.color.orange);
        assertEquals(View.VISIBLE, a.rl_main_sim2.getVisibility());
        assertEquals("CarrierTwo", a.tv_sim2_name.getText().toString());
        assertEquals("-101", a.tv_signal_strength_value_sim2.getText().toString());
        assertBand(a.rl_sim2_status, a.tv_sim2_status, "Poor", R.color.red);

        // the bounce runs 1000 ms and starts again when it ends
        Animation bounce = a.iv_rate_us.getAnimation();
        assertEquals(1000, bounce.getDuration());
        assertTrue(bounce.getInterpolator() instanceof MyBounceInterpolator);
        bounce.getTransformation(1000, new Transformation());
        bounce.getTransformation(2100, new Transformation());
        assertTrue(bounce.hasEnded());
        assertNotSame(bounce, a.iv_rate_us.getAnimation());
    }

    @Test
    public void withoutWifiOrSimTheRowsStayHidden() {
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        StartActivity a = start();
        assertEquals(View.GONE, a.rl_main_wifi.getVisibility());
        assertEquals(View.GONE, a.rl_main_sim1.getVisibility());
        assertEquals(View.GONE, a.rl_main_sim2.getVisibility());
    }

    @Test
    public void grantedPermissionsOpenHomeAndNetworkInfo() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        StartActivity a = start();
        a.findViewById(R.id.rl_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.rl_network_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent info = nextStarted();
        assertEquals(NetworkInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("is_from_start", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToastAndStays() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        StartActivity a = start();
        a.findViewById(R.id.rl_refresh).performClick();
        Intent dexter = nextStarted();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("AutoSignalRefresh need Locate, Phone and Storage permissions. Please allow permissions to work application properly."));
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void rateIconOpensStorePage() {
        start().findViewById(R.id.iv_rate_us).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valnetor.network.refresher", rate.getDataString());
    }

    @Test
    public void removeAdsBuyStartsBillingAndUnlocksNothing() {
        StartActivity a = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
        a.iv_remove_ads.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Confirm Your In-App Purchase", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        assertEquals("Cancel", ((Button) dialog.findViewById(R.id.dialog_conform_btn_no)).getText().toString());
        Button buy = dialog.findViewById(R.id.dialog_conform_btn_yes);
        assertEquals("BUY", buy.getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, a.iv_remove_ads.getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void backOpensExitWhoseYesClosesAndNoReturnsToStart() {
        StartActivity a = start();
        a.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(a.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
        assertNull(nextStarted());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(no.isFinishing());
    }

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertBand(View box, TextView status, String band, int color) {
        assertEquals(band, status.getText().toString());
        assertEquals(app.getColor(color), ((ColorDrawable) box.getBackground()).getColor());
    }

    private static SubscriptionInfo sim(int id, String carrier) {
        return SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(id - 1).setCarrierName(carrier)
                .setCountryIso("us").setIccId("8901000000000000000" + id).setMcc("310").setMnc("260")
                .setNumber("555010" + id).buildSubscriptionInfo();
    }
}
