// Stand-in for the game backend's shop endpoints: common config, products, orders, Google notify, Neo coins, payment wall, ad orders.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Map;

import static backend.Backend.orders;

/** Handlers run under Backend's class lock, after the envelope was opened (except the payment wall). */
final class PayApi {

    private PayApi() {
    }

    static void register(Map<String, Backend.Handler> r) {
        String sdk = "/v3/mini-sdk/";
        r.put(sdk + "common", PayApi::common);
        r.put(sdk + "get-product-by-google", c -> c.ok(products(false)));
        r.put(sdk + "product-list-by-google", c -> c.ok(products(true)));
        r.put(sdk + "create-order", PayApi::createOrder);
        r.put("/v3/order/google-notify", PayApi::googleNotify);
        r.put("/v3/order/cancel-order", PayApi::cancelOrder);
        r.put(sdk + "get-order-info", PayApi::orderInfo);
        r.put(sdk + "get-makeup-order-list", PayApi::makeupOrders);
        r.put(sdk + "save-iaa-recharge-record", c -> {
            // The client sends account and orderId here, no token.
            Backend.Order o = orders.get(c.s("orderId"));
            if (o == null || !o.account.equals(c.s("account"))) {
                c.fail(141, "Order does not exist", 1);
                return;
            }
            o.consumed = true;
            c.ok(null);
        });
        r.put(sdk + "get-neo-coin-balance", c -> {
            Backend.Account a = AccountApi.user(c);
            if (a != null) c.ok(new JSONObject().put("NeoCoinBalance", a.coins).put("PointValance", a.points));
        });
        r.put(sdk + "deduction-neo-coin", PayApi::deduct);
        r.put("/payment/gateway/index", PayApi::paymentWall);
        r.put("/payment/wall/pay", c -> c.raw(200, "text/html; charset=utf-8", ("<html><body><p>"
                + (Backend.payOrder(c.s("order_id")) ? "Payment complete" : "Nothing to pay") + "</p></body></html>").getBytes()));
        Backend.plain.add("/payment/gateway/index");
        Backend.plain.add("/payment/wall/pay");
        r.put(sdk + "mini-video-incentive", PayApi::adOrder);
        r.put(sdk + "mini-video-incentive-notify", c -> {
            Backend.Order o = mine(c);
            if (o == null) return;
            if ("created".equals(o.status)) {
                o.status = "paid";
                o.payType = "iaa";
            }
            c.ok(null);
        });
        r.put(sdk + "iaa-product-list", c -> c.ok(new JSONObject(Backend.iaaProducts)));
        r.put(sdk + "get-ad-list", c -> c.ok(Backend.array(Backend.neoAds)));
        r.put(sdk + "push-ad-event", c -> c.ok(null));
    }

    private static Backend.Product product(String productId) {
        for (Backend.Product p : Backend.products) {
            if (p.productId.equals(productId)) return p;
        }
        return null;
    }

    /** [{productId, purchaseOptionId}] for get-product-by-google, [{product_id, price, discountPrice}] for product-list-by-google. */
    private static JSONArray products(boolean prices) throws Exception {
        JSONArray list = new JSONArray();
        for (Backend.Product p : Backend.products) {
            list.put(prices ? new JSONObject().put("product_id", p.productId).put("price", p.price).put("discountPrice", p.discountPrice)
                    : new JSONObject().put("productId", p.productId).put("purchaseOptionId", p.purchaseOptionId));
        }
        return list;
    }

    /** The caller's order named by orderId; else answers (103 or 141) and returns null. */
    private static Backend.Order mine(Exchange c) {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return null;
        Backend.Order o = orders.get(c.s("orderId"));
        if (o != null && o.account.equals(a.id)) return o;
        c.fail(141, "Order does not exist", 1);
        return null;
    }

    private static Backend.Order newOrder(Backend.Account a, String productId, String kind) {
        Backend.Order o = new Backend.Order(String.format("NEO%d%04d", System.currentTimeMillis() / 1000, ++Backend.seq), a.id, productId, kind);
        orders.put(o.orderId, o);
        return o;
    }

    /** The common settings; the caller's role and server are noted on the account. */
    static void common(Exchange c) throws Exception {
        Backend.Account a = Backend.accounts.get(c.s("account"));
        if (a != null && a.tokens.contains(c.s("token"))) {
            a.roleId = c.s("roleId");
            a.serverId = c.s("serverId");
        }
        c.ok(new JSONObject(Backend.common));
    }

