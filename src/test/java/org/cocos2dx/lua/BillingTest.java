/*
 * Runs Lua's billing calls through BillingUtil against BillingClient's product and owned-purchase
 * lists and checks the "handle:answer" lines on the Lua bridge. Each test starts from the two
 * products added in reset and nothing owned. pay() sets the state the next purchase comes back in,
 * calls jsCallPay and idles the main looper, so the replies are in calls before it copies them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String DIAMONDS = "bricks.100diamonds";
    private static final String NO_ADS = "bricks.remove.ads";
    private static final int PAID = Purchase.PurchaseState.PURCHASED;
    /**
     * The same list object as the bridge's, so clearing it here also clears the bridge's record.
     */
    private final List<String> calls = Cocos2dxLuaJavaBridge.calls;

    @Before
    public void reset() {
        BillingClient.products.clear();
        BillingClient.owned.clear();
        BillingClient.nextPurchaseState = 0;
        calls.clear();
        Cocos2dxLuaJavaBridge.released.clear();
        // The price list sent to Lua names the products in this order: remove-ads first, then
        // diamonds.
        BillingClient.addProduct(NO_ADS, "$2.99", 2990000, "USD");
        BillingClient.addProduct(DIAMONDS, "$0.99", 990000, "USD");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lua's pay with handles 1 (success), 2 (lose), 3 (pending), 4 (compensation), 5 (consume). */
    private List<String> pay(String name, int state) {
        calls.clear();
        BillingClient.nextPurchaseState = state;
        BillingUtil.jsCallPay(name, 1, 2, 3, 4, 5);
        idle();
        // A copy, because the next pay() clears calls.
        return new ArrayList<>(calls);
    }

    private static String json(Purchase purchase, String name) {
        // The text the success and consume handles get for a purchase: state true, the purchase's
        // own order id and the product name.
        return "{\"state\":true,\"orderId\":\"" + purchase.getOrderId() + "\",\"name\":\"" + name + "\"}";
    }

    @Test
    public void priceListReachesLua() {
        // setup() and the idle let billing connect before the refresh asks for prices.
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        BillingUtil.jsCallIapRefresh(9);
        idle();
        // Each product goes out with its id, price text, amount in micros (2.99 becomes 2990000),
        // currency code and type "inapp"; handle 9 is freed after its one answer.
        assertEquals(Collections.singletonList("9:[{\"id\":\"bricks.remove.ads\",\"price\":\"$2.99\","
            + "\"amount\":2990000,\"code\":\"USD\",\"type\":\"inapp\"},{\"id\":\"bricks.100diamonds\","
            + "\"price\":\"$0.99\",\"amount\":990000,\"code\":\"USD\",\"type\":\"inapp\"}]"), calls);
        assertEquals(Collections.singletonList(9), Cocos2dxLuaJavaBridge.released);
    }

    @Test
    public void buyPaysConsumesAcknowledgesOrLoses() {
        // create() alone, with no idle, so the first pay answers -1 on the lose handle.
        Robolectric.buildActivity(AppActivity.class).create();
        assertEquals(Collections.singletonList("2:-1"), pay(DIAMONDS, PAID)); // not connected yet
        // A purchase that comes back in state 0 ends as a loss with code 1.
        assertEquals(Collections.singletonList("2:1"), pay(DIAMONDS, 0));

        // Diamonds are used up on each buy: success and consume answer with the same text, the two
        // buys have different order ids, and nothing stays owned.
        List<String> first = pay(DIAMONDS, PAID);
        List<String> second = pay(DIAMONDS, PAID);
        for (List<String> got : Arrays.asList(first, second)) {
            assertEquals(2, got.size());
            assertTrue(got.get(0).matches("1:\\{\"state\":true,\"orderId\":\"GPA\\.[-0-9a-f]+\",\"name\":\"bricks.100diamonds\"}"));
            assertEquals(got.get(0).replace("1:", "5:"), got.get(1));
        }
        assertNotEquals(first, second);
        assertTrue(BillingClient.owned.isEmpty());

        // Remove-ads is kept and acknowledged, not used up, yet Lua gets the same success and
        // consume answers as for diamonds.
        List<String> got = pay(NO_ADS, PAID);
        Purchase noAds = BillingClient.owned.get(0);
        assertTrue(noAds.isAcknowledged());
        assertEquals(Arrays.asList("1:" + json(noAds, NO_ADS), "5:" + json(noAds, NO_ADS)), got);
        // Buying remove-ads again while it is owned loses with code 7.
        assertEquals(Collections.singletonList("2:7"), pay(NO_ADS, PAID));
        // An unknown product id loses with -1, not the 1 that state 0 would give.
        assertEquals(Collections.singletonList("2:-1"), pay("bricks.unknown", 0));
    }

    @Test
    public void restoreReportsOwnedAndCompensatesUnacknowledged() {
        // The first run buys remove-ads, then starts a diamonds purchase, and the activity is
        // destroyed before the idle delivers it, so diamonds end up owned but unacknowledged.
        ActivityController<AppActivity> closed = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        pay(NO_ADS, PAID);
        BillingClient.nextPurchaseState = PAID;
        BillingUtil.jsCallPay(DIAMONDS, 1, 2, 3, 4, 5);
        closed.pause().stop().destroy(); // the app is closed before the purchase comes back
        idle();
        Purchase noAds = BillingClient.owned.get(0), diamonds = BillingClient.owned.get(1);
        assertFalse(diamonds.isAcknowledged());

        // In a second run, queryPurchases reports acknowledged remove-ads on handle 7 and
        // unacknowledged diamonds on handle 6; diamonds are then no longer owned, leaving only
        // remove-ads.
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        calls.clear();
        BillingUtil.queryPurchases(6, 7);
        idle();
        assertEquals(Arrays.asList("7:" + json(noAds, NO_ADS), "6:" + json(diamonds, DIAMONDS)),
            calls.subList(0, 2));
        assertEquals(Collections.singletonList(noAds), BillingClient.owned);
    }

    @Test
    public void pendingPurchaseIsNeitherPaidNorRestored() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // A pending purchase answers only on handle 3, with order id and name but no state field,
        // and it stays unacknowledged.
        List<String> got = pay(DIAMONDS, Purchase.PurchaseState.PENDING);
        Purchase pending = BillingClient.owned.get(0);
        assertEquals(Collections.singletonList("3:{\"orderId\":\"" + pending.getOrderId()
            + "\",\"name\":\"bricks.100diamonds\"}"), got);
        assertFalse(pending.isAcknowledged());

        calls.clear();
        // A pending purchase is not reported on either handle by queryPurchases.
        BillingUtil.queryPurchases(6, 7);
        idle();
        assertTrue(calls.isEmpty());
    }
}
