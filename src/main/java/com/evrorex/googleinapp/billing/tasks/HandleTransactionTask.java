/*
 * Sends a purchase to the backend on a background thread and reports the outcome to the Context
 * that built the task, which must implement HandleTransactionInterface or the constructor's cast
 * throws ClassCastException. The two constructors pick the request body: one takes a Play Purchase
 * and sends its original JSON parsed into a JsonObject, the other sends a HandleTransaction model.
 * doInBackground runs the call synchronously, and onPostExecute then calls back on the main
 * thread, only for tasks built from a Purchase.
 */
package com.evrorex.googleinapp.billing.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evrorex.googleinapp.billing.ApiServices;
import com.evrorex.googleinapp.billing.EvrorexServices;
import com.evrorex.googleinapp.billing.models.HandleTransaction;

import retrofit2.Call;
import retrofit2.Response;

public class HandleTransactionTask extends AsyncTask<String, Void, JsonObject> {
    private HandleTransactionInterface handleTransactionInterface;
    private Purchase request;
    private String token = "";

    private HandleTransaction handleTransaction;
    private JsonObject purchaseJson;

    public HandleTransactionTask(Context context, Purchase request, String token) {
        this.handleTransactionInterface = (HandleTransactionInterface) context;
        this.request = request;
        this.token = token;
    }

    @Override
    protected JsonObject doInBackground(String... strings) {
        try {
            ApiServices apiServices = EvrorexServices.getSlsServices();
            Response<JsonObject> objectResponse;
            // A non-null request selects the Purchase path; the HandleTransaction constructor
            // leaves request null, so those tasks take the else branch.
            if(request != null){
                purchaseJson = new Gson().fromJson(request.getOriginalJson(), JsonObject.class);
                Log.e("purchaseJson", purchaseJson.toString());
                Call<JsonObject> jsonObjectCall = apiServices.handleTransactionRequest(token, purchaseJson);
                objectResponse = jsonObjectCall.execute();
            }else {
                Call<JsonObject> jsonObjectCall = apiServices.handleTransactionRequest(token, handleTransaction);
                objectResponse = jsonObjectCall.execute();
            }
            // A non-2xx reply gives a null body under Retrofit, and any thrown exception also
            // returns null, so both look the same to onPostExecute.
            return objectResponse.body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JsonObject jsonElement) {
        super.onPostExecute(jsonElement);
        // Tasks built from a HandleTransaction have a null request, so neither callback runs for
        // them.
        if(request != null) {
            // A null body, from an error reply or an exception, reports failure with the same
            // Purchase so the caller can retry it.
            if (jsonElement != null && handleTransactionInterface != null) {
                handleTransactionInterface.onHandleTransactionCompleted(request, jsonElement);
            } else {
                if (handleTransactionInterface != null)
                    handleTransactionInterface.onHandleTransactionFailed(request);
            }
        }
    }

    public interface HandleTransactionInterface{
        void onHandleTransactionCompleted(Object data, JsonObject response);
        void onHandleTransactionFailed(Object data);
    }

    public HandleTransactionTask(Context context, HandleTransaction handleTransaction, String token) {
        this.handleTransactionInterface = (HandleTransactionInterface) context;
        this.handleTransaction = handleTransaction;
        this.token = token;
    }
}
