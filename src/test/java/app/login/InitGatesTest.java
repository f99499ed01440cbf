/*
 * Tests what init does when the backend's init answer reports maintenance or an update, before
 * JSBridge.sdkResult is set. Each test resets Backend, puts the init fields it needs and calls
 * App.start. Dialogs are found by their visible text through find and inLatestDialog. click climbs
 * to the nearest parent with a listener, clicks it and settles. A null JSBridge.sdkResult means
 * init has not yet reported success.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import demo.App;
import demo.JSBridge;
import demo.MainActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The maintenance and update gates that init passes through before it reports success. */
@RunWith(RobolectricTestRunner.class)
public class InitGatesTest {

    /** Each test is a fresh launch: the once-per-process init result is cleared. */
    @Before
    public void freshLaunch() {
        Backend.reset();
        SdkFlags.enabled = true;
        JSBridge.sdkResult = null;
    }

    static View find(View v, String text) {
        // Matches exact text through contentEquals, so styled text compares by its characters; the
        // search is depth-first and the first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        App.settle();
    }

    static View inLatestDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed, so a test can assert that
        // a gate did not appear.
        return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
    }

    @Test
    public void maintenanceNoticeHoldsInitUntilClosed() {
        // status "0" puts init into maintenance, and noticeContent is the text the notice shows.
        Backend.init.put("status", "0");
        Backend.init.put("noticeContent", "Back at 10:00 UTC");
        App.start();
        View notice = inLatestDialog("Back at 10:00 UTC");
        assertNotNull(notice);
        // Init does not report while the notice is up.
        assertNull(JSBridge.sdkResult);
        // the close box is the panel's first child
        click(((ViewGroup) notice.getParent().getParent()).getChildAt(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(JSBridge.sdkResult);
    }

    @Test
    public void maintenanceTopicPageOpensInWebDialog() throws Exception {
        Backend.init.put("status", "0");
        // A topicPage init URL makes maintenance open that page in a WebDialog instead of the
        // plain notice.
        Backend.init.put("checkUpdateResult", new JSONObject().put("status", 0).put("url", "")
                .put("topicPage", new JSONObject().put("init", Backend.baseUrl() + "/topic")));
        App.start();
        WebDialog page = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof WebDialog) page = (WebDialog) d;
        // The SDK appends a viewport query parameter to the topic URL, and that exact URL is what
        // the web view loaded.
        assertTrue(page.url, page.url.startsWith(Backend.baseUrl() + "/topic?viewport="));
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        assertNull(JSBridge.sdkResult);
        ((QuestionnaireJsBridge) shadowOf(page.webView).getJavascriptInterface("webview")).closewin();
        App.settle();
        assertFalse(page.isShowing());
        assertNotNull(JSBridge.sdkResult);
    }

    @Test
    public void forcedUpdateOffersOnlyTheStoreLink() {
        Backend.init.put("checkUpdateResult", new JSONObject(Map.of("status", 1, "url", "https://store.example/app")));
        MainActivity activity = App.start();
        // With update status 1, the Later button is hidden.
        assertEquals(View.GONE, inLatestDialog("Later").getVisibility());
        click(inLatestDialog("Update"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());
        // Update only opens the store URL, and init never reports.
        assertNull(JSBridge.sdkResult);
    }

    @Test
    public void optionalUpdateIsSnoozedFor72Hours() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.init.put("checkUpdateResult", new JSONObject(Map.of("status", 2, "url", "https://store.example/app")));
        App.start();
        click(inLatestDialog("Later"));
        assertNotNull(JSBridge.sdkResult);
        // Later lets init go on and stores a value under the init_update key.
        assertFalse(PrefsUtil.readPreference(RuntimeEnvironment.getApplication(), "init_update", "init_update").isEmpty());

        ShadowDialog.reset();
        App.start();
        // ShadowDialog.reset clears earlier dialogs so inLatestDialog sees only this launch;
        // within the snooze, no update dialog appears.
        assertNull(inLatestDialog("Later"));
        // Moves the backend clock 73 hours ahead, one hour past the 72-hour snooze, so the next
        // launch shows the update dialog again.
        Backend.clockOffsetSeconds = 73 * 3600;
        App.start();
        assertNotNull(inLatestDialog("Later"));
    }
}
