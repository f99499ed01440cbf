/*
 * Handles the product-details reply for one order. On an OK response it looks for the
 * ProductDetails whose id equals manager.mParams "productId" and passes it with orderId to
 * manager.pay. Every other outcome ends in manager.createOrderFail: 1903005 when the list is null,
 * empty or has no matching product, and 1903001 when the response code is not OK.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class GooglePayDetailsListener implements ProductDetailsResponseListener {

	public final PayManager manager;
	/**
	 * Carried through unchanged to manager.pay; it is not used for matching.
	 */
	public final String orderId;

	public GooglePayDetailsListener(PayManager manager, String orderId) {
		this.manager = manager;
		this.orderId = orderId;
	}

	@Override
	public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsList) {
		// Stays null unless a listed product matches, in which case the failure branch below is
		// skipped.
		ProductDetails skuDetails = null;
		// 0 is BillingResponseCode.OK; any other code goes to the 1903001 branch.
		if (billingResult.getResponseCode() == 0) {
			if (productDetailsList.getProductDetailsList() != null && !productDetailsList.getProductDetailsList().isEmpty()) {
				for (ProductDetails productDetails : productDetailsList.getProductDetailsList()) {
					NeoLog.i("googlePay", "onSkuDetailsResponse skuDetails = ", productDetails.toString());
					NeoLog.i("googlePay", "onSkuDetailsResponse details.getProductId() = ", productDetails.getProductId());
					// The match uses mParams "productId"; the orderId field is the order. If several
					// details match, the last one wins.
					if (manager.mParams.get("productId").equals(productDetails.getProductId())) {
						skuDetails = productDetails;
					}
				}
				if (skuDetails != null) {
                    // Pay
					manager.pay(orderId, skuDetails);
				} else {
					// Google payment product detection error! Skudetails is null.
					NeoLog.e("googlePay", "Google payment product detection error ! skuDetails is null.", "");
					// The response code appended here is always 0, because this branch runs only
					// after the OK check; the same holds for the empty-list message below.
					manager.createOrderFail(1903005, "Google payment product detection error! skuDetails is null. code:" + billingResult.getResponseCode(), "", "");
				}
			} else {
				// Google Pay product list detection error! SkuDetails List.isEmpty !
				NeoLog.e("googlePay", "Google Pay product list detection error! SkuDetails List.isEmpty !", "");
				manager.createOrderFail(1903005, "Google Pay product list detection error! SkuDetails List.isEmpty !  code:" + billingResult.getResponseCode(), "", "");
			}
		} else {
			// Google payment environment detection error!
			NeoLog.e("googlePay", "Google payment environment detection error! code = " + billingResult.getResponseCode(), "");
			// Unlike the two 1903005 messages, this one carries the actual non-zero response code.
			manager.createOrderFail(1903001, "Google payment environment detection error! code:" + billingResult.getResponseCode(), "", "");
		}

	}

}
