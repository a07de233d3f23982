/*
 * Tests WifiAccessPointActivity. It lists scanned access points as rows showing SSID, BSSID,
 * frequency, level, a signal bar and a vendor looked up by BSSID. Tapping a row joins only an open
 * network. On resume it either downloads an "@"-separated settings line into the
 * "NETWORK_REFRESHER" preferences or, when offline, shows a no-internet dialog. setUp swaps the
 * application's Volley queue for one that is never started, so the vendor lookups stay queued and
 * the tests can list their URLs or answer them by hand. The settings tests point the static
 * EUGeneralHelper.file_url at a LocalServer and poll the main looper until the background
 * download's values land, then reset the URL.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.valnetor.network.refresher.FireBaseInitializeApp;
import com.valnetor.network.refresher.R;
import com.valnetor.network.refresher.Utils.EUGeneralHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WifiAccessPointActivityTest {

    private Application app;
    private WifiManager wifiManager;
    private ShadowWifiManager wifi;
    /**
     * Holds every vendor lookup for the whole test, since no dispatcher ever runs; queuedUrls and
     * answer only visit its requests.
     */
    private RequestQueue queue;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi = shadowOf(wifiManager);
        // The rows' router-vendor lookups go to a queue that is never started: they are queued,
        // and none leaves the machine.
        queue = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // Set by reflection on the application singleton before any activity is built, so the rows
        // pick up this queue instead of a started one.
        ReflectionHelpers.setField(FireBaseInitializeApp.getInstance(), "mRequestQueue", queue);
    }

    /**
     * Fills only the ScanResult fields that the rows and the join logic read.
     */
    private static ScanResult scan(String ssid, String bssid, String capabilities, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> queuedUrls() {
        List<String> urls = new ArrayList<>();
        // cancelAll cancels only the requests for which the filter returns true; here each URL is
        // recorded and the filter returns false, so nothing is cancelled and the lookups stay
        // queued.
        queue.cancelAll(request -> urls.add(request.getUrl()) && false);
        return urls;
    }

    @Test
    public void scanListsAccessPointsAndTapJoinsOnlyOpenNetwork() {
        wifi.setScanResults(Arrays.asList(
                // rows keep this order; the de-duplicated list behind them does not (a repeated
                // name before the open network, and levels that sort Office before Cafe)
                scan("Home", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2412),
                scan("Home", "aa:bb:cc:00:00:04", "[WPA2-PSK-CCMP][ESS]", -85, 2462),
                scan("Cafe", "aa:bb:cc:00:00:02", "[ESS]", -70, 5180),
                scan("Office", "aa:bb:cc:00:00:03", "[WEP][ESS]", -50, 2437)));
        // Only create() runs here, so the progress dialog can be checked before the scan is
        // triggered.
        ActivityController<WifiAccessPointActivity> controller =
                Robolectric.buildActivity(WifiAccessPointActivity.class).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());

        // startScan's SCAN_RESULTS_AVAILABLE broadcast arrives once the looper runs.
        controller.start().resume().visible();
        // Running the looper delivers the scan broadcast, which dismisses the progress dialog and
        // fills the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        RecyclerView list = controller.get().findViewById(R.id.wifi_list);
        // Four rows, including both "Home" entries, because the rows follow the raw scan list.
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 2 is the third scan result, the open Cafe network.
        View cafe = list.getChildAt(2);
        assertEquals("Cafe", text(cafe, R.id.txt_ssid));
        assertEquals("aa:bb:cc:00:00:02", text(cafe, R.id.txt_mac_address));
        // Channel shows the frequency with "MHz" and strength shows the level with "dBm": 5180 and
        // -70 here.
        assertEquals("5180MHz", text(cafe, R.id.txt_channel));
        assertEquals("-70dBm", text(cafe, R.id.txt_strength));
        // The open Cafe row's thumbnail background is built from the ic_wifi_on drawable.
        assertEquals(R.drawable.ic_wifi_on,
                shadowOf(cafe.findViewById(R.id.product_thumb).getBackground()).getCreatedFromResId());
        // A -70 dBm level gives a signal bar progress of 50.
        assertEquals(50, ((ProgressBar) cafe.findViewById(R.id.pro_dbm_strength)).getProgress());
        // Binding the row queued a vendor lookup whose URL ends in that row's BSSID.
        assertTrue(queuedUrls().contains("https://www.macvendorlookup.com/api/v2/aa:bb:cc:00:00:02"));

        // Secured networks (WPA2, WEP) are not joined on tap.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(wifiManager.getConfiguredNetworks().isEmpty());

        // The open network gets an open configuration, enabled; a second tap reuses it.
        cafe.performClick();
        cafe.performClick();
        // The SSID is stored in double quotes, key management is NONE, and the enabled network is
        // that configuration, with a single entry after two taps.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        assertEquals(1, configs.size());
        assertEquals("\"Cafe\"", configs.get(0).SSID);
        assertTrue(configs.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // getLastEnabledNetwork returns a pair whose first element is the network id.
        assertEquals(configs.get(0).networkId, (int) wifi.getLastEnabledNetwork().first);
        assertTrue(wifi.isNetworkEnabled(configs.get(0).networkId));
    }

    @Test
    public void laterScanJoinsANetworkOnlyItFoundWithoutANewQueue() {
        ScanResult home = scan("Home", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2412);
        wifi.setScanResults(Arrays.asList(home));
        WifiAccessPointActivity activity = Robolectric.buildActivity(WifiAccessPointActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts dispatcher threads once the first list is shown, so that the rescan below can be
        // checked for starting new ones.
        long dispatchers = volleyDispatchers();

        wifi.setScanResults(Arrays.asList(home, scan("Library", "aa:bb:cc:00:00:05", "[ESS]", -60, 2437)));
        // A broadcast sent to the whole application reaches the activity's scan receiver, which
        // rebuilds the list from the new results.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.wifi_list);
        assertEquals("Library", text(list.getChildAt(1), R.id.txt_ssid));
        list.getChildAt(1).performClick();
        // The only configured network is Library, so the tap on the row from the later scan joined
        // it.
        assertEquals("\"Library\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        // The rows' lookups use the application's queue: no new request threads.
        assertEquals(dispatchers, volleyDispatchers());
    }

    @Test
    public void reusedRowShowsOnlyItsOwnVendor() throws Exception {
        wifi.setScanResults(Arrays.asList(
                scan("Home", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2412),
                scan("Cafe", "aa:bb:cc:00:00:02", "[ESS]", -70, 5180)));
        WifiAccessPointActivity activity = Robolectric.buildActivity(WifiAccessPointActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WifiAccessListAdapter adapter = activity.wifiListAdapter;
        // Creates a holder that is not attached to the list, so binding it by hand acts like
        // recycling one row across positions.
        WifiAccessListAdapter.ViewHolder row = adapter.onCreateViewHolder(activity.recyclerView, 0);

        // Bound to Home, then reused for Cafe before Home's lookup answers.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Home's answer arrives after the row was rebound to Cafe, and the row must stay empty.
        answer("aa:bb:cc:00:00:01", "Home Routers");
        assertEquals("", row.router.getText().toString());
        answer("aa:bb:cc:00:00:02", "Cafe Routers");
        // The vendor text is the company name, a newline, then the country.
        assertEquals("Cafe Routers\nDE", row.router.getText().toString());
        // Reused again, it shows no vendor until its own lookup answers.
        adapter.onBindViewHolder(row, 0);
        assertEquals("", row.router.getText().toString());
    }

    /** Answers each queued vendor lookup for the BSSID. */
    private void answer(String bssid, String company) throws JSONException {
        // Response body: a one-element array with company and country.
        JSONArray body = new JSONArray().put(new JSONObject().put("company", company).put("country", "DE"));
        // Visits every queued request without cancelling any, and calls the protected
        // deliverResponse by reflection on those whose URL ends in the BSSID, so one answer
        // reaches every lookup for that address.
        queue.cancelAll(request -> {
            if (request.getUrl().endsWith(bssid))
                ReflectionHelpers.callInstanceMethod(request, "deliverResponse", ClassParameter.from(Object.class, body));
            return false;
        });
    }

    private static long volleyDispatchers() {
        // Counts the live threads that are Volley NetworkDispatchers; a newly started RequestQueue
        // would add to this count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void resumeOnlineStoresServedSettingsLine() throws Exception {
        // Two groups of seven "::"-separated ids, then five single fields; the assertions below
        // show which positions map to which keys, with unlisted positions not checked.
        LocalServer server = LocalServer.start(
                "x0::x1::x2::x3::x4::x5::x6@m0::m1::m2::m3::m4::m5::m6@1@on@exit@2@sb");
        // The static URL is cleared in finally so that later tests never fetch from a stopped
        // server.
        EUGeneralHelper.file_url = server.url("/settings");
        try {
            Robolectric.buildActivity(WifiAccessPointActivity.class).setup();
            SharedPreferences pref = app.getSharedPreferences("NETWORK_REFRESHER", Context.MODE_PRIVATE);
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 s, treating SPLASH_BANNER as the sign that the download's values
            // have been stored.
            while (!pref.contains("SPLASH_BANNER") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("x0", pref.getString("adx_banner", null));
            assertEquals("x4", pref.getString("adx_appopen", null));
            assertEquals("x5", pref.getString("adx_rec_banner", null));
            assertEquals("x6", pref.getString("ADX_banner_splash", null));
            assertEquals("m0", pref.getString("ADMOB_banner", null));
            assertEquals("m5", pref.getString("ADMOB_rec_banner", null));
            assertEquals("1", pref.getString("decide", null));
            assertEquals("on", pref.getString("INTER_APPOPEN", null));
            assertEquals("exit", pref.getString("Splash_Exit_Ads", null));
            assertEquals("2", pref.getString("Check_R0_N1_RN2_NR3", null));
            assertEquals("sb", pref.getString("SPLASH_BANNER", null));
            // Mode "2": the first five screens "r", from StartActivity on "n".
            assertEquals("r", pref.getString("RateExitActivity", null));
            assertEquals("n", pref.getString("StartActivity", null));
            assertEquals("n", pref.getString("WifiAccessPointActivity", null));
        } finally {
            EUGeneralHelper.file_url = null;
            server.stop();
        }
    }

    @Test
    public void resumeIgnoresShortSettingsLines() throws Exception {
        SharedPreferences pref = app.getSharedPreferences("NETWORK_REFRESHER", Context.MODE_PRIVATE);
        LocalServer page = LocalServer.start("<html>Sign in to the network</html>"); // fewer than seven fields
        LocalServer ids = LocalServer.start("x0::x1@m0@1@on@exit@2@sb"); // id groups of fewer than seven
        try {
            EUGeneralHelper.file_url = page.url("/settings");
            ActivityController<WifiAccessPointActivity> controller =
                    Robolectric.buildActivity(WifiAccessPointActivity.class).setup();
            // Waits up to 2 s for the background fetch to post work to the main looper, then runs
            // it; the missing "decide" key shows that a line with too few fields stores nothing.
            for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(pref.contains("decide"));

            EUGeneralHelper.file_url = ids.url("/settings");
            // Pausing and resuming starts a new fetch, now from the second server.
            controller.pause().resume();
            // Polls for up to 10 s until SPLASH_BANNER appears.
            for (int i = 0; i < 500 && !pref.contains("SPLASH_BANNER"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Id groups shorter than seven leave the id keys unset, while the single fields such
            // as Check_R0_N1_RN2_NR3 are still stored.
            assertFalse(pref.contains("adx_banner"));
            assertFalse(pref.contains("ADMOB_banner"));
            assertEquals("2", pref.getString("Check_R0_N1_RN2_NR3", null));
        } finally {
            EUGeneralHelper.file_url = null;
            page.stop();
            ids.stop();
        }
    }

    @Test
    public void resumeOfflineShowsNoInternetDialogThatEitherButtonCloses() {
        // No active network, so every resume takes the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<WifiAccessPointActivity> controller =
                Robolectric.buildActivity(WifiAccessPointActivity.class).setup();
        // Each pass closes the showing dialog with one button and then pauses and resumes so that
        // a new dialog comes up, which checks that both buttons dismiss it.
        for (int button : new int[]{R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            controller.pause().resume();
        }
        // Offline, the ad area stays hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.ad_layout).getVisibility());
    }
}
