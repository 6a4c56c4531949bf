/*
 * Runs InitPlaceOrderTask, HandleTransactionTask and InsertGoldPurchaseTask against a
 * MockWebServer and checks both the requests they send and the callbacks they make. Before each
 * test both service base-URL properties point at the server, so EvrorexServices builds clients
 * aimed at it. Caller records answers as strings, and the tests compare them whole. Shutting the
 * server down mid-test covers each task's connection-failure path.
 */
package com.evrorex.googleinapp.billing.tasks;

import static com.evrorex.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evrorex.TestSupport;
import com.evrorex.googleinapp.billing.EvrorexServices;
import com.evrorex.googleinapp.billing.models.HandleTransaction;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderRequest;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderResponseNew;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OrderTasksTest {

    /** A context that takes the tasks' answers, as the purchase screen does. */
    static class Caller extends ContextWrapper implements InitPlaceOrderTask.InitPlaceOrderInterface,
            HandleTransactionTask.HandleTransactionInterface {
        final List<String> answers = new ArrayList<>();

        Caller(Context base) {
            super(base);
        }

        @Override
        public void onInitPlaceOrderCompleted(InitPlaceOrderRequest request, InitPlaceOrderResponseNew response) {
            answers.add("placed " + request.getSku() + " " + response.getOrderId());
        }

        @Override
        public void onInitPlaceOrderFailed() {
            answers.add("order failed");
        }

        @Override
        public void onHandleTransactionCompleted(Object data, JsonObject response) {
            answers.add("sent " + response);
        }

        @Override
        public void onHandleTransactionFailed(Object data) {
            answers.add("transaction failed");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Caller caller = new Caller(RuntimeEnvironment.getApplication());

    @Before
    public void pointServicesAtServer() throws Exception {
        server.start();
        // Set before any task runs, because EvrorexServices reads these properties when it builds
        // a service.
        System.setProperty(EvrorexServices.SLS_URL_PROPERTY, server.url("/").toString());
        System.setProperty(EvrorexServices.SERVICES_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private String placeOrder() throws Exception {
        // Cleared so each call returns its own first answer rather than an earlier one.
        caller.answers.clear();
        InitPlaceOrderTask task = new InitPlaceOrderTask();
        task.setContext(caller);
        // The third argument is the token, which goes into the Authorization header.
        task.execute(new InitPlaceOrderRequest("gold.single", "user-1", "Bearer t"));
        idleUntil(() -> !caller.answers.isEmpty());
        return caller.answers.get(0);
    }

    @Test
    public void placesAnOrderOrFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"true\",\"orderId\":\"ORD-7\"}"));
        assertEquals("placed gold.single ORD-7", placeOrder());
        RecordedRequest request = server.takeRequest();
        // The request hits the prodorders place-order path and carries the token as the
        // Authorization header.
        assertEquals("/prodorders/android/androidPlaceOrder", request.getPath());
        assertEquals("Bearer t", request.getHeader("Authorization"));
        // The body holds only sku and userId, because Gson leaves out the transient token.
        assertEquals("{\"sku\":\"gold.single\",\"userId\":\"user-1\"}", request.getBody().readUtf8());

        // A reply with status false counts as a failure even though the HTTP call succeeded.
        server.enqueue(new MockResponse().setBody("{\"status\":\"false\"}"));
        assertEquals("order failed", placeOrder());

        // With the server shut down the request cannot connect, and that also ends in
        // onInitPlaceOrderFailed.
        server.shutdown();
        assertEquals("order failed", placeOrder());
    }

    @Test
    public void sendsTheTransaction() throws Exception {
        Purchase purchase = TestSupport.purchase("gold.single", false);
        server.enqueue(new MockResponse().setBody("{\"status\":\"true\"}"));
        // A Purchase is sent as its original JSON, unchanged, as the body assertion shows.
        new HandleTransactionTask(caller, purchase, "Bearer t").execute();
        idleUntil(() -> !caller.answers.isEmpty());
        assertEquals("sent {\"status\":\"true\"}", caller.answers.get(0));
        RecordedRequest request = server.takeRequest();
        assertEquals("/prodorders/android/androidHandleTransaction", request.getPath());
        assertEquals("Bearer t", request.getHeader("Authorization"));
        assertEquals(purchase.getOriginalJson(), request.getBody().readUtf8());

        // An HTTP 500 reaches onHandleTransactionFailed.
        server.enqueue(new MockResponse().setResponseCode(500));
        new HandleTransactionTask(caller, purchase, "Bearer t").execute();
        idleUntil(() -> caller.answers.size() == 2);
        assertEquals("transaction failed", caller.answers.get(1));
        // Drains the failed request so the next takeRequest returns the model request.
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("{}"));
        // When a HandleTransaction model is given instead of a Purchase, Gson writes its three
        // fields in declaration order.
        new HandleTransactionTask(caller, new HandleTransaction("ORD-7", "gold.single", "tok"), "Bearer t").execute();
        // No answer is awaited here; the test checks only the body, with a timeout so it cannot
        // block.
        RecordedRequest model = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("{\"orderId\":\"ORD-7\",\"productId\":\"gold.single\",\"purchaseToken\":\"tok\"}",
                model.getBody().readUtf8());
    }

    private String insertGold(boolean testing) throws Exception {
        String[] answer = new String[1];
        // price_amount_micros 799000000 divided by one million gives the 799 that appears in the
        // answer and the form body, not the 9.99 argument.
        SkuDetails sku = new SkuDetails("{\"productId\":\"com.evrorex.gold.1month.9.99\","
                + "\"price_amount_micros\":799000000,\"price_currency_code\":\"INR\"}");
        // The last argument selects the testing endpoint; no execute call follows, so the
        // constructor starts the request.
        new InsertGoldPurchaseTask(caller, "user-1", "receipt", "uuid", "9.99", "user-1", "a@b.c", "A", "IN", sku, testing) {
            @Override
            public void onGoldTasCompleted(String flag, String price, String currency) {
                answer[0] = flag + " " + price + " " + currency;
            }
        };
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void recordsGoldPurchasesLiveAndTesting() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"flag\":\"1\"}"));
        // The flag comes from the server reply, and the price and currency come from the product
        // details.
        assertEquals("1 799 INR", insertGold(false));
        RecordedRequest live = server.takeRequest();
        assertEquals("/services/mobile/v4/nl/insert_android_ggle_iap_gold_new.php", live.getPath());
        // The body is form-encoded and carries the local price and currency.
        assertTrue(live.getBody().readUtf8().contains("and_local_price=799&and_local_cur=INR"));

        server.enqueue(new MockResponse().setBody("{\"flag\":\"0\"}"));
        assertEquals("0 799 INR", insertGold(true));
        // With testing set to true, the same call goes to the _testing variant of the script.
        assertEquals("/services/mobile/v4/nl/insert_android_ggle_iap_gold_new_testing.php", server.takeRequest().getPath());

        server.shutdown();
        // When the server is down the flag is -2 and price and currency are empty, which leaves
        // two spaces in the joined answer.
        assertEquals("-2  ", insertGold(false));
    }
}
