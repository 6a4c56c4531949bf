/*
 * Callback contract for product-detail lookups; SkuDetailsFetch calls only skuDetailsList, passing
 * separate in-app and subscription maps keyed by product id.
 */
package com.evrorex.googleinapp.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public interface SkuDetailsListInterface {
    public void skuDetails(SkuDetails skuDetails);
    public void skuDetailsList(Map<String, ProductDetails> skuDetailsList, Map<String, ProductDetails> skuDetailsSub);
}
