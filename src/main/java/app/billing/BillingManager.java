/*
 * Wraps the Google Play Billing client for one-time in-app products. It connects to the billing
 * service, loads product prices into a JSON cache and a map of product details, launches purchase
 * screens, and consumes or acknowledges completed purchases. Each step is reported through the
 * PurchaseListener. A request made while the client is not ready is saved in queryingPurchases,
 * pendingQuery or pendingProductId, then connect() is called, and the setup callback in connect()
 * replays the request once setup succeeds. initialize() must run first, because every public entry
 * point returns early while billingClient is null.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;
import purchase.PurchaseListener;

/**
 * Registered with the client in initialize() as its purchases listener, so every purchase-screen
 * result arrives at onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * The Activity used to launch the billing flow.
     */
    private Activity activity = null;
    /**
     * Null until initialize() and again after destroy(); each public method checks it before doing
     * anything.
     */
    private BillingClient billingClient = null;
    /**
     * Ids sent in full product queries. setConsumableIds appends to this list, so a later
     * setProductIds call replaces it and drops the consumable ids from queries.
     */
    private List productIds = new ArrayList();
    /**
     * JSON summary of the last full query, with one object per product that had a one-time offer;
     * emptied by clearCache before each new full query.
     */
    private JSONArray cachedProductsJson = new JSONArray();
    /**
     * Product id to ProductDetails, filled by full queries and by single lookups in buyProduct so
     * a repeat buy skips the network query; connect() re-queries when it is empty.
     */
    private Map productDetailsMap = new HashMap();
    /**
     * Ids that acknowledgeOrConsume consumes rather than acknowledges; an empty list means every
     * purchase is only acknowledged.
     */
    private List consumableIds = new ArrayList();
    /**
     * Set by restorePurchases and cleared only when a purchases query answers; while it is true,
     * each successful setup in connect() runs the restore again.
     */
    boolean queryingPurchases = false;
    /**
     * Marks a full product query asked for while disconnected; the setup callback in connect()
     * runs queryProductDetails when it is set.
     */
    boolean pendingQuery = false;
    /**
     * Product a caller tried to buy while disconnected; connect() clears it and retries buyProduct
     * once the connection is up.
     */
    private String pendingProductId = null;

    private PurchaseListener listener;

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Sends nothing when the cache is empty, so a query in which no product had a one-time offer
     * produces no onProductsLoaded callback at all.
     */
    private void dispatchCachedProducts() {
        if (listener != null && cachedProductsJson.length() > 0) {
            listener.onProductsLoaded(cachedProductsJson);
        }
    }

    /**
     * Called before each full query so the new result replaces the old one instead of adding to
     * it; entries stored by buyProduct are wiped too.
     */
    private void clearCache() {
        cachedProductsJson = new JSONArray();
        productDetailsMap.clear();
    }

    /**
     * Returns the first non-null entry of the offer list; when that list is null or holds only
     * nulls, falls back to the single-offer getter, whose result may still be null.
     */
    private ProductDetails.OneTimePurchaseOfferDetails getOneTimeOffer(ProductDetails productDetails) {
        List offers = productDetails.getOneTimePurchaseOfferDetailsList();
        if (offers != null) {
            for (Object offerObj : offers) {
                ProductDetails.OneTimePurchaseOfferDetails offer =
                    (ProductDetails.OneTimePurchaseOfferDetails) offerObj;
                if (offer != null) {
                    return offer;
                }
            }
        }

        return productDetails.getOneTimePurchaseOfferDetails();
    }

    /**
     * Linear scan with exact id match, skipping null entries; returns null when nothing matches,
     * which buyProduct reports as a failed launch.
     */
    private ProductDetails findProductDetails(List productDetailsList,
                                              String productId) {
        for (Object productDetailsObj : productDetailsList) {
            ProductDetails productDetails = (ProductDetails) productDetailsObj;
            if (productDetails == null) {
                continue;
            }
            if (productId.equals(productDetails.getProductId())) {
                return productDetails;
            }
        }
        return null;
    }

    /**
     * Every id is queried as an INAPP product; each element must be a String or the cast throws
     * ClassCastException.
     */
    private List buildQueryParams(List productIds) {
        List queryProductList = new ArrayList();
        for (Object productIdObj : productIds) {
            queryProductList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId((String) productIdObj)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        return queryProductList;
    }

    /**
     * Checks run in order: no client, then not ready, then no ids. With an empty id list the
     * method returns without clearing pendingQuery or the cache.
     */
    private void queryProductDetails() {
        if (billingClient == null) {
            return;
        }

        if (!billingClient.isReady()) {
            // Nothing is queried now; after a successful setup, connect() calls back into this
            // method because pendingQuery is set.
            pendingQuery = true;
            connect();
            return;
        }

        if(productIds.isEmpty()) {
            return;
        }

        pendingQuery = false;
        // The cache is emptied before the async request, so until the response arrives
        // loadProducts sees no products and starts another query.
        clearCache();

        QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(buildQueryParams(productIds))
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
            new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult result,
                                                     QueryProductDetailsResult queryResult) {
                    int responseCode = result.getResponseCode();
                    // On a failed response the cache stays empty and the listener gets no products
                    // callback, only the log entry.
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        DebugLogger.error("BillingManager",
                            "queryPrice billingResult failed, code = " + responseCode);
                        return;
                    }

                    // Passing true means a successful response always reaches onProductsLoaded,
                    // provided at least one product had an offer.
                    handleProductDetails(queryResult, true);
                }
            });
    }

    /**
     * Only purchased, not-yet-acknowledged purchases are handled; pending and already-acknowledged
     * ones return at once without any listener callback.
     */
    private void acknowledgeOrConsume(final Purchase purchase) {
        if (billingClient == null || purchase == null) {
            return;
        }

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
            || purchase.isAcknowledged()) {
            return;
        }

        final List products = getPurchaseProducts(purchase);

        if (products == null || products.isEmpty()) {
            return;
        }

        // Joins the purchase's ids with underscores for the listener, e.g. ["gems", "coins"] gives
        // "gems_coins". If any one of them is consumable, the whole purchase is consumed.
        String temp = "";
        boolean isHasProducts = false;
        for (int index = 0; index < products.size(); index++) {
            String current = (String) products.get(index);
            temp += current;
            if (index < products.size() - 1) {
                temp += "_";
            }

            if (isConsumable(current)) {
                isHasProducts = true;
            }
        }
        final String joined = temp;

        // Both branches report through onConsumed with the order id and joined ids, so the
        // listener sees the same callback for a consume and for an acknowledge.
        if (isHasProducts) {
            ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.consumeAsync(consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result,String token ) {
                        // With no listener the result is dropped, and not even the outcome is
                        // logged.
                        if (listener == null) {
                            return;
                        }

                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            DebugLogger.info("BillingManager",
                                "comsumePurchase INAPP purchase success:" + joined);
                            listener.onConsumed(true, purchase.getOrderId(), joined);
                        } else {
                            DebugLogger.error("BillingManager",
                                "comsumePurchase INAPP failed,code=" + result.getResponseCode()
                                    + ",\n errorMsg="
                                    + result.getDebugMessage());
                            listener.onConsumed(false, purchase.getOrderId(), joined);
                        }
                    }
                });
        } else {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(
                        BillingResult result) {
                        if (listener == null) {
                            return;
                        }

                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            DebugLogger.info("BillingManager",
                                "acknowledgePurchase INAPP purchase success:" + joined);
                            listener.onConsumed(true, purchase.getOrderId(), joined);
                        } else {
                            DebugLogger.error("BillingManager",
                                "acknowledgePurchase INAPP failed,code=" + result.getResponseCode()
                                    + ",\n errorMsg="
                                    + result.getDebugMessage());
                            listener.onConsumed(false, purchase.getOrderId(), joined);
                        }
                    }
                });
        }
    }

    /**
     * Logs the ids the store could not return, caches the rest, and dispatches only when asked;
     * the caller here passes true.
     */
    private void handleProductDetails(QueryProductDetailsResult queryResult,
                                      boolean shouldDispatch) {
        logUnfetchedProducts(queryResult.getUnfetchedProductList());
        cacheProductDetails(queryResult.getProductDetailsList());

        if (shouldDispatch) {
            dispatchCachedProducts();
        }
    }


    /**
     * Never returns null: a null purchase, or a null or empty product list, gives an immutable
     * empty list.
     */
    private List getPurchaseProducts(Purchase purchase) {
        if (purchase == null) {
            return Collections.emptyList();
        }

        List products = purchase.getProducts();
        if (products != null && !products.isEmpty()) {
            return products;
        }
        return Collections.emptyList();
    }


    /**
     * A null details object is reported as a failed launch with an empty id. Only after that is a
     * null listener checked, and then a one-time offer token is required to build the request.
     */
    private void launchBillingFlow(ProductDetails productDetails) {
        if (productDetails == null) {
            DebugLogger.error("BillingManager",
                "requestBuy launchBillingFlow response failed: productDetails is null");
            if (listener != null) {
                listener.onPurchaseLaunched(false, "");
            }
            return;
        }

        if (listener == null) {
            return;
        }

        ProductDetails.OneTimePurchaseOfferDetails offerDetails =
            getOneTimeOffer(productDetails);
        if (offerDetails == null) {
            DebugLogger.error("BillingManager",
                "requestBuy offerDetails is null, productId = "
                    + productDetails.getProductId());
            listener.onPurchaseLaunched(false, productDetails.getProductId());
            return;
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerDetails.getOfferToken())
                .build();

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                Collections.singletonList(productDetailsParams))
            .build();

        // The returned code only says whether the purchase screen opened; the purchase result
        // itself arrives later in onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(
            activity, billingFlowParams);
        final int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            DebugLogger.info("BillingManager",
                "requestBuy launchBillingFlow response success: "
                    + productDetails.getProductId());
            listener.onPurchaseLaunched(true, productDetails.getProductId());
        } else {
            DebugLogger.error("BillingManager",
                "requestBuy launchBillingFlow response failed: "
                    + productDetails.getProductId() + ", code: " + responseCode);
            listener.onPurchaseLaunched(false, productDetails.getProductId());
        }
    }

    /**
     * Products without a one-time offer are skipped, so they get neither a JSON entry nor a map
     * entry, and buyProduct will query them again. amount is in micros: a price of 0.99 gives
     * 990000. A JSONException stops the loop and keeps the entries added before it.
     */
    private void cacheProductDetails(List productDetailsList) {
        if (productDetailsList == null) {
            DebugLogger.error("BillingManager",
                "queryPrice productDetailsList is null");
            return;
        }

        try {
            for (Object productDetailsObj : productDetailsList) {
                ProductDetails productDetails = (ProductDetails) productDetailsObj;
                if (productDetails == null) {
                    continue;
                }

                ProductDetails.OneTimePurchaseOfferDetails offerDetails =
                    getOneTimeOffer(productDetails);
                if (offerDetails == null) {
                    DebugLogger.error("BillingManager",
                        "queryPrice offerDetails is null, productId = "
                            + productDetails.getProductId());
                    continue;
                }

                JSONObject productJson = new JSONObject();
                productJson.put("id", productDetails.getProductId());
                productJson.put("price", offerDetails.getFormattedPrice());
                productJson.put("amount", offerDetails.getPriceAmountMicros());
                productJson.put("code", offerDetails.getPriceCurrencyCode());
                productJson.put("type", productDetails.getProductType());

                productDetailsMap.put(productDetails.getProductId(), productDetails);
                cachedProductsJson.put(productJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLogger.info("BillingManager",
            "queryPrice billingResult success, products = "
                + cachedProductsJson.toString());
    }

    /**
     * Exact, case-sensitive equals match against each consumable id in turn.
     */
    private boolean isConsumable(String productId) {
        int len = consumableIds.size();
        if (len <= 0) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            if (consumableIds.get(i).equals(productId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each product the store could not return is logged with its type and status code; null
     * entries are skipped.
     */
    private void logUnfetchedProducts(List unfetchedProducts) {
        if (unfetchedProducts == null || unfetchedProducts.isEmpty()) {
            return;
        }

        for (Object unfetchedProductObj : unfetchedProducts) {
            UnfetchedProduct unfetchedProduct = (UnfetchedProduct) unfetchedProductObj;
            if (unfetchedProduct == null) {
                continue;
            }

            DebugLogger.error("BillingManager",
                "unfetched product: " + unfetchedProduct.getProductId()
                    + ", type=" + unfetchedProduct.getProductType()
                    + ", statusCode=" + unfetchedProduct.getStatusCode());
        }
    }

    /**
     * Keeps the caller's list object itself, so setConsumableIds later appends into that same
     * list.
     */
    public void setProductIds(List productIds) {
        this.productIds = productIds;
    }

    public void setConsumableIds(List consumableIds) {
        this.consumableIds = consumableIds;
        // Adds the consumable ids to the query list so their prices are loaded too; calling this
        // twice adds them twice.
        this.productIds.addAll(consumableIds);
    }

    /**
     * False when initialize() has not run or destroy() has cleared the client.
     */
    public boolean isReady() {
        if (billingClient == null) {
            return false;
        }
        return billingClient.isReady();
    }

    /**
     * Answers from the cache when it holds products. Otherwise it sets pendingQuery and queries,
     * connecting first if needed. While every product lacks an offer the cache stays empty, so
     * each call starts a new query.
     */
    public void loadProducts() {
        if (billingClient == null || listener == null) {
            return;
        }

        if (cachedProductsJson.length() > 0) {
            listener.onProductsLoaded(cachedProductsJson);
        } else {
            pendingQuery = true;
            queryProductDetails();
        }
    }

    public void restorePurchases() {
        if (billingClient == null) {
            return;
        }

        // Set before the readiness check so that connect()'s setup callback reruns this method
        // once the service is connected.
        this.queryingPurchases = true;
        if (!billingClient.isReady()) {
            connect();
            return;
        }

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build();
        billingClient.queryPurchasesAsync(params,
            new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                    // A failed or empty response gives no listener callbacks; the flag below is
                    // still cleared.
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null && !list.isEmpty()) {
                            for (Object purchaseObj : list) {
                                Purchase purchase = (Purchase)purchaseObj;
                                if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                                    List products = getPurchaseProducts(purchase);
                                    if (products == null || products.isEmpty()) {
                                        continue;
                                    }

                                    // Each product id of a purchase gets its own listener callback
                                    // with the shared order id.
                                    for (int i = 0; i < products.size(); i++) {
                                        String sku = (String) products.get(i);
                                        DebugLogger.info("BillingManager",
                                            "queryPurchases sku:" + sku
                                                + ", state :" + purchase.getPurchaseState()
                                                + ", originalJson::" + purchase.getOriginalJson());
                                        // acknowledge old purchase
                                        if (!purchase.isAcknowledged()) {
                                            // The listener is told right after the async
                                            // acknowledge or consume is started, before its
                                            // result; the outcome arrives separately through
                                            // onConsumed.
                                            acknowledgeOrConsume(purchase);
                                            if (listener != null) {
                                                listener.onUnacknowledgedPurchase(purchase.getOrderId(), sku);
                                            }
                                        } else {
                                            if (listener != null) {
                                                listener.onAcknowledgedPurchase(purchase.getOrderId(), sku);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    queryingPurchases = false;
                }
            });
    }

    /**
     * When not ready, the id is saved and a connection is started. Cached details are launched at
     * once; otherwise a single-product query runs, and its result is stored and launched. Each
     * failure path reports onPurchaseLaunched(false, productId).
     */
    public void buyProduct(final String productId) {
        if (billingClient == null || listener == null) {
            return;
        }

        if (!billingClient.isReady()) {
            // Only one pending id is kept; a second call before the connection finishes replaces
            // the first.
            pendingProductId = productId;
            connect();
            return;
        }

        try {
            ProductDetails cachedProductDetails =
                (ProductDetails) productDetailsMap.get(productId);
            if (cachedProductDetails != null) {
                launchBillingFlow(cachedProductDetails);
                return;
            }

            // Local list shadowing the field, so the full product list is left unchanged.
            List productIds = new ArrayList();
            productIds.add(productId);

            QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(buildQueryParams(productIds))
                    .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result,
                                                         QueryProductDetailsResult queryResult) {
                        int responseCode = result.getResponseCode();
                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                            DebugLogger.error("BillingManager",
                                "buyProduct billingResult failed, code = "
                                    + responseCode + ", id = " + productId);
                            if (listener != null) {
                                listener.onPurchaseLaunched(false, productId);
                            }
                            return;
                        }

                        List productDetailsList = queryResult.getProductDetailsList();
                        logUnfetchedProducts(queryResult.getUnfetchedProductList());

                        if (productDetailsList == null || productDetailsList.isEmpty()) {
                            DebugLogger.error("BillingManager",
                                "buyProduct productDetailsList is empty, id = " + productId);
                            if (listener != null) {
                                listener.onPurchaseLaunched(false, productId);
                            }
                            return;
                        }

                        ProductDetails productDetails =
                            findProductDetails(productDetailsList, productId);
                        if (productDetails == null) {
                            DebugLogger.error("BillingManager",
                                "buyProduct product not found, id = " + productId);
                            if (listener != null) {
                                listener.onPurchaseLaunched(false, productId);
                            }
                            return;
                        }

                        // Stored under the requested id so the next buy of this id skips the
                        // query; the next full query's clearCache removes it again.
                        productDetailsMap.put(productId, productDetails);
                        launchBillingFlow(productDetails);
                    }

                });
        } catch (Exception ex) {
            // Catches only exceptions thrown while building or sending the request; exceptions
            // inside the async callback do not reach here.
            ex.printStackTrace();
            listener.onPurchaseLaunched(false, productId);
        }
    }

    /**
     * implement {@link PurchasesUpdatedListener#onPurchasesUpdated(BillingResult, List)}
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Every response code except OK ends in onError(code), including USER_CANCELED and ERROR,
        // so the listener tells a cancel from a failure only by the code. With no listener the
        // update is dropped.
        if (billingResult == null || listener  == null ) {
            DebugLogger.info("BillingManager", "onPurchasesUpdated: null BillingResult or listener");
            return;
        }

        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        DebugLogger.info("BillingManager",
            String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                DebugLogger.info("BillingManager", "onPurchasesUpdated: User canceled the purchase");
                listener.onError(responseCode);
                return;
            case BillingClient.BillingResponseCode.ERROR:
                DebugLogger.info("BillingManager", "onPurchasesUpdated: ERROR ");
                listener.onError(responseCode);
                return;
            default:
                DebugLogger.info("BillingManager", "onPurchasesUpdated: default " + responseCode);
                listener.onError(responseCode);
                return;
        }


        // An OK result with no purchase list is still reported as an error, with code OK.
        if (purchases == null) {
            DebugLogger.info("BillingManager", "onPurchasesUpdated: null purchase list");
            listener.onError(responseCode);
            return;
        }

        for (Object purchaseObj : purchases) {
            Purchase purchase = (Purchase)purchaseObj;
            List products = getPurchaseProducts(purchase);
            if (products == null || products.isEmpty()) {
                continue;
            }

            for (int i = 0; i < products.size(); i++) {
                String sku = (String) products.get(i);
                // PURCHASED gives onPurchased and then an acknowledge or consume; PENDING gives
                // onPurchasePending only; any other state is ignored.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // report the purchase, then acknowledge or consume it
                    DebugLogger.info("BillingManager", "Purchase success: " + sku);
                    listener.onPurchased(purchase.getOrderId(), sku);
                    acknowledgeOrConsume(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    DebugLogger.info("BillingManager",
                        "Purchase pending,need to check: " + sku
                            + ", state :" + purchase.getPurchaseState()
                            + ", originalJson::" + purchase.getOriginalJson());
                    // A pending purchase is neither acknowledged nor consumed here;
                    // restorePurchases handles it only once its state is PURCHASED.
                    listener.onPurchasePending(purchase.getOrderId(), sku);
                }
            }
        }
    }

    /**
     * start billing service connection
     */
    public void connect() {
        // Returns when there is no client or it is already connected; deferred work is replayed
        // only from the setup callback below.
        if (billingClient == null || billingClient.isReady()) {
            return;
        }

        //start service connection
        billingClient.startConnection(new BillingClientStateListener() {
            // Does nothing. The client is built with automatic service reconnection, and deferred
            // requests wait for a later successful setup.
            @Override
            public void onBillingServiceDisconnected() {
                //service disconnected
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A null or failed setup leaves all pending flags set, so the next call that finds
                // the client not ready retries them through connect().
                if (result == null) {
                    return;
                }

                //connect success
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    DebugLogger.info("BillingManager", "connect gp service success");
                    if (queryingPurchases) {
                        restorePurchases();
                    }
                    // Queries products when asked to or when no details are cached, so a reconnect
                    // with an empty map refreshes prices.
                    if (pendingQuery || productDetailsMap.size() <= 0) {
                        pendingQuery = false;
                        queryProductDetails();
                    }
                    if (pendingProductId != null) {
                        String productId = pendingProductId;
                        // Cleared before buyProduct runs, so if the client is again not ready, the
                        // id that buyProduct saves is not wiped afterward.
                        pendingProductId = null;
                        buyProduct(productId);
                    }
                }
            }
        });
    }

    /**
     * release billingService
     */
    public void destroy() {
        DebugLogger.info("BillingManager", "Destroying the manager.");
        // The connection is ended only when ready, but the field is nulled either way, making
        // every later call a no-op until initialize() runs again.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
    }

    /**
     * Creates the billing client and starts the connection.
     */
    public void initialize() {
        // Enables pending purchases for one-time products so PENDING states reach
        // onPurchasesUpdated. Each call builds a new client and connects it at once.
        PendingPurchasesParams pendingPurchaseParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build();
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases(pendingPurchaseParams)
            .enableAutoServiceReconnection()
            .build();

        connect();
    }
}
