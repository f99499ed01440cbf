/*
 * Covers the rewarded-video fallback, in which the backend lists only an interstitial (type 2)
 * unit and showAdVideo starts NeoRewardedActivity. Robolectric only records the started intent, so
 * each test builds the activity from it. The test reports the page as finished through the shadow
 * WebViewClient, advances the main looper past the reward timer, then destroys the activity and
 * settles so the answer reaches the game. It checks that the order is paid and consumed with
 * productId "1", the key of the product map. It also checks that push-ad-event reports complete
 * and the reward time.
 */
package com.fenlevo.minisdk.ad.neo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenlevo.minisdk.ad.AdsTest;
import com.neo.neosdk.R;

import backend.Backend;
import demo.App;
import demo.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rewarded video's fallback: with no AppLovin rewarded ad, showAdVideo plays the SDK's own web ad. */
@RunWith(RobolectricTestRunner.class)
public class NeoRewardedActivityTest {

    @Test
    public void withoutAnAppLovinAdTheWebAdRewardsAfterItsTimer() throws Exception {
        // Single-quoted JSON with a lone key '1' and no rewarded unit; that key later shows up as
        // the order's productId.
        Backend.iaaProducts = "{'1':[{unitId:'interstitial-unit',name:'interstitial',price:'0',sourceChannel:'1',type:'2'}]}";
        MainActivity main = AdsTest.startWithAds();

        App.js("showAdVideo", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric does not launch the activity itself, so the intent is checked here and used
        // to build the activity on the next line.
        assertEquals(NeoRewardedActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NeoRewardedActivity> ad = Robolectric.buildActivity(NeoRewardedActivity.class, intent).setup();
        WebView web = ad.get().findViewById(R.id.neo_ad_webView);
        assertEquals(Backend.baseUrl() + "/neo-ad.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the test calls onPageFinished itself with the URL
        // it was given.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        // The close button is locked while the reward timer (rewardTime 5 s) runs; autoClose 1 then closes the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 2 s the 5 s reward timer is still running, so the click must leave the activity open.
        ad.get().findViewById(R.id.neo_ad_btnClose).performClick();
        assertFalse(ad.get().isFinishing());
        // Four more seconds make 6 s in all, which equals the 5 s reward timer plus the 1 s
        // autoClose, so the activity should finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ad.get().isFinishing());
        // Running the rest of the lifecycle and then settling lets the answer and the ad event
        // reach the game and the backend.
        ad.pause().stop().destroy();
        App.settle();

        assertEquals(1, new JSONObject(App.answer("showAdVideo")).getInt("success"));
        Backend.Order order = AdsTest.adOrder();
        assertEquals("1", order.productId);
        assertEquals("paid", order.status);
        assertTrue(order.consumed);
        JSONObject event = Backend.lastRequest("/v3/mini-sdk/push-ad-event");
        assertEquals(1, event.getInt("complete"));
        // The reported rewardTime of 5 equals the timer length the close button waited for.
        assertEquals(5, event.getInt("rewardTime"));
    }

    @Test
    public void aPageLoadAfterTheTimerKeepsTheReward() throws Exception {
        Backend.iaaProducts = "{'1':[{unitId:'interstitial-unit',name:'interstitial',price:'0',sourceChannel:'1',type:'2'}]}";
        MainActivity main = AdsTest.startWithAds();
        App.js("showAdVideo", "");
        ActivityController<NeoRewardedActivity> ad = Robolectric.buildActivity(NeoRewardedActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WebView web = ad.get().findViewById(R.id.neo_ad_webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Six seconds passes the 5 s reward timer before the in-page navigation below happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // a redirect inside the ad page once the reward is earned
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl() + "#end");
        ad.pause().stop().destroy();
        App.settle();

        assertEquals(1, new JSONObject(App.answer("showAdVideo")).getInt("success"));
        // Still complete 1: the late page-finished call did not cancel the earned reward.
        assertEquals(1, Backend.lastRequest("/v3/mini-sdk/push-ad-event").getInt("complete"));
    }

    @Test
    public void aFailedOrderRequestAnswersTheGame() throws Exception {
        Backend.iaaProducts = "{'1':[{unitId:'interstitial-unit',name:'interstitial',price:'0',sourceChannel:'1',type:'2'}]}";
        AdsTest.startWithAds();

        // The web-ad path answers -1 on a failed order, the same as the AppLovin path in AdsTest.
        assertEquals(-1, AdsTest.showAdVideoWithTheBackendDown().getInt("success"));
    }
}
