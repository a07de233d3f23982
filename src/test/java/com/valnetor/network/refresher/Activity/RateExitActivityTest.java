/*
 * Checks the three buttons of the rate/exit screen: Rate Now opens the app's store page and keeps
 * the screen open, while Exit and Back each finish it. Each button gets a newly built activity,
 * because a screen that is finishing cannot be clicked again.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnetor.network.refresher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate_Exit_Activity's rate now, exit and back. */
@RunWith(RobolectricTestRunner.class)
public class RateExitActivityTest {

    /**
     * Builds the screen and runs it through create, start and resume so its click listeners are in
     * place.
     */
    private static Rate_Exit_Activity start() {
        return Robolectric.buildActivity(Rate_Exit_Activity.class).setup().get();
    }

    @Test
    public void rateNowOpensStorePageExitAndBackClose() {
        Rate_Exit_Activity screen = start();
        screen.findViewById(R.id.btn_rate_now).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI names the app's own package id.
        assertEquals("market://details?id=com.valnetor.network.refresher", store.getDataString());
        // Opening the store page does not close the screen.
        assertFalse(screen.isFinishing());

        screen = start();
        screen.findViewById(R.id.btn_exit).performClick();
        assertTrue(screen.isFinishing());

        screen = start();
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
