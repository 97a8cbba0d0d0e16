package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's pending purchases switch (the stand-in always allows pending
 * one-time purchases).
 */
public class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
