package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

/** Test code alone: a connected billing client whose purchase flow is paid with the given purchase. */
public class PaidBillingClient extends BillingClient {
    private final PurchasesUpdatedListener listener;
    private final Purchase purchase;
    private final boolean owned;

    /** With owned, the purchase is also listed as owned for every product type. */
    public PaidBillingClient(PurchasesUpdatedListener listener, Purchase purchase, boolean owned) {
        super(listener);
        this.listener = listener;
        this.purchase = purchase;
        this.owned = owned;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        return ok;
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = owned ? Collections.singletonList(purchase) : Collections.emptyList();
        responseListener.onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases);
    }
}
