/*
 * Exercises BillingClientLifecycle under Robolectric through BuyerActivity, which counts setup
 * completions and records purchase successes and failure codes. Every test starts from a fresh
 * singleton connected in connect, then waits for the asynchronous setup before acting. fetch turns
 * the callback-based detail queries into a returned pair of maps, with in-app first and
 * subscriptions second. Later tests replace the real client with PaidBillingClient, or call
 * onPurchasesUpdated directly, to reach paths the default client does not produce.
 */
package com.evrorex.googleinapp.billing;

import static com.evrorex.TestSupport.idleUntil;
import static com.evrorex.TestSupport.purchase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PaidBillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evrorex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {

    /**
     * Listener for both setup and purchase events; its lists keep arrival order so tests can
     * compare whole sequences.
     */
    public static class BuyerActivity extends Activity implements BillingInterfaces, BillingClientSetup {
        int setups;
        final List<Purchase> successes = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();

        @Override
        public void onSetupCompleted() {
            setups++;
        }

        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            successes.add(purchase);
        }

        @Override
        public void onPurchaseFailure(BillingResult billingResult, List<Purchase> purchases) {
            failures.add(billingResult.getResponseCode());
        }
    }

    private BillingClientLifecycle lifecycle;
    private BuyerActivity buyer;

    @Before
    public void connect() throws Exception {
        // Without the reset, getInstance would return the lifecycle and client of the previous
        // test.
        TestSupport.resetBilling();
        lifecycle = BillingClientLifecycle.getInstance((Application) RuntimeEnvironment.getApplication());
        // setup drives the activity to resumed, so launchBillingFlow sees a live activity that is
        // not finishing.
        buyer = Robolectric.buildActivity(BuyerActivity.class).setup().get();
        // The connection is asynchronous: right after this call the response code is still
        // BILLING_MANAGER_NOT_INITIALIZED.
        lifecycle.createBillingClient(buyer, buyer);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private Map<String, ProductDetails>[] fetch(boolean subscriptions, String... ids) throws Exception {
        // Index 0 gets the in-app map and index 1 the subscription map; a generic array needs the
        // unchecked cast.
        @SuppressWarnings("unchecked") Map<String, ProductDetails>[] maps = new Map[2];
        SkuDetailsListInterface listener = new SkuDetailsListInterface() {
            @Override
            public void skuDetails(SkuDetails skuDetails) {
            }

            @Override
            public void skuDetailsList(Map<String, ProductDetails> inApp, Map<String, ProductDetails> subs) {
                maps[0] = inApp;
                maps[1] = subs;
            }
        };
        // The subscription query takes a list of IDs and the in-app query a single ID, so only
        // ids[0] is used for in-app.
        if (subscriptions) {
            new SkuDetailsFetch().querySkuDetailsListSub(lifecycle.getBillingClient(), Arrays.asList(ids), listener);
        } else {
            new SkuDetailsFetch().querySkuDetails(lifecycle.getBillingClient(), ids[0], listener);
        }
        // Waiting on maps[0] is enough because the listener sets both maps in one call.
        idleUntil(() -> maps[0] != null);
        return maps;
    }

    @Test
    public void connectsThenEndsTheConnection() throws Exception {
        assertEquals(BillingClientLifecycle.BILLING_MANAGER_NOT_INITIALIZED, lifecycle.getBillingClientResponseCode());
        idleUntil(() -> buyer.setups == 1);
        assertEquals(BillingClientLifecycle.BILLING_RESPONSE_OK, lifecycle.getBillingClientResponseCode());
        assertTrue(lifecycle.areSubscriptionsSupported());

        // After destroying, the client can still be read but is closed, and subscription support
        // reads false.
        lifecycle.destroyBillingClient();
        assertEquals(BillingClient.ConnectionState.CLOSED, lifecycle.getBillingClient().getConnectionState());
        assertFalse(lifecycle.areSubscriptionsSupported());
    }

    @Test
    public void setupWithoutCallerStillConnects() throws Exception {
        // Reset again so this lifecycle is built without a caller; createBillingClient with no
        // arguments still connects.
        TestSupport.resetBilling();
        BillingClientLifecycle plain = BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication());
        plain.createBillingClient();
        idleUntil(() -> plain.getBillingClientResponseCode() == BillingResponseCode.OK);
        assertTrue(plain.getBillingClient().isReady());
    }

    @Test
    public void productDetailsAreSplitByType() throws Exception {
        idleUntil(() -> buyer.setups == 1);
        // A single in-app ID yields its details in the first map and leaves the subscription map
        // empty.
        Map<String, ProductDetails>[] inApp = fetch(false, "gold.single");
        assertEquals(BillingClient.ProductType.INAPP, inApp[0].get("gold.single").getProductType());
        assertTrue(inApp[1].isEmpty());

        Map<String, ProductDetails>[] subs = fetch(true, Identifiers.goldOneYear, Identifiers.liteOneMonth);
        assertTrue(subs[0].isEmpty());
        assertEquals(2, subs[1].size());
        // Subscription details carry offer details, and the first offer has a token.
        assertNotNull(subs[1].get(Identifiers.goldOneYear).getSubscriptionOfferDetails().get(0).getOfferToken());
    }

    @Test
    public void launchedFlowsEndUnpaid() throws Exception {
        idleUntil(() -> buyer.setups == 1);
        ProductDetails subscription = fetch(true, Identifiers.goldOneYear)[1].get(Identifiers.goldOneYear);
        ProductDetails single = fetch(false, "gold.single")[0].get("gold.single");

        // Both product types launch, and in this environment each flow ends with USER_CANCELED and
        // no success.
        lifecycle.launchBillingFlow(buyer, subscription, "user-1", "ORD-1");
        lifecycle.launchBillingFlow(buyer, single, "user-1", "ORD-2");
        idleUntil(() -> buyer.failures.size() == 2);
        assertEquals(Arrays.asList(BillingResponseCode.USER_CANCELED, BillingResponseCode.USER_CANCELED), buyer.failures);
        assertTrue(buyer.successes.isEmpty());
    }

    @Test
    public void notReadyReconnectsOnceThenLaunches() throws Exception {
        idleUntil(() -> buyer.setups == 1);
        ProductDetails single = fetch(false, "gold.single")[0].get("gold.single");
        // Ending the connection makes the client not ready, so the next launch must reconnect
        // first.
        lifecycle.getBillingClient().endConnection();
        lifecycle.launchBillingFlow(buyer, single, "user-1", "ORD-1");
        // A second launch while the reconnect is under way is refused.
        lifecycle.launchBillingFlow(buyer, single, "user-1", "ORD-2");
        // After the first failure, one more idle lets any late callback arrive, so a failure from
        // the second launch would show up.
        idleUntil(() -> !buyer.failures.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // A single USER_CANCELED means the reconnect launched the first flow once and the second
        // launch produced nothing.
        assertEquals(Collections.singletonList(BillingResponseCode.USER_CANCELED), buyer.failures);
    }

    @Test
    public void finishingActivityIsRefused() throws Exception {
        idleUntil(() -> buyer.setups == 1);
        ProductDetails single = fetch(false, "gold.single")[0].get("gold.single");
        // A finishing activity is refused silently, with no failure callback even after idling.
        buyer.finish();
        lifecycle.launchBillingFlow(buyer, single, "user-1", "ORD-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buyer.failures.isEmpty());
    }

    @Test
    public void purchaseUpdatesReachTheCaller() throws Exception {
        idleUntil(() -> buyer.setups == 1);
        Purchase single = purchase("gold.single", false);
        // Called directly, as the billing client would call it; the one-time purchase goes to
        // consumption, so success arrives only after the looper runs.
        lifecycle.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(single));
        assertTrue("a one-time purchase is consumed first", buyer.successes.isEmpty());
        idleUntil(() -> buyer.successes.size() == 1);

        Purchase renewing = purchase(Identifiers.goldOneYear, true);
        // An auto-renewing purchase is reported at once with no idling, and successes keep the
        // order of the calls.
        lifecycle.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(renewing));
        assertEquals(Arrays.asList(single, renewing), buyer.successes);

        // An OK result with a null purchase list counts as a failure carrying the OK code.
        lifecycle.onPurchasesUpdated(result(BillingResponseCode.OK), null);
        int[] failureCodes = {BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.DEVELOPER_ERROR,
                BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.USER_CANCELED, BillingResponseCode.ERROR,
                BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingResponseCode.ITEM_ALREADY_OWNED,
                BillingResponseCode.ITEM_NOT_OWNED, BillingResponseCode.ITEM_UNAVAILABLE,
                BillingResponseCode.SERVICE_TIMEOUT, BillingResponseCode.SERVICE_UNAVAILABLE};
        List<Integer> expected = new ArrayList<>(Collections.singletonList(BillingResponseCode.OK));
        // Each listed non-OK code reaches onPurchaseFailure once, in call order, after that first
        // OK entry.
        for (int code : failureCodes) {
            lifecycle.onPurchasesUpdated(result(code), null);
            expected.add(code);
        }
        assertEquals(expected, buyer.failures);
    }

    @Test
    public void restoreConsumesOneTimeAndReportsSubscriptions() throws Exception {
        idleUntil(() -> buyer.setups == 1);
        Purchase owned = purchase("gold.single", false);
        // With owned set, PaidBillingClient lists the purchase as owned for each product type
        // query.
        TestSupport.setBillingClient(lifecycle, new PaidBillingClient(lifecycle, owned, true));
        List<Boolean> retries = new ArrayList<>();

        // The listener is called twice: the assertions expect one call with retry true, for the
        // subscriptions, and one with false, for the consumed one-time purchase.
        lifecycle.queryPurchases((billingResult, retry) -> retries.add(retry));
        idleUntil(() -> retries.size() == 2);
        assertTrue("the subscription is reported", retries.contains(true));
        assertTrue("the one-time purchase is consumed", retries.contains(false));
        // Only the one-time purchase reaches onPurchaseSuccess, and only once, even though both
        // queries return it.
        assertEquals(Collections.singletonList(owned), buyer.successes);
    }

    @Test
    public void identifiersAreKnownInAnyCase() {
        // Lookup ignores case, so the upper-cased goldOneYear is still recognised, while oneMonth
        // is not an available identifier.
        assertTrue(Identifiers.isIdentifierAvailable(Identifiers.goldOneYear.toUpperCase()));
        assertFalse(Identifiers.isIdentifierAvailable(Identifiers.oneMonth));
    }
}
