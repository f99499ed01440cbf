/*
 * Opens the Play Billing purchase screen for one product. run() picks an offer token from the
 * ProductDetails, builds BillingFlowParams tagged with the logged-in account and the given
 * profileId, and calls launchBillingFlow with manager.act. The offer is chosen by comparing each
 * offer's base plan id (for subscriptions) or purchase option id (for one-time products) with
 * manager.productOptionMap's entry for the product id. Only a failed launch is reported here,
 * through createOrderFail; purchase outcomes arrive through the billing client's
 * PurchasesUpdatedListener.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

public final class LaunchBillingFlowRunnable implements Runnable {

    public final PayManager manager;
    /**
     * The product returned by the details query; its type decides which offer list is searched.
     */
    public final ProductDetails details;
    public final String profileId;

    public LaunchBillingFlowRunnable(PayManager manager, ProductDetails details, String profileId) {
        this.manager = manager;
        this.details = details;
        this.profileId = profileId;
    }

    @Override
    public final void run() {
        UserInfo user_login = LoginManager.getInstance().getUserLoginInfo(manager.act);
        ImmutableList productDetailsParamsList;
        // An empty value means no offer has been chosen yet; each branch below falls back to a
        // default offer while it stays empty.
        String optionId = "";
        // Any product type other than "subs" is handled as a one-time product in the else branch.
        if (details.getProductType().equals("subs")) {
            NeoLog.i("onProductDetailsResponse", "getSubscriptionOfferDetails:", String.valueOf(details.getSubscriptionOfferDetails().size()));
            if (details.getSubscriptionOfferDetails().size() >= 2) {
                for (ProductDetails.SubscriptionOfferDetails offerDetails : details.getSubscriptionOfferDetails()) {
                    NeoLog.i("onProductDetailsResponse  OptionId:" + offerDetails.getOfferToken());
                    NeoLog.i("onProductDetailsResponse  offerId:" + offerDetails.getOfferId());
                    NeoLog.d("onProductDetailsResponse  getBasePlanId:" + offerDetails.getBasePlanId());
                    NeoLog.d("onProductDetailsResponse  getProductId:" + manager.productOptionMap.get(details.getProductId()));
                    // When several offers share the configured base plan, the last one in the list
                    // wins. Example: productOptionMap maps "gem_pass" to "monthly" and the offers
                    // have base plans "monthly" and "yearly", so the "monthly" offer's token is
                    // used.
                    if (offerDetails.getBasePlanId().equals(manager.productOptionMap.get(details.getProductId()))) {
                        optionId = offerDetails.getOfferToken();
                        NeoLog.i("onProductDetailsResponse  pay OptionId:" + offerDetails.getBasePlanId());
                        NeoLog.i("onProductDetailsResponse  pay offerId:" + offerDetails.getOfferId());
                        NeoLog.i("onProductDetailsResponse  pay Price:" + offerDetails.getPricingPhases());
                    }
                }
            } else if (details.getSubscriptionOfferDetails().size() == 1) {
                ProductDetails.SubscriptionOfferDetails offerDetails = details.getSubscriptionOfferDetails().get(0);
                optionId = offerDetails.getOfferToken();
                NeoLog.i("onProductDetailsResponse", "getBasePlanId:", offerDetails.getBasePlanId());
                NeoLog.i("onProductDetailsResponse", "getOfferId:", offerDetails.getOfferId());
            }
            // Reached when no base plan matched or the map has no entry for the product; the first
            // subscription offer's token is then used.
            if (TextUtils.isEmpty(optionId)) {
                optionId = details.getSubscriptionOfferDetails().get(0).getOfferToken();
            }
        } else {
            // With fewer than two one-time offers the loop is skipped, and the fallback below
            // takes the product's default one-time offer.
            if (details.getOneTimePurchaseOfferDetailsList().size() >= 2) {
                NeoLog.i("onProductDetailsResponse", "getOneTimePurchaseOfferDetails:", String.valueOf(details.getOneTimePurchaseOfferDetailsList().size()));
                for (ProductDetails.OneTimePurchaseOfferDetails offerDetails : details.getOneTimePurchaseOfferDetailsList()) {
                    NeoLog.i("onProductDetailsResponse  OptionId:" + offerDetails.getPurchaseOptionId());
                    if (offerDetails.getPurchaseOptionId().equals(manager.productOptionMap.get(details.getProductId()))) {
                        optionId = offerDetails.getOfferToken();
                        NeoLog.i("onProductDetailsResponse  pay OptionId:" + offerDetails.getPurchaseOptionId());
                        NeoLog.i("onProductDetailsResponse  pay Price:" + offerDetails.getFormattedPrice());
                    }
                }
            }
            if (TextUtils.isEmpty(optionId)) {
                optionId = details.getOneTimePurchaseOfferDetails().getOfferToken();
                NeoLog.i("onProductDetailsResponse  pay OptionId:" + details.getOneTimePurchaseOfferDetails().getPurchaseOptionId());
                NeoLog.i("onProductDetailsResponse  pay Price:" + details.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }
        // Exactly one product goes into each billing flow.
        productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(optionId)
                                .build()
                );
        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setIsOfferPersonalized(true)
                .setObfuscatedAccountId(user_login.getAccount() + "")
                .setObfuscatedProfileId(profileId)
                .build();

        // launchBillingFlow only reports whether the purchase screen opened. Any non-OK code
        // becomes failure 1903012 with that code in the message.
        BillingResult billingResult = manager.billingClient.launchBillingFlow(manager.act, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // The Google payment page failed to open
            manager.createOrderFail(1903012, "Google payment page failed to open !code:" + billingResult.getResponseCode(), "", "");
        }
    }

}
