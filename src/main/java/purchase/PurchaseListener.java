package purchase;

import org.json.JSONArray;

/**
 * What BillingManager reports to the app. Purchase events carry (orderId, productId); a consumption
 * or acknowledgement carries the purchase's product ids joined with "_".
 */
public interface PurchaseListener {
    void onProductsLoaded(JSONArray products);

    void onPurchaseLaunched(boolean launched, String productId);

    void onPurchased(String orderId, String productId);

    void onPurchasePending(String orderId, String productId);

    void onConsumed(boolean success, String orderId, String productIds);

    void onUnacknowledgedPurchase(String orderId, String productId);

    void onAcknowledgedPurchase(String orderId, String productId);

    void onError(int code);
}
