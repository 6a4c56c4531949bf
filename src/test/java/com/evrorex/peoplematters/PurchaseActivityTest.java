/*
 * Drives PurchaseActivity end to end against the order server, which starts on a free port, with a
 * fresh billing lifecycle for each test. Each test opens the activity with a token, waits until it
 * finishes and checks the result code, plus either the log lines of each step or the amount extra.
 * The default client ends the billing flow unpaid, while swapping in PaidBillingClient right after
 * opening makes it paid.
 */
package com.evrorex.peoplematters;

import static com.evrorex.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrorex.TestSupport;
import com.evrorex.googleinapp.billing.BillingClientLifecycle;
import com.evrorex.googleinapp.billing.EvrorexServices;
import com.android.billingclient.api.PaidBillingClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private static final String PRODUCT = "com.evrorex.gold.1month.9.99";
    private HttpServer server;

    @Before
    public void startOrderServer() throws Exception {
        // Without the reset, the activity would reuse a lifecycle and client from an earlier test.
        TestSupport.resetBilling();
        server = OrderServer.start(0);
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty(EvrorexServices.SLS_URL_PROPERTY, url);
        System.setProperty(EvrorexServices.SERVICES_URL_PROPERTY, url);
    }

    @After
    public void stopOrderServer() {
        server.stop(0);
    }

    private PurchaseActivity open(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                .putExtra(PurchaseActivity.EXTRA_PRODUCT_ID, PRODUCT)
                .putExtra(PurchaseActivity.EXTRA_USER_ID, "user-1")
                .putExtra(PurchaseActivity.EXTRA_TOKEN, token);
        // setup runs onCreate, so the whole chain starts here and moves on each time the main
        // looper is idled.
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    private static boolean logged(String tag, String message) {
        // True if any log entry under the tag contains the text, so the messages may carry more
        // text around it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(message));
    }

    @Test
    public void unpaidPurchaseEndsCancelled() throws Exception {
        PurchaseActivity activity = open("Bearer t");
        idleUntil(activity::isFinishing);
        // The logs trace each step: the in-app product list, the placed order ORD-1 and the
        // launched flow, before the flow ends unpaid.
        assertTrue(logged("SkuDetails", "Final INAPP SKUs: [" + PRODUCT + "]"));
        assertTrue(logged("InitPlaceOrderTask", "Order success: ORD-1"));
        assertTrue(logged("BillingLifecycle", "Flow launched successfully"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void paidPurchaseIsSentAndEndsWithTheAmount() throws Exception {
        PurchaseActivity activity = open("Bearer t");
        BillingClientLifecycle billing = BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication());
        // The swap happens before the main looper is idled, so the flow launched later is paid at
        // once; owned false keeps the purchase out of purchase queries, and autoRenewing false
        // makes it one-time.
        TestSupport.setBillingClient(billing, new PaidBillingClient(billing, TestSupport.purchase(PRODUCT, false), false));
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The amount extra is the string 0, read from the order server's answer to the
        // transaction.
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra(PurchaseActivity.EXTRA_AMOUNT));
    }

    @Test
    public void refusedOrderEndsCancelled() throws Exception {
        // This token makes the order server refuse the order, so the chain stops before billing.
        PurchaseActivity activity = open("");
        idleUntil(activity::isFinishing);
        assertTrue(logged("InitPlaceOrderTask", "Order failed"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
