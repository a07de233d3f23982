/*
 * Clicks each Home control and checks the intent it starts, read from Robolectric's queue of
 * started activities.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnetor.network.refresher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each Home tile opens its screen, settings too, and Back returns to Start. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tilesOpenTheirScreensAndBackReturnsToStart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // tiles and screens are matched by index, so both arrays must keep the same length and
        // order.
        int[] tiles = {R.id.rl_refresh_network_child, R.id.rl_network_info_child, R.id.rl_device_info_child, R.id.rl_network_tester_child};
        Class<?>[] screens = {RefreshNetworkActivity.class, NetworkInfoActivity.class, DeviceInfoActivity.class, Speed_Test_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each read removes the intent from the queue, so every check sees only the latest
            // click.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        home.findViewById(R.id.iv_setting).performClick();
        Intent setting = nextStarted();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // getBooleanExtra with a default of true fails unless the extra is both present and false.
        assertTrue(setting.hasExtra("is_from_start"));
        assertFalse(setting.getBooleanExtra("is_from_start", true));
        // Opening other screens does not finish Home; only back does, below.
        assertFalse(home.isFinishing());

        home.findViewById(R.id.iv_back).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private static Intent nextStarted() {
        // Returns null when nothing was started, and the callers then fail with a
        // NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
