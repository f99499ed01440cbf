// Stand-in for Play Billing: unpaid by default (a purchase flow ends USER_CANCELED) unless a test calls setTestPurchase; results arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BillingClient {
    /** Purchases the store holds for this device, until consumed. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<String, Object[]> prices = new HashMap<>();
    private static String testSignature;

    /** Test hook: the next purchase flow is paid, and its purchase carries this signature; null returns to unpaid. */
    public static synchronized void setTestPurchase(String signature) {
        testSignature = signature;
    }

    /** Test hook: the price that product details report for this product id (default 990000 micros USD). */
    public static synchronized void setTestPrice(String productId, long priceAmountMicros, String currencyCode) {
        prices.put(productId, new Object[]{priceAmountMicros, currencyCode});
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Ignores its argument and records nothing, so build never checks it; Play Billing's build
         * throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new Client(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Client extends BillingClient {
        private final Context context;
        private final PurchasesUpdatedListener updatedListener;
        private boolean connected;

        Client(Context context, PurchasesUpdatedListener updatedListener) {
            this.context = context;
            this.updatedListener = updatedListener;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Connects at once and always reports OK, with no Play Store service behind it.
            connected = true;
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        private BillingResult notConnected() {
            return connected ? null : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            BillingResult error = notConnected();
            List<Purchase> list = new ArrayList<>();
            synchronized (BillingClient.class) {
                for (Purchase p : owned) {
                    if (params.productType.equals(typeOf(p))) list.add(p);
                }
            }
            post(() -> listener.onQueryPurchasesResponse(error != null ? error : result(BillingResponseCode.OK, ""),
                    error != null ? new ArrayList<>() : list));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            BillingResult error = notConnected();
            List<ProductDetails> list = new ArrayList<>();
            synchronized (BillingClient.class) {
                // Makes details for every product id asked for, priced from setTestPrice or 990000
                // micros USD; Play Billing returns only products set up for the app and leaves out
                // ids it does not know.
                for (QueryProductDetailsParams.Product p : params.productList) {
                    Object[] price = prices.get(p.productId);
                    list.add(new ProductDetails(p.productId, p.productType,
                            price != null ? (Long) price[0] : 990000L, price != null ? (String) price[1] : "USD"));
                }
            }
            post(() -> listener.onProductDetailsResponse(error != null ? error : result(BillingResponseCode.OK, ""),
                    new QueryProductDetailsResult(error != null ? new ArrayList<>() : list)));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            BillingResult error = notConnected();
            if (error != null) return error;
            if (params.productDetailsParamsList.isEmpty()) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "Details of the products must be provided.");
            }
            ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
            String signature;
            synchronized (BillingClient.class) {
                signature = testSignature;
                testSignature = null;
            }
            // With no test signature the flow ends as a user cancel, posted to the listener while
            // the call itself returns OK; Play Billing shows its purchase screen instead.
            if (signature == null) {
                post(() -> updatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
                return result(BillingResponseCode.OK, "");
            }
            Purchase purchase;
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", context.getPackageName())
                        .put("productId", details.getProductId())
                        .put("productType", details.getProductType())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("quantity", 1)
                        .put("acknowledged", false);
                if (params.obfuscatedAccountId != null) json.put("obfuscatedAccountId", params.obfuscatedAccountId);
                if (params.obfuscatedProfileId != null) json.put("obfuscatedProfileId", params.obfuscatedProfileId);
                // The signature is the string the test set, not one Google Play signed, and the
                // value from setTestPurchase is used up by this one flow.
                purchase = new Purchase(json.toString(), signature);
            } catch (JSONException e) {
                return result(BillingResponseCode.DEVELOPER_ERROR, e.toString());
            }
            synchronized (BillingClient.class) {
                // Purchases live in a static list for the process, shared by every client, instead
                // of the user's Play account.
                owned.add(purchase);
            }
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            post(() -> updatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
            return result(BillingResponseCode.OK, "");
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            BillingResult r = notConnected();
            if (r == null) {
                synchronized (BillingClient.class) {
                    Purchase p = find(params.purchaseToken);
                    r = p != null && owned.remove(p) ? result(BillingResponseCode.OK, "")
                            : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                }
            }
            BillingResult done = r;
            post(() -> listener.onConsumeResponse(done, params.purchaseToken));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            BillingResult r = notConnected();
            if (r == null) {
                synchronized (BillingClient.class) {
                    Purchase p = find(params.purchaseToken);
                    r = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                    if (p != null) {
                        try {
                            owned.set(owned.indexOf(p), new Purchase(
                                    new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString(), p.getSignature()));
                            r = result(BillingResponseCode.OK, "");
                        } catch (JSONException e) {
                            r = result(BillingResponseCode.DEVELOPER_ERROR, e.toString());
                        }
                    }
                }
            }
            BillingResult done = r;
            post(() -> listener.onAcknowledgePurchaseResponse(done));
        }

        private static Purchase find(String token) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(token)) return p;
            }
            return null;
        }

        private static String typeOf(Purchase p) {
            try {
                return new JSONObject(p.getOriginalJson()).optString("productType", ProductType.INAPP);
            } catch (JSONException e) {
                return ProductType.INAPP;
            }
        }
    }
}
