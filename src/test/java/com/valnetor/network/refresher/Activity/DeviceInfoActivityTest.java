/*
 * Checks that DeviceInfoActivity copies Build values into its text rows, hides the ad area, and
 * finishes on back.
 */
package com.valnetor.network.refresher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.valnetor.network.refresher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheBuildValuesAndBackCloses() {
        // The shadowed Build fields are set before the activity is built, so they are in place
        // when it fills its rows during setup.
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Rocket 5");
        ShadowBuild.setId("AB1C.240101.001");
        ShadowBuild.setFingerprint("acme/rocket/rocket:15/AB1C/42:user/release-keys");
        ShadowBuild.setDevice("rocket");
        ShadowBuild.setVersionIncremental("42");
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();

        assertEquals("Acme", text(activity, R.id.tv_brand_value));
        assertEquals("Rocket 5", text(activity, R.id.tv_model_value));
        // The OS row is the os.version property followed by the incremental in parentheses, here
        // "(42)".
        assertEquals(System.getProperty("os.version") + "(42)", text(activity, R.id.tv_os_version_value));
        assertEquals("AB1C.240101.001", text(activity, R.id.tv_build_id_value));
        assertEquals("acme/rocket/rocket:15/AB1C/42:user/release-keys", text(activity, R.id.tv_fingerprint_value));
        // 35 must match the API level the Robolectric run uses, so this line depends on the test's
        // SDK configuration.
        assertEquals("35", text(activity, R.id.tv_os_api_level_value));
        assertEquals("rocket", text(activity, R.id.tv_device_value));
        // DISPLAY is not shadowed, so the row is compared with whatever value Build holds in the
        // test.
        assertEquals(Build.DISPLAY, text(activity, R.id.tv_display_value));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
