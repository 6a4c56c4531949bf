// Stand-in for the Play Billing library's class of this name: only the members that this app calls.
// The real library cannot reach a store on this host; see README.md.
// This client connects, lists the products asked for and answers unpaid: nothing is owned,
// and every purchase flow ends with the user not paying.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are dropped and build does not need this call, whereas the Play Billing
         * builder throws IllegalArgumentException when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Setup always succeeds one main-looper turn later and onBillingServiceDisconnected is never
     * called, while the real client can fail to connect or lose the connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTING;
        handler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "Connected"));
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    /**
     * Any feature name counts as supported once connected, whereas the real client answers
     * FEATURE_NOT_SUPPORTED for features the device lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return readyResult(feature);
    }

    /**
     * Any non-empty token is acknowledged while connected, while the real client checks the token
     * against the store.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = tokenResult(params.purchaseToken);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = tokenResult(params.purchaseToken);
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = readyResult("billing flow");
        if (result.getResponseCode() == BillingResponseCode.OK) {
            handler.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "The user did not pay"), null));
        }
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = readyResult("purchases of type " + params.productType);
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, Collections.emptyList()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult result = readyResult("product details");
        List<ProductDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(result, new QueryProductDetailsResult(details)));
    }

    private BillingResult readyResult(String what) {
        return isReady() ? result(BillingResponseCode.OK, what)
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private BillingResult tokenResult(String purchaseToken) {
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Purchase token is missing");
        }
        return readyResult(purchaseToken);
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
