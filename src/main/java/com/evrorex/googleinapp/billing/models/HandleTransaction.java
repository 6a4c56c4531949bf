/*
 * Holds the order ID, product ID and purchase token that HandleTransactionTask sends as a JSON
 * body under these three field names.
 */
package com.evrorex.googleinapp.billing.models;

public class HandleTransaction {
    private String orderId;
    private String productId;
    private String purchaseToken;

    public HandleTransaction(String orderId, String productId, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
