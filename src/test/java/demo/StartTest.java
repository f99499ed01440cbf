/*
 * Starts the app and follows the init path. The init request reaches Backend, and the SDK logs a
 * CDN URL made of the backend's /cdn/ plus resources/1.0.0/. JSBridge then hands that URL to the
 * engine as the first update URL, and initSDK answers success with game resource version 1.0.0.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesTheSdkAndHandsTheCdnToTheEngine() throws Exception {
        App.start();

        assertNotNull(Backend.lastRequest("/v3/mini-sdk/init"));
        String cdn = Backend.baseUrl() + "/cdn/resources/1.0.0/";
        assertTrue(ShadowLog.getLogsForTag("Laya").stream().anyMatch(l -> l.msg.equals("CDN_URL:[" + cdn + "]")));
        App.js("getStandaloneUpdateStateObject", "");
        assertEquals(cdn, new JSONObject(App.answer("getStandaloneUpdateStateObject")).getJSONArray("urls").getString(0));

        App.js("initSDK", "");
        JSONObject result = new JSONObject(App.answer("initSDK"));
        assertEquals(1, result.getInt("success"));
        assertEquals("1.0.0", new JSONObject(result.getString("data")).getString("gameResourceVersion"));
    }
}
