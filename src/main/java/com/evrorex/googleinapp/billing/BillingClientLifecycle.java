/*
 * Keeps one Play Billing client per process, reached through getInstance, and turns its callbacks
 * into calls on BillingClientSetup, BillingInterfaces and QueryPurchaseResult. The two-argument
 * createBillingClient should run before purchases start, because it registers the activity as the
 * purchase listener; a successful setup then reports onSetupCompleted and queries existing
 * purchases. One-time purchases in the PURCHASED state are consumed, and success is reported only
 * after consumption returns OK. Subscription results from queryPurchases only reach
 * onQueryPurchased. launchBillingFlow, handleBillingResult and reconnectBillingClient share
 * retryCount and isRetrying to limit reconnect attempts.
 */
package com.evrorex.googleinapp.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"Convert2Lambda", "ConstantConditions"})
public class BillingClientLifecycle implements PurchasesUpdatedListener, BillingClientStateListener {

    // Initial value of mBillingClientResponseCode until setup first succeeds.
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;
    public static final int BILLING_RESPONSE_OK = 0;

    private static final String TAG = "BillingLifecycle";
    private static final String AUTO_RENEWING = "autoRenewing";

    // volatile makes the instance created inside the synchronized block in getInstance fully
    // visible to threads that read it without locking.
    private static volatile BillingClientLifecycle INSTANCE;
    private BillingClient billingClient;
    private int billingResultCode = -5;
    private int purchaseState = -1;

    // Context used to build each BillingClient; it is fixed by the first getInstance call.
    private Application app;
    // Set only by the two-argument createBillingClient. Until then it stays null, and
    // onPurchasesUpdated's calls on it throw into that method's catch.
    BillingInterfaces billingInterfaces;

    private BillingClientSetup billingClientSetup;

    private final Set<String> processedPurchaseTokens = new HashSet<>();
    private final Object purchaseLock = new Object();
    // True while a reconnect started by reconnectBillingClient is waiting for its callback, so
    // launchBillingFlow does not start a second one.
    private boolean isRetrying = false;
    private final int MAX_RETRIES = 2;
    // Counts reconnect attempts made by launchBillingFlow. Successful launches, errors and the
    // limit case reset it to 0.
    private int retryCount = 0;

    // Set to OK only in onBillingSetupFinished and never reassigned afterwards, so a later
    // disconnect still leaves OK here.
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    // Listener from the latest queryPurchases call. Because onBillingSetupFinished calls
    // queryPurchases(null), a successful setup clears any listener registered earlier.
    private QueryPurchaseResult queryPurchaseResult;

    private BillingClientLifecycle(Application application){
        this.app = application;
    }

