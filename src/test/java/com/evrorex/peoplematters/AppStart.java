/*
 * Runs one purchase and one share through the app under Robolectric, printing the outcome instead
 * of asserting it. It starts the order server on a free port, aims both service URLs at it, drives
 * PurchaseActivity until it finishes and prints its result code. It then sends the share pending
 * intent as if a chooser had picked a target. Log output goes to standard output so the run can be
 * followed.
 */
package com.evrorex.peoplematters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evrorex.TestSupport;
import com.evrorex.googleinapp.billing.EvrorexServices;
import com.garvalix.model.DHShareModel;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.UtilsKt;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import orderserver.OrderServer;

/**
 * The README's start command: runs the app in Robolectric, its host here, against the order server
 * stand-in. Not a test; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Port 0 lets the system pick a free port, which is read back from the server address.
        HttpServer server = OrderServer.start(0);
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        // Set before the activity starts, because the tasks build their services from these
        // properties.
        System.setProperty(EvrorexServices.SLS_URL_PROPERTY, url);
        System.setProperty(EvrorexServices.SERVICES_URL_PROPERTY, url);
        Application app = RuntimeEnvironment.getApplication();

        Intent purchase = new Intent(app, PurchaseActivity.class)
                .putExtra(PurchaseActivity.EXTRA_PRODUCT_ID, "com.evrorex.gold.1month.9.99")
                .putExtra(PurchaseActivity.EXTRA_USER_ID, "user-1")
                .putExtra(PurchaseActivity.EXTRA_TOKEN, "Bearer user-1");
        // setup runs onCreate, which starts the billing connection and the chain of callbacks.
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup();
        // The activity finishes on every outcome, so isFinishing marks the end of the purchase.
        TestSupport.idleUntil(controller.get()::isFinishing);
        System.out.println("PurchaseActivity finished with result code " + shadowOf(controller.get()).getResultCode());
        // Destroying the activity ends its billing connection before the share part runs.
        controller.destroy();

        DHShareModel share = new DHShareModel(new UserDetails("user-1", "uuid-1", "IN", "store-1", "18", "F"),
                "article-1", "magazine-1", "pdf", "3");
        // EXTRA_CHOSEN_COMPONENT holds the target a chooser would report as picked.
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.ShareActivity"));
        // The chosen intent is the fill-in for the pending intent, so its extra is added to what
        // gets delivered.
        UtilsKt.getPendingIntent(app, share).send(app, 0, chosen);
        // A condition that is already true idles the main looper exactly once, which delivers what
        // the send posted.
        TestSupport.idleUntil(() -> true);
        server.stop(0);
    }
}
