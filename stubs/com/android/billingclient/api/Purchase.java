package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's purchase of one product: owned until consumed.
 */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final int purchaseState;
    private final String orderId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId, int purchaseState, String orderId, String purchaseToken) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Holds only these five fields, while Play Billing's JSON also has the package name, purchase
     * time, quantity and more; this stub also has no signature.
     */
    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId
            + "\",\"purchaseState\":" + purchaseState + ",\"purchaseToken\":\"" + purchaseToken
            + "\",\"acknowledged\":" + acknowledged + "}";
    }
}
