// Stand-in for Play Billing: what a purchase flow buys and for whom (obfuscated account and profile ids).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * build accepts an empty product list here, while Play Billing's BillingFlowParams.Builder.build
 * throws IllegalArgumentException when no product details are given.
 */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final boolean offerPersonalized;
    final String obfuscatedAccountId;
    final String obfuscatedProfileId;

    private BillingFlowParams(Builder b) {
        productDetailsParamsList = b.productDetailsParamsList;
        offerPersonalized = b.offerPersonalized;
        obfuscatedAccountId = b.obfuscatedAccountId;
        obfuscatedProfileId = b.obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        private boolean offerPersonalized;
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            productDetailsParamsList = new ArrayList<>(list);
            return this;
        }

        public Builder setIsOfferPersonalized(boolean offerPersonalized) {
            this.offerPersonalized = offerPersonalized;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            /**
             * Only the ProductDetails is checked here; Play Billing also requires an offer token
             * when the product is a subscription.
             */
            public ProductDetailsParams build() {
                if (productDetails == null) throw new NullPointerException("ProductDetails is required");
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
