/*
 * Logs one message at each level through tester.Log and uses ShadowLog to collect which priorities
 * reached android.util.Log, first at the default minimum and then with the minimum raised to WARN.
 */
package com.valnetor.network.refresher.tester;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** tester.Log drops messages below its minimum level. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @After
    public void tearDown() {
        // The minimum level persists beyond a single test, so it is set back to DEBUG for the next
        // one.
        Log.setMinLevel(Log.Type.DEBUG);
    }

    @Test
    public void messagesBelowTheMinimumLevelAreDropped() {
        assertEquals(List.of(android.util.Log.DEBUG, android.util.Log.INFO, android.util.Log.WARN, android.util.Log.ERROR), logAll("all"));
        Log.setMinLevel(Log.Type.WARN);
        assertEquals(List.of(android.util.Log.WARN, android.util.Log.ERROR), logAll("warn-up"));
    }

    /** Logs one message per level and returns the priorities that reached android.util.Log. */
    private static List<Integer> logAll(String message) {
        // Cleared so entries from earlier calls are not counted.
        ShadowLog.clear();
        Log.debug(message);
        Log.info(message);
        Log.warn(message);
        Log.error(message);
        List<Integer> written = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matching on the message skips log lines written by anything else.
            if (message.equals(item.msg)) written.add(item.type);
        }
        return written;
    }
}
