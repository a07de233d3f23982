/*
 * Drives RefreshNetworkActivity's timed refresh sequences with the main looper's fake clock. A Yes
 * answer in the confirmation dialog switches radios and posts status texts at fixed delays. setUp
 * installs a TelephonyManager whose operator name appears in the mobile texts. confirm() answers
 * the dialog and records the start time. at() advances the looper to a given offset from that time
 * and reads the status text. Calls to at() must use rising offsets, because the clock only moves
 * forward. For example, after confirm at uptime 1000 with the clock now at 1050, at(200) idles 150
 * ms.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valnetor.network.refresher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshNetworkActivityTest {

    private Application app;
    private RefreshNetworkActivity activity;
    private TextView status;
    /**
     * Uptime in ms just after the dialog answer has run. at() measures its offsets from this
     * value.
     */
    private long started;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The radio toggle reflects on the hidden getITelephony: unreachable on a device (the
        // exception is printed), null here (uncaught NPE). A subclass has none, as on a device.
        TelephonyManager telephony = new TelephonyManager(app) { };
        // "TestNet" is the operator name the mobile and all-network sequences show in their
        // connecting and success texts.
        shadowOf(telephony).setNetworkOperatorName("TestNet");
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.TELEPHONY_SERVICE, telephony);
    }

    /**
     * Must be called after any system service has been replaced, because the activity looks the
     * services up while it starts.
     */
    private void start() {
        activity = Robolectric.buildActivity(RefreshNetworkActivity.class).setup().get();
        status = activity.findViewById(R.id.tv_no_network);
    }

    /** Taps the row and answers the information dialog with Yes (the dialog posts the answer). */
    private void confirm(int id) {
        activity.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button posts its answer, so the looper has to run before any switching or
        // scheduling takes place.
        shadowOf(Looper.getMainLooper()).idle();
        // Taken after idling, so offsets start at the moment the sequence was scheduled and not at
        // the tap.
        started = SystemClock.uptimeMillis();
    }

    /** The status text ms after the answer (the clock moves a little while a click is handled). */
    private String at(long ms) {
        // Idles only the time still left until the target offset, so the extra clock time used by
        // the click does not shift the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + ms - SystemClock.uptimeMillis()));
        return status.getText().toString();
    }

    @Test
    public void wifiRefreshSwitchesWifiOffAndOnAndShowsItsStatusTexts() {
        List<Boolean> switched = new ArrayList<>();
        // A WifiManager with a null-proxy binder whose setWifiEnabled calls go to the shadow. The
        // override records each requested state in order. It is registered as the Wi-Fi service,
        // so the activity uses it.
        WifiManager wifi = new WifiManager(app, ReflectionHelpers.createNullProxy(IWifiManager.class), Looper.getMainLooper()) {
            @Override
            public boolean setWifiEnabled(boolean enabled) {
                switched.add(enabled);
                return super.setWifiEnabled(enabled);
            }
        };
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // "HomeNet" is shown, with its quotes, in the final connecting text.
        shadowOf(wifi).setConnectionInfo(info);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.WIFI_SERVICE, wifi);
        start();

        confirm(R.id.tv_refresh_wifi);

        // The refresh turns Wi-Fi off and then on, once each, during the confirm step.
        assertEquals(Arrays.asList(false, true), switched);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_animation).getVisibility());
        // The texts follow fixed times: stopping by 0.2 s, getting by 4 s and finding by 7 s. The
        // text is still finding at 16.5 s and changes to connecting by 17 s.
        assertEquals("Stopping current connection...", at(200));
        assertEquals("Getting list of WiFi info...", at(4000));
        assertEquals("Finding best WiFi Network...", at(7000));
        assertEquals("Finding best WiFi Network...", at(16500));
        assertEquals("Connecting to \"HomeNet\" network...", at(17000));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_animation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_done).getVisibility());
    }

    @Test
    public void wifiRefreshWithWifiOffOnlyAsksToEnableIt() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        start();

        // The icon starts the same Wi-Fi refresh as the text row.
        confirm(R.id.iv_wifi_refresh);

        // The toast uses a custom view, so its text is read from that TextView and not from the
        // toast message.
        assertEquals("Please enable Wifi !", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_animation).getVisibility());
        // Even 30 s later the status stays empty, so no sequence was scheduled.
        assertEquals("", at(30000));
    }

    @Test
    public void dataRefreshShowsTheMobileSequenceThenSuccess() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        start();

        long before = System.nanoTime();
        confirm(R.id.tv_refresh_data);
        // Mobile data is switched off and back on without blocking the screen, and Wi-Fi that
        // was off stays off.
        assertTrue(System.nanoTime() - before < 1_500_000_000L);
        // The mobile refresh leaves Wi-Fi as it was, here off.
        assertFalse(wifi.isWifiEnabled());

        assertEquals(activity.getString(R.string.status_stopping), at(200));
        assertEquals(activity.getString(R.string.status_getting), at(4000));
        assertEquals(activity.getString(R.string.status_finding), at(7000));
        assertEquals("Connecting to TestNet network...", at(17000));
        // The connecting text holds until 28.5 s, and success appears by 29 s.
        assertEquals("Connecting to TestNet network...", at(28500));
        assertEquals("Successfully connected to TestNet network.", at(29000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_done).getVisibility());
        // the failure task posted for 70 s was cleared by the success
        assertEquals("Successfully connected to TestNet network.", at(90000));
    }

    @Test
    public void allRefreshWithWifiConnectedEndsWithTheFailureTextAt70s() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported connected, so the all-network refresh runs with an active Wi-Fi link.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start();

        confirm(R.id.tv_all_refresh);

        assertEquals(activity.getString(R.string.status_stopping), at(200));
        assertEquals(activity.getString(R.string.status_getting), at(4000));
        assertEquals(activity.getString(R.string.status_finding), at(7000));
        assertEquals("Connecting to TestNet network...", at(17000));
        // The connecting text lasts until the 70 s failure task replaces it, with no success text
        // in between.
        assertEquals("Connecting to TestNet network...", at(69500));
        assertEquals(activity.getString(R.string.status_fail2), at(70000));
        assertTrue(activity.findViewById(R.id.rl_done).isShown());
        // Wi-Fi is enabled at the end of the all-network sequence.
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }
}
