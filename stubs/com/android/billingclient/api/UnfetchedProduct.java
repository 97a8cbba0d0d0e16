package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's record of a queried product the store does not hold.
 */
public class UnfetchedProduct {
    /** The stand-in's one reason: the store has no product with this id. */
    static final int PRODUCT_NOT_FOUND = 2;

    private final String productId;
    private final String productType;

    UnfetchedProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public int getStatusCode() {
        return PRODUCT_NOT_FOUND;
    }
}
