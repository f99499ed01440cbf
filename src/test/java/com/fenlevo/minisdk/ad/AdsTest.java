/*
 * Drives the ad API through the game's JS bridge on a Robolectric-started app after the delayed ad
 * setup has run. startWithAds is the shared entry point, and NeoRewardedActivityTest uses it too.
 * adOrder picks the ad order out of the fake backend. showAdVideoWithTheBackendDown stops the
 * backend around a single call and restarts it in a finally block. The tests check the success
 * field of the game's answer, the order's fields, the entries recorded by the Firebase and Adjust
 * stubs, and where the banner view sits.
 */
package com.fenlevo.minisdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import backend.Backend;
import demo.App;
import demo.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads: ad setup after init, then the game's showAdVideo, showInterAds, showBanner and closeBanner. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Starts the app and lets the ad setup's delayed posts run (1 s to the setup, then 1 s and 5 s to the loads). */
    public static MainActivity startWithAds() {
        MainActivity activity = App.start();
        // Eight one-second steps give 8 s of simulated main-looper time, enough for the longest
        // delay chain in the comment above (1 s, then 5 s). Settling after each step lets the work
        // those posts trigger finish before time moves on.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            App.settle();
        }
        return activity;
    }

    /** The last order an ad show made at mini-video-incentive. */
    public static Backend.Order adOrder() {
        Backend.Order found = null;
        // The loop keeps overwriting found, so the result is the last "iaa" entry in the order
        // Backend.orders() returns them, or null when there is none.
        for (Backend.Order o : Backend.orders()) {
            if (o.kind.equals("iaa")) found = o;
        }
        return found;
    }

    /** Asks for a rewarded video while the backend cannot be reached; gives the game's answer. */
    public static JSONObject showAdVideoWithTheBackendDown() throws Exception {
        Backend.stop();
        // The finally block brings the backend back up even if the call throws, so later calls in
        // the same test can reach it.
        try {
            App.js("showAdVideo", "");
        } finally {
            Backend.start();
        }
        // The answer comes from the app's record of the game callback, so it can be read after the
        // backend is back up.
        return new JSONObject(App.answer("showAdVideo"));
    }

    @Test
    public void rewardedVideoAnswersSuccessAndItsOrderIsPaidAndDelivered() throws Exception {
        startWithAds();
        // A recorded get-ad-list request shows that ad setup has already run before the video is
        // asked for.
        assertNotNull(Backend.lastRequest("/v3/mini-sdk/get-ad-list"));

        App.js("showAdVideo", "");

        assertEquals(1, new JSONObject(App.answer("showAdVideo")).getInt("success"));
        Backend.Order order = adOrder();
        assertEquals("rewarded-unit", order.productId);
        // The rewarded order carries the fixed custom data {"pos":0}.
        assertEquals("{\"pos\":0}", order.customData);
        assertEquals("paid", order.status);
        assertTrue(order.consumed);
        // The reward's revenue goes to Firebase and Adjust.
        assertTrue(FirebaseAnalytics.loggedEvents.stream().anyMatch(e -> e.startsWith("ad_impression ") && e.contains("ad_unit_name=rewarded-unit")));
        assertTrue(Adjust.calls.stream().anyMatch(c -> c.startsWith("trackAdRevenue: ") && c.contains("unit=rewarded-unit")));
    }

    @Test
    public void rewardedVideoAnswersFailureWhenItsOrderCannotBeMade() throws Exception {
        startWithAds();

        // A failed order request makes the game's answer report success -1 instead of 1.
        assertEquals(-1, showAdVideoWithTheBackendDown().getInt("success"));
    }

    @Test
    public void interstitialShownToTheEndAnswersSuccess() throws Exception {
        startWithAds();

        App.js("showInterAds", "");

        assertEquals(1, new JSONObject(App.answer("showInterAds")).getInt("success"));
    }

    @Test
    public void bannerIsAddedAtTheBottomOfTheContentAndRemoved() throws Exception {
        MainActivity activity = startWithAds();
        ViewGroup content = activity.findViewById(android.R.id.content);

        App.js("showBanner", "");
        View banner = null;
        // Scans every child of the content view, keeping the last MaxAdView it finds.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) banner = content.getChildAt(i);
        }
        assertNotNull(banner);
        // The cast also checks that the banner was added with FrameLayout layout params; any other
        // type would throw ClassCastException here.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        App.js("closeBanner", "");
        // A null parent after closeBanner shows the view was removed from the content view, not
        // just hidden.
        assertNull(banner.getParent());
    }
}
