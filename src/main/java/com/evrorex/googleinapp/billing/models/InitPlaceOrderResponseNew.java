/*
 * Gson fills both fields from the order server's reply, and the order ID later goes into the
 * billing flow.
 */
package com.evrorex.googleinapp.billing.models;

public class InitPlaceOrderResponseNew {
    private String status;
    private String orderId;

    public String getStatus() { return status; }

    public String getOrderId() { return orderId; }
}
