/*
 * Checks the Bundles that FirebaseManage sends for plain and JSON events after a FreshProcess
 * launch, and that nothing is sent once init has run with debug logging on.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import logging.DebugLogger;

import static com.google.firebase.analytics.FirebaseAnalytics.events;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventsTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void eventsReachFirebaseWithTheirBundlesUnlessDebugging() throws Exception {
        AppActivity activity = FreshProcess.launch();
        FirebaseManage.logEventCustom("open");
        FirebaseManage.logEventCustom("pick", "blue");
        FirebaseManage.logEventCustom("shop", "item", "gem");
        // The 2.9 in score is stored as the int 2 and the entry with the empty key is left out, so
        // score's Bundle holds one entry.
        FirebaseManage.logEventCustomJson("score", "{\"stars\":2.9,\"\":1}");
        // A value that is not a number, or text that is not JSON, sends no event at all: neither
        // "bad" appears in the list.
        FirebaseManage.logEventCustomJson("bad", "{\"stars\":\"x\"}");
        FirebaseManage.logEventCustomJson("bad", "{stars");
        // The mixed form keeps each JSON type: int, string, boolean and double.
        FirebaseManage.logEventCustomJsonMixed("mix", "{\"n\":3,\"s\":\"t\",\"b\":true,\"d\":1.5}");

        assertEquals(Arrays.asList("open", "pick", "shop", "score", "mix"), events.stream().map(Map.Entry::getKey).toList());
        assertEquals(0, events.get(0).getValue().size());
        // A single value is stored under the event's own name; a pair of strings becomes one key
        // and its value.
        assertEquals("blue", events.get(1).getValue().getString("pick"));
        assertEquals("gem", events.get(2).getValue().getString("item"));
        Bundle score = events.get(3).getValue();
        assertEquals(1, score.size());
        assertEquals(2, score.getInt("stars"));
        Bundle mix = events.get(4).getValue();
        assertEquals(3, mix.getInt("n"));
        assertEquals("t", mix.getString("s"));
        assertEquals(true, mix.getBoolean("b"));
        assertEquals(1.5, mix.getDouble("d"), 0);

        // init is run again with debug on; after that neither call reaches Firebase, so the count
        // stays at 5.
        DebugLogger.setEnabled(true);
        FirebaseManage.init(activity);
        FirebaseManage.logEventCustom("open");
        FirebaseManage.logEventCustomJsonMixed("mix", "{\"n\":3}");
        assertEquals(5, events.size());
    }
}
