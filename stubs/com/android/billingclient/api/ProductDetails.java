// Stand-in for Play Billing: details of one product, built from the queried id and type.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final SubscriptionOfferDetails subscriptionOffer;

    ProductDetails(String productId, String productType, long priceAmountMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        // The offer token comes from the product type and id, so it is the same on every run,
        // unlike the opaque token Play returns.
        String offerToken = UUID.nameUUIDFromBytes((productType + ":" + productId).getBytes()).toString();
        String formatted = format(priceAmountMicros, currencyCode);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimeOffer = null;
            subscriptionOffer = new SubscriptionOfferDetails(productId, offerToken, new PricingPhases(formatted));
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(formatted, priceAmountMicros, currencyCode, productId, offerToken);
            subscriptionOffer = null;
        }
    }

    /**
     * The price is always formatted for the US locale; for example, 990000 micros in USD gives
     * "$0.99".
     */
    private static String format(long micros, String currencyCode) {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
        nf.setCurrency(Currency.getInstance(currencyCode));
        return nf.format(micros / 1_000_000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * The product id is used as the title, where Play Billing returns the title set for the
     * product.
     */
    public String getTitle() {
        return productId;
    }

    /**
     * This is always empty here, where Play Billing returns the product's configured description.
     */
    public String getDescription() {
        return "";
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() {
        return oneTimeOffer == null ? null : Collections.singletonList(oneTimeOffer);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffer == null ? null : Collections.singletonList(subscriptionOffer);
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "', offer="
                + (oneTimeOffer != null ? oneTimeOffer.getFormattedPrice() : subscriptionOffer.getPricingPhases()) + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String purchaseOptionId;
        private final String offerToken;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode, String purchaseOptionId, String offerToken) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.purchaseOptionId = purchaseOptionId;
            this.offerToken = offerToken;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getPurchaseOptionId() {
            return purchaseOptionId;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getOfferId() {
            return null;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    /**
     * This holds only one formatted price string and has no getPricingPhaseList, unlike Play
     * Billing's PricingPhases.
     */
    public static final class PricingPhases {
        private final String formattedPrice;

        PricingPhases(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        @Override
        public String toString() {
            return "PricingPhases{" + formattedPrice + "}";
        }
    }
}
