/*
 * Looks up Google Play Billing product details, either for one in-app product or for a list of
 * subscriptions, and receives the asynchronous answer on itself as the listener. Each query method
 * stores the caller's SkuDetailsListInterface in a shared field before it starts the query, and
 * onProductDetailsResponse later reads that field, so every response goes to the listener set most
 * recently. On an OK response the returned details are split by product type into two maps keyed
 * by product id and passed to skuDetailsList. On any other response code only a warning is logged
 * and the listener is not called.
 */
package com.evrorex.googleinapp.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuDetailsFetch implements ProductDetailsResponseListener{
    private static final String TAG = "SkuDetails";

    /**
     * Written by both query methods and read in the callback, so a query started before an earlier
     * one answers redirects both answers to the newer listener.
     */
    private SkuDetailsListInterface skuDetailsListInterface;

    /**
     * Builds a request for a single INAPP product and starts it; the result arrives later in
     * onProductDetailsResponse, not as a return value.
     */
    public void querySkuDetails(BillingClient billingClient, String productId, SkuDetailsListInterface skuDetailsListInterface){
            Log.d(TAG,"querySkuDetails");
            this.skuDetailsListInterface = skuDetailsListInterface;

            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP).build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    public void querySkuDetailsListSub(BillingClient billingClient, List<String> productIdList, SkuDetailsListInterface skuDetailsListInterface) {
        Log.d(TAG,"querySkuDetails");
        this.skuDetailsListInterface = skuDetailsListInterface;
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        // Adds one SUBS entry per id, in list order, to the same request, so all of the
        // subscriptions come back together in one callback.
        for(int i=0 ; i<productIdList.size() ; i++) {
            String productId = productIdList.get(i);
            productList.add(QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS).build());
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        Log.i(TAG,"querySkuDetailsAsync");
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                         @NonNull QueryProductDetailsResult queryProductDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Log.v(TAG, "BillingResult Code: " + responseCode);
        Log.v(TAG, "BillingResult DebugMessage: " + debugMessage);

        // Only OK passes results on; any other code logs and returns, so a caller waiting on
        // skuDetailsList gets no call when the query fails.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);

            Map<String, ProductDetails> skuDetailsInApp = new HashMap<>();
            Map<String, ProductDetails> skuDetailsSubs = new HashMap<>();

            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
            // Unfetched products are only counted in the log and appear in neither map.
            List<?> unfetchedProductList = queryProductDetailsResult.getUnfetchedProductList();

            Log.v(TAG, "Received ProductDetails count: " + productDetailsList.size());
            Log.v(TAG, "Unfetched Products count: " + unfetchedProductList.size());

            for (ProductDetails productDetails : productDetailsList) {
                Log.v(TAG, "Processing SKU: " + productDetails.getProductId() + ", Type: " + productDetails.getProductType());

                // Products whose type is neither INAPP nor SUBS are dropped, and a repeated id
                // overwrites the earlier entry. Example: querying ["a","b"] as SUBS and receiving
                // both gives an empty INAPP map and a SUBS map with keys a and b.
                if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
                    skuDetailsInApp.put(productDetails.getProductId(), productDetails);
                } else if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    skuDetailsSubs.put(productDetails.getProductId(), productDetails);
                }
            }

            Log.v(TAG, "Final INAPP SKUs: " + skuDetailsInApp.keySet());
            Log.v(TAG, "Final SUBS SKUs: " + skuDetailsSubs.keySet());

            // Both maps are always passed, even when one is empty; a single-product INAPP query
            // always yields an empty subscription map.
            skuDetailsListInterface.skuDetailsList(skuDetailsInApp, skuDetailsSubs);
        }  else {
            Log.w(TAG, "ProductDetails query failed. Response code: " + responseCode + ", message: " + debugMessage);
        }
    }
}
