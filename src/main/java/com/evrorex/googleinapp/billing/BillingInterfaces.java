/*
 * Receives purchase outcomes, including successful consumption and failure codes.
 */
package com.evrorex.googleinapp.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingInterfaces {
    void onPurchaseSuccess(Purchase purchase);
    void onPurchaseFailure(BillingResult billingResult,List<Purchase> purchases);
}
