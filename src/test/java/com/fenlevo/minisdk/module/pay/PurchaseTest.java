/*
 * Runs the pay module end to end under Robolectric. Each test starts MainActivity through App and
 * plays the game's JS calls into JSBridge. It then checks two things: what Backend recorded
 * (orders, requests, coins) and the bd_fenlevo_payNew scripts handed to the game. The @Before step
 * resets Backend, fixes one store price before any product list is cached, and closes a pay flow
 * left open, so one test's state does not reach the next. The helpers sleep in real time past the
 * pay gates and advance the main looper so that posted tasks such as the order poller and
 * PayEndTask get to run.
 */
package com.fenlevo.minisdk.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.login.DiscountPayDialog;
import app.login.NeoPayDialog;

import backend.Backend;

import com.android.billingclient.api.BillingClient;
import com.fenlevo.minisdk.base.NeoLanguageData;

import demo.App;
import demo.JSBridge;
import demo.MainActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The product list, the purchase routes and the delivery to the game's JS. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void freshBackend() {
        // The tests count orders and requests exactly (onlyOrder, the request counts), so each
        // starts from an empty Backend.
        Backend.reset();
        // the store's price for one product (the others stay at the stand-in's 0.99 USD); set before any list is fetched and cached
        BillingClient.setTestPrice("com.neo.gem.300", 4990000L, "USD");
        // a pay flow ends by PayEndTask 10 s later on the main looper, which does not carry over into the next test
        PayManager.getInstance().closePay();
    }

    /**
     * The game's own id goes into customData so the asserts can find it again in the delivered
     * payload. App.js already settles once; the second settle gives late network answers and the
     * tasks they post another quiet period.
     */
    private static void buy(String jsOrderId) throws Exception {
        App.js("BDBuyItem", "{id:'com.neo.gem.60',gameItemId:'gem60',customData:{orderId:'" + jsOrderId + "'}}");
        App.settle();
    }

    /** The payload of the last bd_fenlevo_payNew call. */
    private static String lastPayNew() {
        List<String> calls = App.scripts("bd_fenlevo_payNew");
        // This throws if the game never got such a call, which fails the test. The 19 skips the
        // text bd_fenlevo_payNew(' (17 characters plus two). For
        // bd_fenlevo_payNew('[{"success":1}]') the result is [{"success":1}].
        String script = calls.get(calls.size() - 1);
        return script.substring(script.indexOf("bd_fenlevo_payNew('") + 19, script.lastIndexOf("')"));
    }

    /** Picks a row of the pay window and presses its pay button, a moment after the purchase began (the pay gate blocks clicks within 1 s). */
    private static void payWith(View row) throws InterruptedException {
        // The sleep is real time because the gate goes by the clock, and idling the looper does
        // not advance that clock.
        Thread.sleep(1100);
        // Selecting the row sets the pay method. The pay button is then reached as the parent view
        // of priceText.
        row.performClick();
        ((View) NeoPayView.getInstance().priceText.getParent()).performClick();
    }

    /** Whether the game's cache of undelivered purchases holds this order. */
    private static boolean cached(String orderId) {
        // Entries are matched by the order id appearing anywhere in their string form.
        return JSBridge.productCache.stream().anyMatch(o -> o.toString().contains(orderId));
    }

    /** Runs the main looper through 20 s, in steps that leave the order poller's requests time to come back. */
    private static void letThePollerRun() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // Each 1-second looper step runs due timers, such as the poller's next get-order-info
            // call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This real pause lets the request's network thread answer before the looper moves on.
            Thread.sleep(100);
        }
        // Picks up an answer that arrived after the last step.
        App.settle();
    }

    private static Backend.Order onlyOrder() {
        // Fails unless exactly one order exists, so callers also prove that no extra order was
        // made.
        assertEquals(1, Backend.orders().size());
        return Backend.orders().get(0);
    }

    /** Waits as a player would before buying again: past the pay gates (1 s, 2.5 s, real time) and the 10-s pay flow (PayEndTask). */
    private static void waitForPayGate() throws InterruptedException {
        // 2600 ms clears both the 1-second and the 2.5-second gates. Idling 10 s of looper time
        // then lets PayEndTask close the previous flow.
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void productListReachesJsWithTheStorePrices() throws Exception {
        App.start();
        App.js("BDQueryPurchaseData", "");

        JSONArray list = new JSONArray(App.answer("BDQueryPurchaseData"));
        // The list holds three products, and gem.300 sits at index 1.
        assertEquals(3, list.length());
        JSONObject gem300 = list.getJSONObject(1);
        assertEquals("com.neo.gem.300", gem300.getString("productId"));
        // 4990000 micros set in @Before gives 4990000 / 1000000 = 4.99, shown as $4.99. The other
        // products keep their default price.
        assertEquals("$4.99", gem300.getString("localePrice"));
        assertEquals(4.99, gem300.getDouble("price"), 0.0);
        // This counts every list request since reset, including any made during start.
        assertEquals(1, Backend.requests("/v3/mini-sdk/product-list-by-google").size());
    }

    @Test
    public void paidGooglePurchaseIsDeliveredToJsThenConsumed() throws Exception {
        App.start();
        // Without this call the purchase comes back unpaid, as the next test shows.
        BillingClient.setTestPurchase("test-signature");
        buy("js-1");

        Backend.Order order = onlyOrder();
        assertEquals("paid", order.status);
        assertEquals("google", order.payType);
        // On success the payload is a JSON array of purchases. On failure it is a single object
        // (see below).
        JSONObject delivered = new JSONArray(lastPayNew()).getJSONObject(0);
        assertEquals(1, delivered.getInt("success"));
        assertEquals("js-1", delivered.getJSONObject("customData").getString("orderId"));
        assertEquals(order.orderId, delivered.getJSONObject("sdkData").getString("orderId"));
        // The purchase stays cached as undelivered until the game consumes it.
        assertTrue(cached(order.orderId));

        // Passing the delivered object back consumes the order on Backend and removes it from the
        // cache.
        App.js("BDConsumePurchase", delivered.toString());
        assertTrue(Backend.order(order.orderId).consumed);
        assertFalse(cached(order.orderId));
    }

    @Test
    public void unpaidGooglePurchaseCancelsTheOrderAndTellsJsItFailed() throws Exception {
        App.start();
        buy("js-1");

        assertEquals("cancelled", onlyOrder().status);
        JSONObject failure = new JSONObject(lastPayNew());
        assertEquals(-1, failure.getInt("success"));
        // The error text starts with the SDK's bracketed code.
        assertTrue(failure.getString("errMsg").startsWith("[1903001]"));
    }

    @Test
    public void aCommonAnswerWithoutItsPaySwitchesFailsThePurchase() throws Exception {
        App.start();
        // The common answer loses its default_pay entry before the purchase asks for it.
        Backend.common.remove("default_pay");
        buy("js-1");

        JSONObject failure = new JSONObject(lastPayNew());
        assertEquals(-1, failure.getInt("success"));
        assertTrue(failure.getString("errMsg").startsWith("[1902019]"));
    }

    @Test
    public void aSecondLaunchOnTopLeavesTheRunningSdkAbleToPay() throws Exception {
        App.start();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // This second launch is not the task root. Creating and destroying it must not tear down
        // the SDK state that the first activity set up.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create().destroy();
        BillingClient.setTestPurchase("test-signature");
        buy("js-1");

        assertEquals("paid", onlyOrder().status);
    }

    @Test
    public void neoCoinPurchaseAsksForATopUpWhenShortAndPaysWhenEnough() throws Exception {
        // The switch is set before start so that the common answer fetched at start turns on Neo
        // coins.
        Backend.common.put("neo_coin_switch", "1");
        App.start();
        String account = Backend.accounts().get(0).id;
        App.js("BDQueryPurchaseData", "");
        // Balances count in hundredths: 50 shows as 0.50, and the 0.99 product costs 99.
        Backend.giveCoins(account, 50);
        buy("js-short");

        // 0.50 coins for a 0.99 product: the pay window offers Neo coins with the balance; paying with them asks for a top-up
        NeoPayView payView = NeoPayView.getInstance();
        assertTrue(payView.accountRemainText.getText().toString().endsWith(":0.50"));
        payWith(payView.neoPayLayout);
        App.settle();
        NeoPayDialog topUp = (NeoPayDialog) ShadowDialog.getLatestDialog();
        assertEquals(NeoLanguageData.getInstance().getString("Neo_NeoB_RECHARGE"), topUp.contentText.getText().toString());
        // The short attempt leaves its order created and the balance untouched.
        assertEquals("created", onlyOrder().status);
        assertEquals(50, Backend.account(account).coins);
        topUp.dismiss();

        waitForPayGate();
        // 50 + 100 = 150 is enough to pay.
        Backend.giveCoins(account, 100);
        buy("js-enough");
        ((DiscountPayDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        App.settle();

        // 150 - 99 = 51 is left after paying.
        assertEquals(51, Backend.account(account).coins);
        // Index 1 is the second order; the short attempt's order is still index 0.
        Backend.Order paid = Backend.orders().get(1);
        assertEquals("neo", paid.payType);
        JSONObject delivered = new JSONArray(lastPayNew()).getJSONObject(0);
        assertEquals("js-enough", delivered.getJSONObject("customData").getString("orderId"));
        assertEquals(paid.orderId, delivered.getJSONObject("sdkData").getString("orderId"));
    }

    /** The payment wall route: get-order-info answers 801 while unpaid (polled again), 0 once paid (delivered), 802 once cancelled (dropped). */
    @Test
    public void orderPollerFollowsTheAnswerCodes() throws Exception {
        // This enables the payment wall row (pixPayLayout) in the pay window.
        Backend.common.put("paymentwall", "1");
        MainActivity activity = App.start();
        String account = Backend.accounts().get(0).id;
        App.js("BDQueryPurchaseData", "");
        // The count is taken before buying, so the later asserts see only deliveries made by this
        // test.
        int before = App.scripts("bd_fenlevo_payNew").size();
        buy("js-wall");
        payWith(NeoPayView.getInstance().pixPayLayout);
        letThePollerRun();

        Backend.Order order = onlyOrder();
        // Paying by wall opens the browser on the backend's wall page for that order.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Backend.baseUrl() + "/payment/wall?order_id=" + order.orderId, browser.getDataString());
        // While the order is unpaid, the poller keeps asking: at least two get-order-info calls
        // were made, and nothing was delivered.
        assertTrue(Backend.requests("/v3/mini-sdk/get-order-info").size() >= 2);
        assertEquals(before, App.scripts("bd_fenlevo_payNew").size());
        // The pending order is kept in the per-account preferences file, keyed by order id.
        assertNotNull(activity.getSharedPreferences("client_order_" + account, 0).getString(order.orderId, null));

        // The next poll then answers paid and the purchase is delivered.
        Backend.payOrder(order.orderId);
        letThePollerRun();
        assertEquals(order.orderId, new JSONArray(lastPayNew()).getJSONObject(0).getJSONObject("sdkData").getString("orderId"));

        waitForPayGate();
        buy("js-dropped");
        payWith(NeoPayView.getInstance().pixPayLayout);
        App.settle();
        Backend.Order dropped = Backend.orders().get(1);
        assertNotNull(activity.getSharedPreferences("client_order_" + account, 0).getString(dropped.orderId, null));
        // The order is cancelled directly on Backend, so the next poll answers cancelled.
        Backend.order(dropped.orderId).status = "cancelled";
        letThePollerRun();
        // A cancelled order is dropped from the preferences without being delivered, so the count
        // rises by only the one paid delivery.
        assertNull(activity.getSharedPreferences("client_order_" + account, 0).getString(dropped.orderId, null));
        assertEquals(before + 1, App.scripts("bd_fenlevo_payNew").size());
    }

    @Test
    public void anUnconsumedOrderComesBackAtTheNextStart() throws Exception {
        // Turns on makeup orders in the init answer, so each start asks for the list of unconsumed
        // orders.
        Backend.init.put("makeupOrder", "1");
        App.start();
        BillingClient.setTestPurchase("test-signature");
        buy("js-lost");
        String orderId = onlyOrder().orderId;
        int delivered = App.scripts("bd_fenlevo_payNew").size();

        // The first activity is shut down completely before the second start, as an app restart
        // would be.
        App.controller.pause().stop().destroy();
        App.start();
        // There is one makeup-list request per start, and the second one brings the order back.
        assertEquals(2, Backend.requests("/v3/mini-sdk/get-makeup-order-list").size());
        assertEquals(delivered + 1, App.scripts("bd_fenlevo_payNew").size());
        assertTrue(lastPayNew().contains(orderId));
        // Redelivery does not consume the order; only the game's BDConsumePurchase does.
        assertFalse(Backend.order(orderId).consumed);
    }
}
