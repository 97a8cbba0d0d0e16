package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Play Billing's client: the store's products are those registered with addProduct,
 * each paid or pending purchase is kept in owned until it is consumed, and each answer comes later
 * on the main looper. A launch comes back unpaid (USER_CANCELED) unless nextPurchaseState says
 * PURCHASED or PENDING.
 */
public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * Only a few of Play Billing's response codes are defined here; SERVICE_DISCONNECTED and
     * others are missing.
     */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    public static final List<Purchase> owned = new ArrayList<>();
    /** The state of the next launched purchase; 0 means the user cancels. Used once. */
    public static int nextPurchaseState = 0;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void addProduct(String id, String formattedPrice, long micros, String currency) {
        products.put(id, new ProductDetails(id, ProductType.INAPP,
            new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, micros, currency, "offer-" + id)));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int code) {
        // The debug messages are made up here and do not follow Play Billing's wording.
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "code " + code);
    }

    private static Purchase ownedWithToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always connects with OK and never calls onBillingServiceDisconnected, while Play Billing can
     * fail or drop the connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers without checking isReady, where Play Billing reports SERVICE_DISCONNECTED;
     * queryPurchasesAsync, consumeAsync and acknowledgePurchase skip that check too.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        final List<UnfetchedProduct> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = products.get(product.productId);
            if (details != null) found.add(details);
            else unfetched.add(new UnfetchedProduct(product.productId, product.productType));
        }
        later(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK),
            new QueryProductDetailsResult(found, unfetched)));
    }

    /**
     * Shows no purchase screen and returns OK even when not ready, where Play Billing returns
     * SERVICE_DISCONNECTED; the outcome comes from nextPurchaseState instead.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final int state = nextPurchaseState;
        nextPurchaseState = 0;
        later(() -> {
            int code = state == 0 ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
            for (Purchase purchase : owned) {
                if (purchase.getProducts().contains(productId)) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            List<Purchase> bought = null;
            if (code == BillingResponseCode.OK) {
                Purchase purchase = new Purchase(productId, state,
                    "GPA." + UUID.randomUUID(), UUID.randomUUID().toString());
                owned.add(purchase);
                bought = Collections.singletonList(purchase);
            }
            if (ready) listener.onPurchasesUpdated(result(code), bought);
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    final PurchasesResponseListener responseListener) {
        final List<Purchase> answer = new ArrayList<>(owned);
        later(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), answer));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        later(() -> {
            Purchase purchase = ownedWithToken(params.purchaseToken);
            owned.remove(purchase);
            responseListener.onConsumeResponse(result(purchase != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        later(() -> {
            Purchase purchase = ownedWithToken(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
            responseListener.onAcknowledgePurchaseResponse(result(purchase != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases, where Play Billing's build
         * throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
