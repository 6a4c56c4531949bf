/*
 * Input for placing an order with the server: Gson serializes only sku and userId into the body
 * because transient fields are skipped, so the token never appears there.
 */
package com.evrorex.googleinapp.billing.models;

public class InitPlaceOrderRequest {
    private String sku;
    private String userId;
    // Sent as the Authorization header, not in the body.
    private transient String token;

    public InitPlaceOrderRequest(String sku, String userId, String token) {
        this.sku = sku;
        this.userId = userId;
        this.token = token;
    }

    public String getSku() { return sku; }

    public String getUserId() { return userId; }

    public String getToken() { return token; }
}
