/*
 * Reports a purchase-query or consume outcome, with a retry flag.
 */
package com.evrorex.googleinapp.billing;

import com.android.billingclient.api.BillingResult;

public interface QueryPurchaseResult {
    void onQueryPurchased(BillingResult billingResult, boolean retry);
}