    static void createOrder(Exchange c) throws Exception {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return;
        Backend.Product p = product(c.s("productId"));
        if (p == null) {
            c.fail(147, "This product does not exist", 1);
            return;
        }
        Backend.Order o = newOrder(a, p.productId, "inapp");
        o.price = p.price;
        o.customData = c.s("customData");
        o.gameItemId = c.s("gameItemId");
        o.quantity = c.s("quantity");
        o.roleId = c.s("roleId");
        o.serverId = c.s("serverId");
        c.ok(new JSONObject().put("orderId", o.orderId));
    }

    /**
     * Accepts the Play purchase JSON the client forwards when it names a created order of the
     * caller (the orderId sent, else the purchase's obfuscatedProfileId or orderId), is for that
     * order's product and is purchased (purchaseState 0). The signature is not checked.
     */
    static void googleNotify(Exchange c) throws Exception {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return;
        JSONObject purchase = new JSONObject(c.s("purchaseData"));
        Backend.Order o = orders.get(c.s("orderId"));
        if (o == null) o = orders.get(purchase.optString("obfuscatedProfileId"));
        if (o == null) o = orders.get(purchase.optString("orderId"));
        if (o == null || !o.account.equals(a.id)) c.fail(141, "Order does not exist", 1);
        else if (!o.productId.equals(purchase.optString("productId"))) c.fail(129, "The purchase does not match the order", 1);
        else if (purchase.optInt("purchaseState", 0) != 0) c.fail(130, "The purchase is not completed", 1);
        else if (!"created".equals(o.status)) c.fail(715, "This order has already been processed", 0);
        else {
            o.status = "paid";
            o.payType = "google";
            o.purchaseData = purchase.toString();
            c.ok(o.json());
        }
    }

    static void cancelOrder(Exchange c) {
        Backend.Order o = mine(c);
        if (o == null) return;
        if ("paid".equals(o.status)) {
            c.fail(131, "This order has already been paid", 0);
            return;
        }
        o.status = "cancelled";
        c.ok(null);
    }

    /** 0 with the order once paid, 802 once cancelled, 801 while unpaid (the client polls again). */
    static void orderInfo(Exchange c) throws Exception {
        Backend.Order o = mine(c);
        if (o == null) return;
        if ("paid".equals(o.status)) c.ok(o.json());
        else if ("cancelled".equals(o.status)) c.fail(802, "This order has been cancelled", 0);
        else c.fail(801, "This order has not been paid yet", 0);
    }

    /** The caller's paid orders the game has not confirmed. */
    static void makeupOrders(Exchange c) throws Exception {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return;
        JSONArray list = new JSONArray();
        for (Backend.Order o : orders.values()) {
            if (o.account.equals(a.id) && "paid".equals(o.status) && !o.consumed) list.put(o.json());
        }
        c.ok(list);
    }

    /** Pays a created order with Neo coins: its price (or the discount price when common's discountType is 1) times 100. */
    static void deduct(Exchange c) throws Exception {
        Backend.Order o = mine(c);
        if (o == null) return;
        Backend.Account a = Backend.accounts.get(o.account);
        Backend.Product p = product(o.productId);
        boolean discount = p != null && !p.discountPrice.isEmpty() && "1".equals(String.valueOf(Backend.common.get("discountType")));
        long cost = Math.round((discount ? Double.parseDouble(p.discountPrice) : o.price) * 100);
        if (!"created".equals(o.status)) c.fail(715, "This order has already been processed", 1);
        else if (a.coins < cost) c.fail(778, "Not enough Neo Coins", 1);
        else {
            a.coins -= cost;
            o.status = "paid";
            o.payType = "neo";
            c.ok(new JSONObject().put("orderId", o.orderId).put("NeoCoinBalance", a.coins));
        }
    }

    /** Plain answer: the URL of the wall page for the order, which the client opens in the browser. */
    static void paymentWall(Exchange c) {
        Backend.Order o = orders.get(c.s("order_id"));
        if (o == null) c.raw(404, "text/plain", "order not found".getBytes());
        else c.raw(200, "text/plain", (Backend.baseUrl() + "/payment/wall?order_id=" + o.orderId).getBytes());
    }

    static void adOrder(Exchange c) throws Exception {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return;
        Backend.Order o = newOrder(a, c.s("unitId"), "iaa");
        o.customData = URLDecoder.decode(c.s("customData"), "UTF-8");
        c.ok(new JSONObject().put("coin_order_id", o.orderId));
    }
}
