/*
 * Turns a Play Billing product-details response into JSON strings for the SDK's goods list. Each
 * product becomes one entry with its id, type, price fields, title and description, appended to
 * productList, while skuMapGoogle keeps productId to formatted price. When manager.payallBack is
 * set, success stores the list through setSkuList and posts ProductSuccessTask2 on the UI thread;
 * an empty list posts ProductLoadTask instead. A failed response calls PayMPay.getProductList
 * again.
 */
package com.fenlevo.minisdk.module.pay;

import android.os.SystemClock;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ProductDetailsListener implements ProductDetailsResponseListener {

	public final PayManager manager;
	/**
	 * Forwarded unchanged to PayMPay.getProductList when the query fails.
	 */
	public final boolean isRetry;
	/**
	 * A caller-supplied list that receives one JSON string per product; it is appended to, never
	 * cleared here.
	 */
	public final ArrayList productList;

	public ProductDetailsListener(PayManager manager, boolean isRetry, ArrayList productList) {
		this.manager = manager;
		this.isRetry = isRetry;
		this.productList = productList;
	}

	@Override
	public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsList) {
		NeoLog.i("onProductDetailsResponse", "onSkuDetailsResponse:" + billingResult.getResponseCode(), "");
		// 0 is BillingResponseCode.OK; anything else goes to the retry at the end.
		if (billingResult.getResponseCode() == 0) {
			if (productDetailsList.getProductDetailsList() == null || productDetailsList.getProductDetailsList().isEmpty()) {
				NeoLog.e("onProductDetailsResponse", "onSkuDetailsResponse skuDetailsList.isEmpty()", "");

				// Product acquisition failed, CALLBACK
				if (manager.payallBack != null) {
					// Without payallBack, an empty result is only logged.
					manager.act.runOnUiThread(new ProductLoadTask(this));
				}
			} else {
				NeoLog.i("onProductDetailsResponse", "skuDetailsList:", productDetailsList.getProductDetailsList().toString());
				for (ProductDetails skuDetails : productDetailsList.getProductDetailsList()) {
					JSONObject obj = new JSONObject();
					try {
						String skuPrice;
						long skuAmountMicros;
						String skuCurrencyCode;
						// The product's default one-time offer supplies the price unless a
						// configured purchase option overrides it below.
						ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
						skuPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
						// Amounts are in micros: 1990000 stands for 1.99 in the currency named by
						// the currency code.
						skuAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
						skuCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();

						if (skuDetails.getOneTimePurchaseOfferDetailsList().size() >= 2) {
							NeoLog.i("onProductDetailsResponse", "getOneTimePurchaseOfferDetails:", String.valueOf(skuDetails.getOneTimePurchaseOfferDetailsList().size()));
							for (ProductDetails.OneTimePurchaseOfferDetails offerDetails : skuDetails.getOneTimePurchaseOfferDetailsList()) {
								// Matches the purchase option id stored in productOptionMap for
								// this product; with no entry or no match, the default offer price
								// stays.
								if (offerDetails.getPurchaseOptionId().equals(manager.productOptionMap.get(skuDetails.getProductId()))) {
									NeoLog.i("onProductDetailsResponse", "getOneTimePurchaseOfferDetails:", offerDetails.getPurchaseOptionId());
									skuPrice = offerDetails.getFormattedPrice();
									skuAmountMicros = offerDetails.getPriceAmountMicros();
									skuCurrencyCode = offerDetails.getPriceCurrencyCode();
								}
							}
						}
						obj.put("productId", skuDetails.getProductId());
						obj.put("type", skuDetails.getProductType());
						obj.put("price", skuPrice);
						obj.put("price_amount_micros", skuAmountMicros);
						obj.put("price_currency_code", skuCurrencyCode);
						obj.put("title", skuDetails.getTitle());
						obj.put("description", skuDetails.getDescription());
						// skuMapGoogle receives the same price string that is written into the
						// entry.
						manager.skuMapGoogle.put(skuDetails.getProductId(), skuPrice);
					} catch (Exception e) {
						// If a step throws, the entry is still appended below, holding only the
						// keys put before the failure, possibly none.
						NeoLog.e("onProductDetailsResponse", "getSkuDetail Exception:", e);
					}
					productList.add(obj.toString());
				}
                if (manager.payallBack != null) {
					// Stored in whole seconds since boot, e.g. 3723456 ms becomes 3723.
					manager.mListTime = SystemClock.elapsedRealtime() / 1000; //records the time
					manager.setSkuList(productList);
					manager.act.runOnUiThread(new ProductSuccessTask2(this));
				}
			}
		} else {
			// The retry call runs even when payallBack is null, and isRetry is passed on as
			// received.
			NeoLog.e("onProductDetailsResponse", "billingClient not has Product: onSkuDetailsResponse code = ", String.valueOf(billingResult.getResponseCode()));
			// Retrieve the product information again
			PayMPay.getInstance().getProductList(manager.act, manager.payallBack, isRetry);
		}
	}

}
