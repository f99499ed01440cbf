/*
 * Checks logEvent forwarding to Firebase and Adjust, and the error logs sent to the backend, using
 * the stubs' in-memory call lists and the fake backend's request log. matching returns the entries
 * that contain every given fragment and holds the list's lock while it scans. The tests poll with
 * up to ten App.settle calls instead of waiting a fixed time.
 */
package com.fenlevo.minisdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import demo.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game events to the ad/analytics SDKs, and the SDK's error logs to apiBaseUrl/v3/sdk/index. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private static List<String> matching(List<String> list, String... parts) {
        List<String> found = new ArrayList<>();
        synchronized (list) {
            for (String s : list) {
                boolean all = true;
                // all starts true and &= clears it on the first missing part, so an entry matches
                // only if it contains every part; with no parts, every entry matches.
                for (String p : parts) all &= s.contains(p);
                if (all) found.add(s);
            }
        }
        return found;
    }

    @Test
    public void eventWithTokenReachesFirebaseAndAdjustOthersDoNot() throws Exception {
        App.start();
        App.js("logEvent", "{eventName:'dc_sdk_log',trigger:'level_start',params:{level:'3'}}");
        // Polls until Adjust records the sdklog event with the level_start trigger, giving up
        // after ten settles; the asserts below then report any gap.
        for (int i = 0; i < 10 && matching(Adjust.calls, "trackEvent: sdklog", "level_start").isEmpty(); i++) App.settle();

        // neoConfig names the token "sdklog" for dc_sdk_log.
        assertEquals(1, matching(FirebaseAnalytics.loggedEvents, "dc_sdk_log {", "\"neo_reserved_trigger\":\"level_start\"", "\"level\":\"3\"").size());
        // Exactly one Adjust event, named by the token rather than by dc_sdk_log and carrying the
        // same trigger and params as the Firebase event.
        assertEquals(1, matching(Adjust.calls, "trackEvent: sdklog", "\"neo_reserved_trigger\":\"level_start\"", "\"level\":\"3\"").size());

        // An event with no token reaches neither SDK.
        App.js("logEvent", "{eventName:'level_up',trigger:'no_token'}");
        App.settle();
        assertTrue(matching(FirebaseAnalytics.loggedEvents, "no_token").isEmpty());
        assertTrue(matching(Adjust.calls, "no_token").isEmpty());
    }

    @Test
    public void payErrorIsLoggedToSdkIndex() throws Exception {
        App.start();
        // An unknown item id makes the pay flow fail, and that failure is expected to be logged.
        App.js("BDBuyItem", "{id:'com.neo.gem.none',gameItemId:'g1',customData:{orderId:'js-1'}}");
        for (int i = 0; i < 10 && Backend.requests("/v3/sdk/index").isEmpty(); i++) App.settle();

        assertFalse(Backend.requests("/v3/sdk/index").isEmpty());
        JSONObject log = Backend.lastRequest("/v3/sdk/index");
        assertEquals(7, log.getInt("type"));
        // Passing returnData as the assert message prints the actual log text when the check
        // fails.
        assertTrue(log.getString("returnData"), log.getString("returnData").contains("checkProductId is null!"));
    }
}
