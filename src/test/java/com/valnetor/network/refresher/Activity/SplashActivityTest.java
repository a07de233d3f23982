/*
 * Drives SplashActivity under Robolectric through its startup gates. With no network it shows a
 * blocking exit dialog. With no stored consent choice it asks in a dialog that is posted from
 * another thread. With location off it sends the user to the system location settings before going
 * on. Each test builds the activity with setup() and drains the main looper so posted work runs.
 * Most tests end by checking that StartActivity was launched and the splash is finishing.
 * Permissions and location providers are set on the shared application before each test, and
 * consent is kept in "ConsentPrefs" under "user_consent".
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valnetor.network.refresher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** SplashActivity's internet, permission, location and consent chain. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Robolectric's application; its shadow holds the granted permissions, and the system services
     * come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, before any activity is built, so every scenario starts with phone and
     * location permissions granted and both providers on; a test that needs location off turns it
     * off itself.
     */
    @Before
    public void grantAndLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        location(true);
    }

    /**
     * Switches the GPS and network providers together, so the activity sees location either fully
     * on or fully off, never only one provider.
     */
    private void location(boolean on) {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * Runs every task already queued on the main looper; without it, posted work such as dialogs
     * and the StartActivity launch would not happen yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the splash's shadow, so a second call in the same test
     * would find nothing; a null intent fails with an exception rather than an assertion message.
     */
    private static void assertStartOpened(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsEnableInternetWithOnlyExit() {
        // A null active network makes the activity treat the device as offline, and this test
        // expects that gate to stop everything after it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enable Internet", shadowOf(dialog).getTitle().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Only the positive button may be visible, so the dialog offers exiting and nothing else;
        // the negative and neutral buttons exist but must be GONE.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void onlineAsksConsentOnceStoresItAndOpensStart() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version label is "Version: " plus the package's versionName, so the check follows
        // whatever the build sets.
        assertEquals("Version: " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());

        // the question is posted from a background thread
        AlertDialog question = null;
        // Polls for up to 5 s in 20 ms steps, draining the looper each time, because the question
        // arrives only after background work; on timeout question stays null and the next line
        // throws.
        for (long end = System.currentTimeMillis() + 5000; question == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
            question = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(question.isShowing());
        // The negative button is the answer stored as "GDPR_NON_PERSONALIZED", as the assertion
        // below shows.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's follow-up work, storing the choice and starting the next screen, run
        // before the checks.
        idle();

        assertEquals("GDPR_NON_PERSONALIZED",
                app.getSharedPreferences("ConsentPrefs", 0).getString("user_consent", null));
        assertStartOpened(splash);
    }

    @Test
    public void storedConsentSkipsTheQuestion() {
        // commit() writes synchronously, so the stored choice is already there when the activity
        // is created on the next line.
        app.getSharedPreferences("ConsentPrefs", 0).edit().putString("user_consent", "CCPA_ALLOW").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();

        // No alert dialog was created at all, which proves the stored value skipped the question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertStartOpened(splash);
    }

    @Test
    public void locationOffAsksToEnableItAndChecksAgainOnReturn() {
        // Consent is stored first so that only the location gate is exercised.
        app.getSharedPreferences("ConsentPrefs", 0).edit().putString("user_consent", "GDPR_PERSONALIZED").commit();
        location(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        // The location prompt is a custom Dialog rather than an AlertDialog, so it is found
        // through ShadowDialog and read by its own view ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).getText().toString()
                .contains("you must have to enable location."));
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes opens the location settings for a result, which gives the activity a return point
        // where it can check again.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // back from the settings screen with location on, the chain goes on
        location(true);
        // Delivers the settings result with code 0 and no data, then cycles pause and resume, so
        // the re-check is reached whether the activity makes it on the result or on resume; idle
        // then runs the launch it posts.
        shadowOf(splash).receiveResult(settings, 0, null);
        controller.pause().resume();
        idle();
        assertStartOpened(splash);
    }
}
