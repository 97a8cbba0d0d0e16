package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's listener of launched purchases; purchases is null unless the result
 * is OK.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
