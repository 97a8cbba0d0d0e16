/*
 * Bridges Lua scripts to a BillingManager for in-app purchases. init registers the product id
 * lists and a PurchaseListener. Lua then calls jsCallIapRefresh, jsCallPay and queryPurchases,
 * passing Lua function handles that are kept in static fields. Each listener event becomes JSON,
 * or a plain code string for failures, and is posted to the GL thread, where the matching stored
 * handle is called if it is non-zero. Most handles are one-shot: after one call they are released
 * through the bridge and reset to 0, while the restore handle stays set. init must run before the
 * other calls, and onDestroy tears the manager down.
 */
package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import logging.DebugLogger;
import purchase.PurchaseListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingUtil {

    /**
     * Created by init and set to null by onDestroy. jsCallPay and jsCallIapRefresh use it without
     * a null check, so they belong between those two calls.
     */
    private static BillingManager mBillingManager;
    /**
     * Each of these ints holds a Lua function handle from Cocos2dxLuaJavaBridge, and 0 means no
     * handle is registered. A handle is released through the bridge before it is replaced or after
     * it fires, so the bridge does not keep stale references.
     */
    static int      luaIapRefreshFuncCallback           = 0;
    static int      luaIapPayFuncCallback               = 0;
    static int      luaIapPayLoseFuncCallback           = 0;
    static int      luaIapPayPendingFuncCallback        = 0;
    static int      luaIapPayCompensationFuncCallback   = 0;
    static int      luaIapPayConsumeFuncCallback        = 0;
    static int      luaIapPayRestoreFuncCallback        = 0;
    /**
     * Used only to construct the BillingManager in init.
     */
    private static AppActivity mActivity;
    private static String TAG="BillingUtil";

    /**
     * Must run on the activity before any Lua call into this class, because it creates the manager
     * that the other methods use.
     */
    public static void init(final AppActivity activity){
        mActivity=activity;
        //成消耗品商品id列表
        List<String> iapConsumableItemsArr = new ArrayList<>();


        // Every id here is handed to setConsumableIds. A product id that is in neither this list
        // nor the non-consumable list below is never given to the BillingManager, so a new store
        // product must be added to one of the two lists.
        iapConsumableItemsArr.add("bricks.100diamonds");
        iapConsumableItemsArr.add("bricks.200diamonds");
        iapConsumableItemsArr.add("bricks.300diamonds");
        iapConsumableItemsArr.add("bricks.315diamonds");
        iapConsumableItemsArr.add("bricks.550diamonds");
        iapConsumableItemsArr.add("bricks.1150diamonds");
        iapConsumableItemsArr.add("bricks.3600diamonds");
        iapConsumableItemsArr.add("bricks.6250diamonds");
        iapConsumableItemsArr.add("bricks.15000diamonds");
        iapConsumableItemsArr.add("bricks.pack.hall.01");
        iapConsumableItemsArr.add("bricks.pack.hall.02");
        iapConsumableItemsArr.add("bricks.pack00");
        iapConsumableItemsArr.add("bricks.pack01");
        iapConsumableItemsArr.add("bricks.pack02");
        iapConsumableItemsArr.add("bricks.pack03");
        iapConsumableItemsArr.add("bricks.pack04");
        iapConsumableItemsArr.add("bricks.pack.thank.01");
        iapConsumableItemsArr.add("bricks.pack.thank.02");
        iapConsumableItemsArr.add("bricks.pack.chris.01");
        iapConsumableItemsArr.add("bricks.pack.chris.02");
        iapConsumableItemsArr.add("bricks.revive.gift.01");
        iapConsumableItemsArr.add("bricks.revive.gift.02");
        iapConsumableItemsArr.add("bricks.revive.gift.03");
        iapConsumableItemsArr.add("bricks.lucky.time.01");
        iapConsumableItemsArr.add("bricks.lucky.time.02");
        iapConsumableItemsArr.add("bricks.lucky.time.03");
        iapConsumableItemsArr.add("bricks.lucky.time.04");
        iapConsumableItemsArr.add("bricks.lucky.time.05");
        iapConsumableItemsArr.add("bricks.endless.01");
        iapConsumableItemsArr.add("bricks.endless.02");
        iapConsumableItemsArr.add("bricks.endless.03");
        iapConsumableItemsArr.add("bricks.endless.04");
        iapConsumableItemsArr.add("bricks.endless.05");
        iapConsumableItemsArr.add("bricks.sfpack");
        iapConsumableItemsArr.add("bricks.lucky.time.06");
        iapConsumableItemsArr.add("bricks.lucky.time.07");
        iapConsumableItemsArr.add("bricks.endless.06");
        iapConsumableItemsArr.add("bricks.endless.07");
        iapConsumableItemsArr.add("bricks.chest.key");
        iapConsumableItemsArr.add("bricks.empty.01");
        iapConsumableItemsArr.add("bricks.pack.6th");
        iapConsumableItemsArr.add("bricks.revive.gift.02.b");
        iapConsumableItemsArr.add("bricks.explore.pack");
        iapConsumableItemsArr.add("bricks.revive.gift.02.c");
        iapConsumableItemsArr.add("bricks.lost.brush");
        iapConsumableItemsArr.add("bricks.pack00.b");
        iapConsumableItemsArr.add("bricks.pack.6th.b");
        iapConsumableItemsArr.add("bricks.pack.hallo.01");
        iapConsumableItemsArr.add("bricks.pack.hallo.02");
        iapConsumableItemsArr.add("bricks.pack.hallo.03");
        iapConsumableItemsArr.add("bricks.pack.hallo.04");
        iapConsumableItemsArr.add("bricks.pack.rescue");
        iapConsumableItemsArr.add("bricks.pack.thanks");
        iapConsumableItemsArr.add("bricks.friday.pack.01");
        iapConsumableItemsArr.add("bricks.friday.pack.02");
        iapConsumableItemsArr.add("bricks.friday.pack.03");
        iapConsumableItemsArr.add("bricks.friday.pack.04");
        iapConsumableItemsArr.add("bricks.friday.pack.05");
        iapConsumableItemsArr.add("bricks.friday.pack.06");
        iapConsumableItemsArr.add("bricks.friday.pack.07");
        iapConsumableItemsArr.add("bricks.friday.sale.01");
        iapConsumableItemsArr.add("bricks.friday.sale.02");
        iapConsumableItemsArr.add("bricks.friday.sale.03");
        iapConsumableItemsArr.add("bricks.friday.sale.04");
        iapConsumableItemsArr.add("bricks.friday.sale.05");
        iapConsumableItemsArr.add("bricks.friday.sale.06");
        iapConsumableItemsArr.add("bricks.friday.sale.07");
        iapConsumableItemsArr.add("bricks.pack.chris.2025");
        iapConsumableItemsArr.add("bricks.pack.ny.2026");
        iapConsumableItemsArr.add("bricks.sfpack.lv1");
        iapConsumableItemsArr.add("bricks.sfpack.lv2");
        iapConsumableItemsArr.add("bricks.sfpack.lv3");
        iapConsumableItemsArr.add("bricks.sfpack.lv4");
        iapConsumableItemsArr.add("bricks.valent.2026.lv1");
        iapConsumableItemsArr.add("bricks.valent.2026.lv2");
        iapConsumableItemsArr.add("bricks.valent.2026.lv3");
        iapConsumableItemsArr.add("bricks.valent.2026.lv4");
        iapConsumableItemsArr.add("bricks.valent.2026.lv5");
        iapConsumableItemsArr.add("bricks.gem.safe");
        iapConsumableItemsArr.add("bricks.explore.pack.b");
        iapConsumableItemsArr.add("bricks.harvest.fest3");
        iapConsumableItemsArr.add("bricks.harvest.fest4");
        iapConsumableItemsArr.add("bricks.harvest.fest5");

        //非消耗品商品id列表
        List<String> iapNonConsumableItemsArr = new ArrayList<>();
        // These three ids go to setProductIds rather than setConsumableIds.
        iapNonConsumableItemsArr.add("bricks.golden.aim");
        iapNonConsumableItemsArr.add("bricks.remove.ads");
        iapNonConsumableItemsArr.add("bricks.remove.ads.pack");


        mBillingManager = new BillingManager(mActivity, new PurchaseListener() {
            @Override
            public void onConsumed(boolean b, String orderId, String name) {
                 // Only a successful consumption reaches Lua. A false flag is dropped without
                 // notifying any callback.
                 if(b){
                     jsCallConsumeCB(orderId,name);
                 }
            }

            @Override
            public void onPurchased(String orderId, String name) {
                jsCallPaySuccessCB(orderId,name);
            }

            @Override
            public void onAcknowledgedPurchase(String orderId, String name) {
                // Routed to the restore handle. jsCallRestoreCB does not release that handle, so
                // every acknowledged-purchase event reaches the same Lua function.
                jsCallRestoreCB(orderId,name);
            }

            @Override
            public void onPurchasePending(String orderId, String name) {
                // The pending handle receives orderId and name without a state flag.
                jsCallPendingCB(orderId,name);
            }

            // Arguments arrive as (orderId, productId) and are forwarded in that order, so
            // "name" in the JSON receives the product id.
            @Override
            public void onUnacknowledgedPurchase(String orderId, String name) {
                jsCallCompensationCB(orderId,name);
            }

            @Override
            public void onPurchaseLaunched(boolean b, String name) {
                // Only a failed launch is reported, as code -1, the same code jsCallPay uses when
                // billing is not ready. A successful launch waits for a later purchase, pending or
                // error event.
                if(!b){
                    jsCallPayFailedCB(-1);
                }
            }

            @Override
            public void onError(int code) {
                // The manager's code is handed to Lua unchanged, while the -1 cases above are
                // produced by this class.
                jsCallPayFailedCB(code);
            }


            @Override
            public void onProductsLoaded(JSONArray jsonArray) {
                // The array is turned into a string on the listener's thread, and only that string
                // crosses to the GL thread.
                final String json = jsonArray.toString();
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLogger.log(TAG, "refreshPriceCallback: " + json);
                        // The handle is read when the runnable runs, not when it was posted.
                        // Because the refresh handle is one-shot, a second products-loaded event
                        // without a new jsCallIapRefresh is logged but not delivered.
                        int function = luaIapRefreshFuncCallback;
                        if (function != 0) {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, json);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapRefreshFuncCallback);
                            luaIapRefreshFuncCallback = 0;
                        }
                    }
                });

            }
        }
        );
        mBillingManager.setProductIds(iapNonConsumableItemsArr);
        mBillingManager.setConsumableIds(iapConsumableItemsArr);
        mBillingManager.initialize();



    }


    /**
     * Builds {"state":true,"orderId":...,"name":...}. On a JSONException the stack trace is
     * printed and whatever keys were already put are still sent.
     */
    private static void jsCallCompensationCB(String orderId,final String name) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("state", true);
            jsonParams.put("orderId", orderId);
            jsonParams.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonParams.toString();

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.log(TAG, "jsCallCompensationCB = " + orderId + ", name = " + name);
                // The handle was set by jsCallPay or queryPurchases, whichever ran last. Because
                // it is one-shot, if several compensation events arrive before Lua registers a new
                // handle, only the first is delivered.
                int function = luaIapPayCompensationFuncCallback;
                if (function != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, json);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayCompensationFuncCallback);
                    luaIapPayCompensationFuncCallback = 0;
                }
            }
        });
    }

    /**
     * Example: orderId "o1" and name "bricks.pack01" give
     * {"state":true,"orderId":"o1","name":"bricks.pack01"}, which is sent once to the consume
     * handle registered by jsCallPay.
     */
    private static void jsCallConsumeCB(String orderId,final String name) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("state", true);
            jsonParams.put("orderId", orderId);
            jsonParams.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonParams.toString();

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.log(TAG, "jsCallConsumeCB = " + orderId + ", name = " + name);
                int function = luaIapPayConsumeFuncCallback;
                if (function != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, json);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayConsumeFuncCallback);
                    luaIapPayConsumeFuncCallback = 0;
                }
            }
        });
    }

    /**
     * Releases any pending refresh handle, stores the new one and asks the manager to load
     * products. The result comes back through onProductsLoaded, which calls this handle once.
     */
    public static void jsCallIapRefresh(final int function) {
        if (luaIapRefreshFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapRefreshFuncCallback);
            luaIapRefreshFuncCallback = 0;
        }
        luaIapRefreshFuncCallback = function;
        DebugLogger.log(TAG, "jsCallIapRefresh");
        mBillingManager.loadProducts();
    }

    /**
     * Registers all five handles for this purchase attempt, releasing each previous handle first,
     * then starts the purchase for the product id name. Handles from an earlier attempt that never
     * fired are released here, and because the runnables read the fields at run time, late events
     * from that attempt go to the new handles.
     */
    public static void jsCallPay(final String name, final int function, final int loseFunction, final int pendingFunction, final int compensationFunction, final int consumeFunction) {
        DebugLogger.log(TAG, "jsCallPay name=" + name);
        if (luaIapPayFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayFuncCallback);
            luaIapPayFuncCallback = 0;
        }
        luaIapPayFuncCallback = function;

        if (luaIapPayLoseFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayLoseFuncCallback);
            luaIapPayLoseFuncCallback = 0;
        }
        luaIapPayLoseFuncCallback = loseFunction;

        if (luaIapPayPendingFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayPendingFuncCallback);
            luaIapPayPendingFuncCallback = 0;
        }
        luaIapPayPendingFuncCallback = pendingFunction;

        if (luaIapPayCompensationFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayCompensationFuncCallback);
            luaIapPayCompensationFuncCallback = 0;
        }
        luaIapPayCompensationFuncCallback = compensationFunction;

        if (luaIapPayConsumeFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayConsumeFuncCallback);
            luaIapPayConsumeFuncCallback = 0;
        }
        luaIapPayConsumeFuncCallback = consumeFunction;

        DebugLogger.log(TAG, "jsCallPay name = " + name);
        // When the manager is not ready, the failure is reported as -1 through the lose handle
        // registered just above.
        if (mBillingManager.isReady()) {
            mBillingManager.buyProduct(name);
        } else {
            // billing not available: report failure code -1
            jsCallPayFailedCB(-1);
        }
    }

    /**
     * The code is sent as its decimal string rather than as JSON; for example 3 becomes "3" and -1
     * becomes "-1".
     */
    private static void jsCallPayFailedCB(final int code) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.log(TAG, "jsCallPayFailedCB = " + code);
                int function = luaIapPayLoseFuncCallback;
                if (function != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, "" + code);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayLoseFuncCallback);
                    luaIapPayLoseFuncCallback = 0;
                }
            }
        });
    }

    /**
     * Uses the same JSON shape as the consume payload, delivered once to the success handle from
     * jsCallPay.
     */
    private static void jsCallPaySuccessCB(String orderId,final String name) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("state", true);
            jsonParams.put("orderId", orderId);
            jsonParams.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonParams.toString();

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.log(TAG, "jsCallPaySuccessCB = " + orderId + ", name = " + name);
                int function = luaIapPayFuncCallback;
                if (function != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, json);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayFuncCallback);
                    luaIapPayFuncCallback = 0;
                }
            }
        });
    }

    /**
     * Unlike the other payloads, this one has no "state" key, only orderId and name. The pending
     * handle is one-shot, so only the first pending event after each jsCallPay is delivered.
     */
    private static void jsCallPendingCB(String orderId,final String name) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("orderId", orderId);
            jsonParams.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonParams.toString();

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.log(TAG, "jsCallPendingCB = " + orderId + ", name = " + name);
                int function = luaIapPayPendingFuncCallback;
                if (function != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, json);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayPendingFuncCallback);
                    luaIapPayPendingFuncCallback = 0;
                }
            }
        });
    }

    private static void jsCallRestoreCB(String orderId,final String name) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("state", true);
            jsonParams.put("orderId", orderId);
            jsonParams.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonParams.toString();

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.log(TAG, "jsCallRestoreCB = " + orderId + ", name = " + name + ", luaIapPayRestoreFuncCallback = " + luaIapPayRestoreFuncCallback);
                // The restore handle is called without being released or reset, so it stays valid
                // for any number of events until queryPurchases replaces it.
                int function = luaIapPayRestoreFuncCallback;
                if (function != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, json);
                }
            }
        });
    }

    /**
     * A second call does nothing because the field is already null. Registered Lua handles are
     * left as they are.
     */
    public static void onDestroy(){
        if(mBillingManager!=null) {
            mBillingManager.destroy();
            mBillingManager=null;
        }
    }

    /**
     * Registers the compensation and restore handles, then asks the manager to restore purchases.
     * If onDestroy has already cleared the manager, the handles are still stored but no query is
     * made, so neither handle fires from this call.
     */
    public static void queryPurchases(final int compensationFunction, final int restoreFunction) {
        if (luaIapPayCompensationFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayCompensationFuncCallback);
            luaIapPayCompensationFuncCallback = 0;
        }
        luaIapPayCompensationFuncCallback = compensationFunction;

        if (luaIapPayRestoreFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaIapPayRestoreFuncCallback);
            luaIapPayRestoreFuncCallback = 0;
        }
        luaIapPayRestoreFuncCallback = restoreFunction;
        if(mBillingManager!=null) {
            DebugLogger.log(TAG, "queryPurchases");
            mBillingManager.restorePurchases();
        }
    }
}
