/*
 * Mutable record that ties an order id, its product details, the Play purchase, a status and a
 * time together. Until their setters run, the order id and time are empty strings, the status is
 * -1, and the product and purchase are null.
 */
package com.evrorex.googleinapp.billing.models;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public class Order {
    private String orderID = "";
    private ProductDetails sku;
    private Purchase purchase;
    private int status = -1;
    private String time = "";

    public String getOrderID() { return orderID; }

    public Purchase getPurchase() { return purchase; }

    public ProductDetails getSku() { return sku; }

    public int getStatus() { return status; }

    public String getTime() { return time; }

    public void setOrderID(String orderID) { this.orderID = orderID; }

    public void setPurchase(Purchase purchase) { this.purchase = purchase; }

    public void setSku(ProductDetails sku) { this.sku = sku; }

    public void setStatus(int status) { this.status=status; }

    public void setTime(String time) { this.time=time; }
}
