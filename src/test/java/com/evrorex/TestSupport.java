/*
 * Shared helpers for the Robolectric tests: they drive the main looper while background work
 * finishes, swap private state of the billing lifecycle by reflection, and build purchases from
 * JSON. Tests call resetBilling before creating a lifecycle so that none of them sees a client
 * left over from another test.
 */
package com.evrorex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evrorex.googleinapp.billing.BillingClientLifecycle;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until done holds: background work (AsyncTask, HTTP) comes back later. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline, so a condition that is never met fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs the callbacks that background threads have already posted, and
            // only then is the condition checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // A short sleep lets background threads make progress between idles.
            Thread.sleep(10);
        }
    }

    /** The lifecycle is a process-wide singleton; each test starts with a new one. */
    public static void resetBilling() throws ReflectiveOperationException {
        // Clearing the static INSTANCE field makes the next getInstance build a new lifecycle.
        field(BillingClientLifecycle.class, "INSTANCE").set(null, null);
    }

    public static void setBillingClient(BillingClientLifecycle lifecycle, BillingClient client) throws ReflectiveOperationException {
        // Replaces the private billingClient field, so calls made through the lifecycle reach the
        // given client.
        field(BillingClientLifecycle.class, "billingClient").set(lifecycle, client);
    }

    public static Purchase purchase(String productId, boolean autoRenewing) throws Exception {
        // The purchase token is token- followed by the product ID; the lifecycle tests show that
        // with autoRenewing false the purchase is consumed before it is reported.
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-"
                + productId + "\",\"purchaseState\":0,\"autoRenewing\":" + autoRenewing + "}", "signature");
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
