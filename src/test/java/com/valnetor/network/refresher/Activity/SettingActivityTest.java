/*
 * Walks through the settings screen's rows and its Back behaviour. The privacy row opens a page
 * whose WebView loads the policy URL. The rate row opens the store page. Back depends on the
 * "is_from_start" extra: when true, Back finishes the old StartActivity and starts a new one. When
 * false, Back only finishes the screen. The static StartActivity.start_activity is cleared after
 * each test.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valnetor.network.refresher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The settings screen's privacy policy and rate rows, and Back. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void pauseFrames() { // Start's rate icon bounces forever
        // With frames paused, the endless animation's callbacks never run, so idling the looper
        // can finish.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Clears the static reference so a StartActivity from this test cannot carry over into the
        // next one.
        StartActivity.start_activity = null;
    }

    @Test
    public void privacyAndRateRowsAndBack() {
        SettingActivity settings = settings(false);
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        Intent privacy = nextStarted();
        // The privacy row starts Privacy_Policy_Activity through an explicit component intent.
        assertEquals(Privacy_Policy_Activity.class.getName(), privacy.getComponent().getClassName());
        // Built with the captured intent, so the page gets the same extras the settings screen
        // sent.
        Privacy_Policy_Activity page = Robolectric.buildActivity(Privacy_Policy_Activity.class, privacy).setup().get();
        assertEquals("https://policy.example/privacy", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        settings.findViewById(R.id.rl_rate_us).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valnetor.network.refresher", rate.getDataString());

        // Back: from Start it rebuilds Start, else it just finishes
        StartActivity oldStart = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Built after a live StartActivity exists, so Back has an old Start screen to replace.
        SettingActivity fromStart = settings(true);
        fromStart.findViewById(R.id.iv_back).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Back from a screen opened from Start finishes the old Start and itself, and starts a new
        // Start.
        assertTrue(oldStart.isFinishing());
        assertTrue(fromStart.isFinishing());

        settings.onBackPressed();
        // Without the flag, Back starts nothing and only finishes.
        assertNull(nextStarted());
        assertTrue(settings.isFinishing());
    }

    /**
     * Builds a resumed settings screen with the "is_from_start" flag set as given.
     */
    private static SettingActivity settings(boolean fromStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("is_from_start", fromStart);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Reads from the application's shadow, so starts made by any activity are seen, in the order
     * they were made.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