    // Does not call the billing client. For each purchase in the PURCHASED state it calls
    // onQueryPurchased(result, true), so two purchased subscriptions produce two callbacks, and
    // none are made when the list has no purchased entries.
    private void acknowledgePendingPurchase(BillingResult billingResult, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (queryPurchaseResult!=null){
                    queryPurchaseResult.onQueryPurchased(billingResult, true);
                }
            }
        }
    }

    // Returns null when a subscription has no offers or when building throws; launchBillingFlow
    // then stops without launching and without any listener callback.
    private BillingFlowParams buildFlowParams(ProductDetails productDetails,
                                              String obfuscatedAccountId,
                                              String obfuscatedProfileId) {
        try {
            BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails);

            if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                if (offers == null || offers.isEmpty()) {
                    Log.e(TAG, "Subscription missing offers");
                    return null;
                }
                // Always takes the first offer, so the offer order decides which base plan or
                // offer is bought.
                productParamsBuilder.setOfferToken(offers.get(0).getOfferToken());
            }

            return BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productParamsBuilder.build()))
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .setObfuscatedProfileId(obfuscatedProfileId)
                    .build();
        } catch (Exception e) {
            Log.e(TAG, "Param build failed", e);
            return null;
        }
    }

    private void consumePendingPurchase(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consumeAsync(purchase);
            }
        }
    }

    // Double-checked locking: the unlocked check avoids synchronizing on every call, and the
    // second check inside the lock stops two threads from each creating an instance. Later calls
    // ignore their argument.
    public static BillingClientLifecycle getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    // Only SERVICE_DISCONNECTED schedules a retry. It waits 1000 ms on the main looper and then
    // reconnects, and onSuccess runs the launch again. This branch reads retryCount but does not
    // increment it.
    private void handleBillingResult(BillingResult result, Runnable onSuccess) {
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                Log.d(TAG, "Flow launched successfully");
                retryCount = 0;
                break;

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Log.w(TAG, "Service disconnected - " + result.getDebugMessage());
                if (retryCount < MAX_RETRIES) {
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> reconnectBillingClient(onSuccess),
                            1000
                    );
                }
                break;

            default:
                Log.e(TAG, "Billing error: " + result.getResponseCode());
                retryCount = 0;
        }
    }

    // Uses its own state listener, so a successful reconnect runs onSuccess but not this class's
    // onBillingSetupFinished, and no purchase query or setup callback follows it.
    private void reconnectBillingClient(Runnable onSuccess) {
        isRetrying = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                isRetrying = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Reconnected successfully");
                    if (onSuccess != null) onSuccess.run();
                } else {
                    Log.e(TAG, "Reconnect failed: " + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                isRetrying = false;
                Log.w(TAG, "Service disconnected during reconnect");
            }
        });
    }

    // The result is only logged; no listener learns whether acknowledgement succeeded.
    public void acknowledgePurchase(Purchase purchase) {
        Log.d(TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.d(TAG, "acknowledgePurchase: " + responseCode + " " + debugMessage);
            }
        });
    }

    // Needs billingClient to exist; a non-OK response is logged and treated as unsupported.
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    // A consumed purchase is reported twice: onQueryPurchased with retry=false, then
    // onPurchaseSuccess with the purchase captured here. A non-OK consume result is only logged.
    public void consumeAsync(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (queryPurchaseResult != null){
                        queryPurchaseResult.onQueryPurchased(billingResult, false);
                    }
                    if (billingInterfaces!=null){
                        billingInterfaces.onPurchaseSuccess(purchase);
                    }
                }
                Log.d(TAG, "consumePurchase: " + responseCode + " " + debugMessage);
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    // Builds a client without touching billingClientSetup or billingInterfaces. queryPurchases
    // calls this when the client is not ready. Unlike the overload, it does not end an existing
    // client before replacing the field.
    public void createBillingClient() {
        Log.d(TAG, "ON_CREATE - no setup/activity passed");

        Log.v(TAG, "Creating PendingPurchasesParams with one-time and prepaid support");
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();

        Log.v(TAG, "Building BillingClient instance...");

        billingClient =
                BillingClient.newBuilder(app)
                        .setListener(this)
                        .enablePendingPurchases(pendingPurchasesParams)
                        .build();

        Log.v(TAG, "BillingClient.isReady(): " + billingClient.isReady());

        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        } else {
            Log.v(TAG, "BillingClient is already ready");
        }
    }

    // The activity must implement BillingInterfaces, or the cast throws ClassCastException. The
    // setup and listener are stored even when the ready client is reused and the method returns
    // early.
    public void createBillingClient(BillingClientSetup setup, Activity activity){
        Log.d(TAG, "ON_CREATE - with BillingClientSetup and Activity");

        billingClientSetup = setup;
        billingInterfaces = (BillingInterfaces) activity;

        if (billingClient!=null && billingClient.isReady()) {
            Log.v(TAG, "BillingClient is already ready, reusing existing instance");
            return;
        }

        // A client that was ended cannot reconnect, so a client that is not ready is ended and a
        // new one is built.
        if (billingClient != null) {
            Log.v(TAG, "BillingClient exists but not ready, calling endConnection to clean up");
            billingClient.endConnection();
        }

        Log.v(TAG, "Creating PendingPurchasesParams with one-time and prepaid support");
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();

        Log.v(TAG, "Building BillingClient instance...");
        billingClient =
                BillingClient.newBuilder(app)
                        .setListener(this)
                        .enablePendingPurchases(pendingPurchasesParams)
                        .build();

        Log.v(TAG, "BillingClient.isReady(): " + billingClient.isReady());
        Log.d(TAG, "BillingClient: Start connection...");
        // Setup completion arrives asynchronously in onBillingSetupFinished, which calls
        // onSetupCompleted on the stored setup.
        billingClient.startConnection(this);
    }

    public void destroyBillingClient() {
        Log.d(TAG, "ON_DESTROY");
        if (billingClient != null && (billingClient.getConnectionState() != BillingClient.ConnectionState.CLOSED || billingClient.getConnectionState() != BillingClient.ConnectionState.DISCONNECTED)) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }


    // Worked limit with MAX_RETRIES 2: the first call on a client that is not ready makes
    // retryCount 1 and reconnects. A second call, if still not ready, makes it 2. A third call
    // finds 2 < 2 false, logs, resets to 0 and returns, so the next call starts the cycle again.
    public void launchBillingFlow(Activity activity, ProductDetails productDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "Invalid activity state");
            return;
        }

        if (!billingClient.isReady()) {
            if (retryCount < MAX_RETRIES && !isRetrying) {
                retryCount++;
                Log.w(TAG, "Attempting reconnect (" + retryCount + "/" + MAX_RETRIES + ")");
                // On a successful reconnect this reruns the whole launch, including the activity
                // checks, because the activity may have finished while the reconnect was pending.
                reconnectBillingClient(() ->
                        launchBillingFlow(activity, productDetails, obfuscatedAccountId, obfuscatedProfileId)
                );
            } else {
                Log.e(TAG, "Max reconnection attempts reached");
                retryCount = 0;
            }
            return;
        }

        try {
            BillingFlowParams flowParams = buildFlowParams(
                    productDetails,
                    obfuscatedAccountId,
                    obfuscatedProfileId
            );

            if (flowParams == null) return;

            // An OK result here only means the purchase screen opened; the purchase outcome
            // arrives later through onPurchasesUpdated.
            BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);

            handleBillingResult(billingResult, () ->
                    launchBillingFlow(activity, productDetails, obfuscatedAccountId, obfuscatedProfileId)
            );
        } catch (Exception e) {
            Log.e(TAG, "Billing flow crashed", e);
            retryCount = 0;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Failed setup codes are only logged, so onSetupCompleted is never called for them.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            mBillingClientResponseCode = billingResult.getResponseCode();
            if (billingClientSetup != null) billingClientSetup.onSetupCompleted();
            // Passing null replaces any stored QueryPurchaseResult, so purchases found here report
            // only through billingInterfaces when consumed.
            queryPurchases(null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        try {
            Log.v(TAG, "onPurchasesUpdated called");
            
            if (billingResult == null) {
                Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
                return;
            }
        
            Log.v(TAG, "BillingResult code: " + billingResult.getResponseCode());
        
            Log.v(TAG, "Purchases: " + (purchases == null ? "null" : purchases.size()));

            int responseCode = billingResult.getResponseCode();
            // Each response code is stored here before dispatch, whichever branch runs.
            billingResultCode = responseCode;

            Log.v(TAG, "Response code changed or purchase state changed. New code: " + responseCode);

            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    // A null list with OK is reported as a failure with the null list passed on.
                    if (purchases == null) {
                        billingInterfaces.onPurchaseFailure(billingResult,purchases);
                        return;
                    }
                    // Only the first purchase decides the branch. An empty list throws
                    // IndexOutOfBoundsException, which the catch below logs.
                    purchaseState = purchases.get(0).getPurchaseState();
                    // A non-renewing PURCHASED item is consumed, and success is reported from
                    // consumeAsync's callback. Everything else goes straight to onPurchaseSuccess,
                    // including auto-renewing subscriptions and purchases still in the PENDING
                    // state.
                    if (!purchases.get(0).isAutoRenewing() && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // consumePendingPurchase walks the whole list, so every PURCHASED
                            // entry is consumed, not only the first.
                            consumePendingPurchase(purchases);
                        }
                    } else {
                        billingInterfaces.onPurchaseSuccess(purchases.get(0));
                    }
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.USER_CANCELED:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    Log.i(TAG, "onPurchasesUpdated: Failure code received: " + responseCode);
                    billingInterfaces.onPurchaseFailure(billingResult,purchases);
                    break;
                // Any code not listed above is ignored without notifying a listener.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPurchasesUpdated", e);
            // Don't crash the app
            e.printStackTrace();
        }
    }

    // Stores the listener first so consume callbacks can reach it. The queries are issued right
    // after createBillingClient, whose connection completes asynchronously.
    public void queryPurchases(QueryPurchaseResult queryPurchaseResultInterface) {
        queryPurchaseResult = queryPurchaseResultInterface;
        if (!billingClient.isReady()) {
            createBillingClient();
        }

        Log.d(TAG, "queryPurchases: INAPP");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(), (billingResult, purchases) -> {
                    // Only an OK result for one-time products leads to consumption; other codes
                    // give no callback.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        consumePendingPurchase(purchases);
                    }
                }
        );
        if (areSubscriptionsSupported()) {
            Log.d(TAG, "queryPurchases: SUBS");
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                            // An OK result reports through the stored field, and any other result
                            // reports to the argument; both use retry=true.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                acknowledgePendingPurchase(billingResult, purchases);
                            } else
                            {
                                if (queryPurchaseResultInterface!=null){
                                    queryPurchaseResultInterface.onQueryPurchased(billingResult, true);
                                }
                            }
                        }
                    }
            );
        }
    }

}
