/*
 * Reports a completed purchase to the backend as soon as it is constructed: the constructor builds
 * an AsyncTask and starts it on the thread pool, so a subclass gets the result only through
 * onGoldTasCompleted on the main thread. The background step derives a whole-unit price and a
 * currency from the SkuDetails, then calls the testing or live endpoint with the constructor's
 * values plus the device's ANDROID_ID. If the first call throws, it retries once. A null reply
 * after these attempts is reported as flag "-2" with an empty price and currency.
 */
package com.evrorex.googleinapp.billing.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.android.billingclient.api.SkuDetails;
import com.evrorex.googleinapp.billing.ApiServices;
import com.evrorex.googleinapp.billing.EvrorexServices;
import com.evrorex.googleinapp.billing.models.Flag;

import retrofit2.Call;
import retrofit2.Response;

public abstract class InsertGoldPurchaseTask {

    /**
     * Runs on the main thread with the server's flag, or with "-2" and empty strings when no reply
     * body came back.
     */
    public abstract void onGoldTasCompleted(String flag, String price, String currency);
    /**
     * Written on the background thread and read in onPostExecute; both stay empty unless a price
     * is derived.
     */
    private String localPrice = "", localCurrency = "";


    public InsertGoldPurchaseTask(final Context context, String token, String secrete, String uuid, String amount,
                                  String userId, String email, String userName, String country,
                                  final SkuDetails skuDetails, final boolean TESTING) {

        AsyncTask<String, Void, Flag> insertGoldPurchaseTask = new AsyncTask<String, Void, Flag>() {

            @Override
            protected Flag doInBackground(String... strings) {
                String sku = skuDetails.getSku();
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                ApiServices apiServices = EvrorexServices.getNormalServices();

                // Besides choosing the endpoint, TESTING is also sent as the mode string "test" or
                // "live".
                String testingMode = TESTING ? "test" : "live";
                try {
                    // strings[1] is the secrete argument; a price is derived only when it is
                    // non-empty.
                    if(strings[1] != null && !strings[1].isEmpty() && skuDetails != null){
                        // Integer division drops the fraction: 4,990,000 micros becomes 4, so a
                        // price of 4.99 is sent as "4".
                        long amount = skuDetails.getPriceAmountMicros() / 1000000L;
                        localPrice = String.valueOf(amount);
                        localCurrency = skuDetails.getPriceCurrencyCode();
                    }

                } catch (Exception e ){
                    e.printStackTrace();
                }

                try {
                    Call<Flag> flagCall;
                    Response<Flag> response;
                    if(TESTING) {
                        // Indexes follow the array built in the constructor: 0 token, 1 secrete, 2
                        // uuid, 3 amount, 4 userId, 5 country, 6 email, 7 userName; the empty
                        // string fills the slot in between.
                        flagCall = apiServices.insertGoldPurchaseTesting(strings[0], sku, strings[1], deviceId, strings[2], "", strings[3], testingMode, strings[4], strings[5], strings[6], strings[7], localPrice, localCurrency);
                    } else {
                        flagCall = apiServices.insertGoldPurchase(strings[0], sku, strings[1], deviceId, strings[2], "", strings[3], testingMode, strings[4], strings[5], strings[6], strings[7], localPrice, localCurrency);
                    }
                    response = flagCall.execute();
                    // A non-2xx reply gives a null body, which is not retried and ends as flag
                    // "-2".
                    return response.body();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After any exception from the first attempt, the same call is made exactly
                    // once more; if that also throws, null is returned.
                    try {
                        Call<Flag> flagCall;
                        Response<Flag> flagResponse;
                        if (TESTING) {
                            flagCall = apiServices.insertGoldPurchaseTesting(strings[0], sku, strings[1], deviceId, strings[2], "", strings[3], testingMode, strings[4], strings[5], strings[6], strings[7], localPrice, localCurrency);
                        } else {
                            flagCall = apiServices.insertGoldPurchase(strings[0], sku, strings[1], deviceId, strings[2], "", strings[3], testingMode, strings[4], strings[5], strings[6], strings[7], localPrice, localCurrency);
                        }
                        flagResponse = flagCall.execute();

                        return flagResponse.body();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return null;
                    }
                }
            }

            @Override
            protected void onPostExecute(Flag flag) {
                super.onPostExecute(flag);
                if (flag != null) {
                    onGoldTasCompleted(flag.getFlag(), localPrice, localCurrency);
                } else {
                    onGoldTasCompleted("-2", "", "");
                }
            }
        };
        // The array order differs from the parameter order: country is placed before email and
        // userName, matching the indexes used in doInBackground.
        insertGoldPurchaseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{token, secrete, uuid, amount, userId, country, email, userName});
    }
}
