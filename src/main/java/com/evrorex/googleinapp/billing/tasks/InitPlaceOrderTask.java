/*
 * Asks the backend to open an order for an InitPlaceOrderRequest on a background thread and tells
 * a listener on the main thread whether it worked. setContext must run before execute for any
 * callback to happen; it casts the Context to InitPlaceOrderInterface. doInBackground keeps the
 * first request in a field so onPostExecute can hand it back along with the response. Success
 * needs a non-null body whose status equals "true" ignoring case, and everything else, including
 * exceptions and error replies, counts as failure.
 */
package com.evrorex.googleinapp.billing.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evrorex.googleinapp.billing.ApiServices;
import com.evrorex.googleinapp.billing.EvrorexServices;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderRequest;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderResponseNew;

import retrofit2.Call;
import retrofit2.Response;

public class InitPlaceOrderTask extends AsyncTask<InitPlaceOrderRequest, Void, InitPlaceOrderResponseNew> {
    private static final String TAG = "InitPlaceOrderTask";

    private InitPlaceOrderInterface initPlaceOrderInterface;
    /**
     * Set on the background thread and read in onPostExecute; AsyncTask runs these in order, so
     * the callback sees the request that was sent.
     */
    private InitPlaceOrderRequest request;

    @Override
    protected InitPlaceOrderResponseNew doInBackground(InitPlaceOrderRequest... requests) {
        try {
            Log.v(TAG, "doInBackground: Starting InitPlaceOrder call");
            // Only the first request is used; calling execute with no arguments throws here, and
            // the catch turns that into a null result.
            request = requests[0];

            ApiServices apiServices = EvrorexServices.getSlsServices();
            Log.v(TAG, "Sending InitPlaceOrderRequest to server. SKU: " + request.getSku() + ", UserID: " + request.getUserId());

            // The request supplies its own auth token as well as serving as the body.
            Call<InitPlaceOrderResponseNew> call = apiServices.initPlaceOrder(request.getToken(), request);
            Response<InitPlaceOrderResponseNew> response = call.execute();

            Log.v(TAG, "InitPlaceOrder response received. HTTP Status: " + (response != null ? response.code() : "null"));
            return response.body();
        } catch (Exception e) {
            Log.e(TAG, "Exception in doInBackground: ", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(InitPlaceOrderResponseNew initPlaceOrderResponse) {
        super.onPostExecute(initPlaceOrderResponse);
        Log.v(TAG, "onPostExecute: Processing server response...");

        // "TRUE" or "true" succeeds, while "false" or a missing status fails; putting the literal
        // first means a null status returns false instead of throwing.
        if (initPlaceOrderResponse != null && "true".equalsIgnoreCase(initPlaceOrderResponse.getStatus())) {
            Log.v(TAG, "Order success: " + initPlaceOrderResponse.getOrderId());
            if (initPlaceOrderInterface != null) {
                initPlaceOrderInterface.onInitPlaceOrderCompleted(request, initPlaceOrderResponse);
            }

        } else {
            Log.e(TAG, "Order failed or response null");
            if (initPlaceOrderInterface != null) {
                initPlaceOrderInterface.onInitPlaceOrderFailed();
            }
        }
    }

    /**
     * Throws ClassCastException if the Context does not implement InitPlaceOrderInterface, and the
     * log line throws on a null context.
     */
    public void setContext(Context context) {
        initPlaceOrderInterface = (InitPlaceOrderInterface) context;
        Log.v(TAG, "Context set: " + context.getClass().getSimpleName());
    }

    // Callback interface to notify listener when order completes or fails
    public interface InitPlaceOrderInterface {
        void onInitPlaceOrderCompleted(InitPlaceOrderRequest initPlaceOrderRequest, InitPlaceOrderResponseNew initPlaceOrderResponseNew);
        void onInitPlaceOrderFailed();
    }
}
