// Stand-in for the Play Billing library's class of this name: only the members that this app calls.
// The real library cannot reach a store on this host; see README.md.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
