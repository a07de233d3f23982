/*
 * Checks SplashScreenActivity's timed path without ads. After its delays it asks for storage,
 * phone and location permissions through Dexter. When all three are granted it stores REMOVE_ADS,
 * opens StartActivity and finishes. When one is denied it shows a toast and closes. The shared
 * helper advances the main looper in two steps, so the tests can confirm that nothing starts
 * before the later delay.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SplashScreenActivity goes on without ads to the permissions, then to StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The three permissions the splash asks for; the denial test grants only the first two,
     * leaving location to be denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the splash and waits out its 5 s and 3 s delays. */
    private SplashScreenActivity startAndWait() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After 5 s nothing has started yet, which shows that the launch depends on the further 3
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void grantedPermissionsOpenStart() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashScreenActivity splash = startAndWait();

        // Reads FastSave's flag to show that this path stored REMOVE_ADS as true.
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToastAndCloses() {
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        SplashScreenActivity splash = startAndWait();

        Intent dexter = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.karumi.dexter.DexterActivity", dexter.getComponent().getClassName());
        // Dexter's permission screen has only been requested by intent; it is built here from that
        // same intent so that its permission request actually runs.
        android.app.Activity asker = Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, dexter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Answers Dexter's last recorded request with its own request code and a denial for
        // location alone; the idle that follows lets the result reach the splash.
        asker.onRequestPermissionsResult(shadowOf(asker).getLastRequestedPermission().requestCode,
                new String[]{PERMISSIONS[2]}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("AutoSignalRefresh need Locate, Phone and Storage permissions."));
        assertTrue(splash.isFinishing());
    }
}
