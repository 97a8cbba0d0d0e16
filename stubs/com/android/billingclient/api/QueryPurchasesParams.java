package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's owned purchases query parameters (the stand-in sells one-time
 * products only).
 */
public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
