/*
 * Drives one purchase as a chain of callbacks, where each step starts from the previous one's
 * answer: billing setup, then the product lookup, then the order task, then the billing flow, then
 * the transaction task. The activity registers itself with the shared billing lifecycle for setup
 * and purchase events, and it also hands itself to both tasks as their listener. The only state
 * carried between steps is the fetched product details and the three intent extras. Every failure
 * callback, and a missing product, goes straight to end.
 */
package com.evrorex.peoplematters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evrorex.googleinapp.billing.BillingClientLifecycle;
import com.evrorex.googleinapp.billing.BillingClientSetup;
import com.evrorex.googleinapp.billing.BillingInterfaces;
import com.evrorex.googleinapp.billing.SkuDetailsFetch;
import com.evrorex.googleinapp.billing.SkuDetailsListInterface;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderRequest;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderResponseNew;
import com.evrorex.googleinapp.billing.tasks.HandleTransactionTask;
import com.evrorex.googleinapp.billing.tasks.InitPlaceOrderTask;
import com.garvalix.utils.UtilsKt;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Buys one product: connects to billing, fetches the product's details, places the order with the
 * order server, launches the billing flow and sends the purchase to the server. It ends with
 * RESULT_OK and the amount in {@link #EXTRA_AMOUNT}, or RESULT_CANCELED on any failure.
 */
public class PurchaseActivity extends Activity implements BillingClientSetup, BillingInterfaces,
        SkuDetailsListInterface, InitPlaceOrderTask.InitPlaceOrderInterface,
        HandleTransactionTask.HandleTransactionInterface {

    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_AMOUNT = "amount";

    /**
     * Shared lifecycle from getInstance; this activity only borrows it and ends its connection in
     * onDestroy.
     */
    private BillingClientLifecycle billing;
    private String productId;
    private String userId;
    private String token;
    /**
     * Set in skuDetailsList and read in onInitPlaceOrderCompleted, because the billing flow needs
     * the details only after the server has placed the order.
     */
    private ProductDetails productDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        token = getIntent().getStringExtra(EXTRA_TOKEN);
        billing = BillingClientLifecycle.getInstance(getApplication());
        // Passing this twice makes the activity both the setup listener and the receiver of
        // purchase results.
        billing.createBillingClient(this, this);
    }

    @Override
    protected void onDestroy() {
        billing.destroyBillingClient();
        super.onDestroy();
    }

    @Override
    public void onSetupCompleted() {
        // Asks for the in-app details of the single product; subscriptions are not queried here.
        new SkuDetailsFetch().querySkuDetails(billing.getBillingClient(), productId, this);
    }

    @Override
    public void skuDetails(SkuDetails skuDetails) {
    }

    @Override
    public void skuDetailsList(Map<String, ProductDetails> skuDetailsList, Map<String, ProductDetails> skuDetailsSub) {
        // Only the in-app map is searched, so a product known only as a subscription also ends
        // cancelled.
        productDetails = skuDetailsList.get(productId);
        if (productDetails == null) {
            end(RESULT_CANCELED, null);
            return;
        }
        InitPlaceOrderTask task = new InitPlaceOrderTask();
        // The task reports its answer through this context, which implements
        // InitPlaceOrderInterface.
        task.setContext(this);
        task.execute(new InitPlaceOrderRequest(productId, userId, token));
    }

    @Override
    public void onInitPlaceOrderCompleted(InitPlaceOrderRequest initPlaceOrderRequest, InitPlaceOrderResponseNew initPlaceOrderResponseNew) {
        // The server's order ID is handed to the billing flow together with the user ID.
        billing.launchBillingFlow(this, productDetails, userId, initPlaceOrderResponseNew.getOrderId());
    }

    @Override
    public void onInitPlaceOrderFailed() {
        end(RESULT_CANCELED, null);
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        new HandleTransactionTask(this, purchase, token).execute();
    }

    @Override
    public void onPurchaseFailure(BillingResult billingResult, List<Purchase> purchases) {
        end(RESULT_CANCELED, null);
    }

    @Override
    public void onHandleTransactionCompleted(Object data, JsonObject response) {
        end(RESULT_OK, new Intent().putExtra(EXTRA_AMOUNT, UtilsKt.getAmountFromPurchaseResponse(response)));
    }

    @Override
    public void onHandleTransactionFailed(Object data) {
        end(RESULT_CANCELED, null);
    }

    private void end(int resultCode, Intent data) {
        // setResult must come before finish, or the caller would not receive the result.
        setResult(resultCode, data);
        finish();
    }
}
