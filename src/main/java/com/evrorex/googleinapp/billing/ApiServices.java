/*
 * Retrofit declarations for the purchase-recording backend calls. Three form-encoded endpoints
 * take the same fourteen fields and return a Flag, differing only in their paths. The JSON
 * endpoints send an Authorization header and either a raw JsonObject or a typed model as the body.
 * Paths that start with a slash resolve from the host root, while the handleTransactionRequest
 * path has no leading slash and so resolves relative to the base URL's own path.
 */
package com.evrorex.googleinapp.billing;

import com.google.gson.JsonObject;
import com.evrorex.googleinapp.billing.models.Flag;
import com.evrorex.googleinapp.billing.models.HandleTransaction;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderRequest;
import com.evrorex.googleinapp.billing.models.InitPlaceOrderResponseNew;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiServices {

    @FormUrlEncoded
    @POST("/services/mobile/v4/nl/insert_android_ggle_iap_gold_new_test.php")
    Call<Flag> insertGoldPurchaseTest(@Field("user_id") String user_id,
                                  @Field("identifier") String identifier,
                                  @Field("payment_reciept") String payment_reciept,
                                  @Field("device_id") String device_id,
                                  @Field("gold_type") String goldType,
                                  @Field("price") String price,
                                  @Field("country") String country,
                                  @Field("mode") String mode,
                                  @Field("source") String source,
                                  @Field("imei") String imei,
                                  @Field("dev_type") String dev_type,
                                  @Field("dev_model") String dev_model,
                                  @Field("and_local_price") String and_local_price,
                                  @Field("and_local_cur") String and_local_cur);


    /**
     * Same field set and Flag response as insertGoldPurchaseTest, posted to a different path; keep
     * the fourteen fields in step across all three form methods.
     */
    @FormUrlEncoded
    @POST("/services/mobile/v4/nl/insert_android_ggle_iap_gold_new.php")
    Call<Flag> insertGoldPurchase(@Field("user_id") String user_id,
                                  @Field("identifier") String identifier,
                                  @Field("payment_reciept") String payment_reciept,
                                  @Field("device_id") String device_id,
                                  @Field("gold_type") String goldType,
                                  @Field("price") String price,
                                  @Field("country") String country,
                                  @Field("mode") String mode,
                                  @Field("source") String source,
                                  @Field("imei") String imei,
                                  @Field("dev_type") String dev_type,
                                  @Field("dev_model") String dev_model,
                                  @Field("and_local_price") String and_local_price,
                                  @Field("and_local_cur") String and_local_cur);


    /**
     * Third variant with identical fields; only the endpoint path differs from the two methods
     * above.
     */
    @FormUrlEncoded
    @POST("/services/mobile/v4/nl/insert_android_ggle_iap_gold_new_testing.php")
    Call<Flag> insertGoldPurchaseTesting(@Field("user_id") String user_id,
                                         @Field("identifier") String identifier,
                                         @Field("payment_reciept") String payment_reciept,
                                         @Field("device_id") String device_id,
                                         @Field("gold_type") String goldType,
                                         @Field("price") String price,
                                         @Field("country") String country,
                                         @Field("mode") String mode,
                                         @Field("source") String source,
                                         @Field("imei") String imei,
                                         @Field("dev_type") String dev_type,
                                         @Field("dev_model") String dev_model,
                                         @Field("and_local_price") String and_local_price,
                                         @Field("and_local_cur") String and_local_cur);

    /**
     * Overloaded with the method below on the same path. This one posts a hand-built JsonObject,
     * so the caller controls every key.
     */
    @Headers("Content-Type: application/json")
    @POST("prodorders/android/androidHandleTransaction")
    Call<JsonObject> handleTransactionRequest(@Header("Authorization") String authHeader, @Body JsonObject handleTransaction);

    /**
     * Typed overload: the HandleTransaction model is serialized to JSON by the Retrofit converter,
     * and the response is still an untyped JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("prodorders/android/androidHandleTransaction")
    Call<JsonObject> handleTransactionRequest(@Header("Authorization") String authHeader, @Body HandleTransaction handleTransaction);

    /**
     * Leading slash means this path ignores any path segment in the base URL, unlike
     * handleTransactionRequest; the response is deserialized into InitPlaceOrderResponseNew.
     */
    @Headers("Content-Type: application/json")
    @POST("/prodorders/android/androidPlaceOrder")
    Call<InitPlaceOrderResponseNew> initPlaceOrder(@Header("Authorization") String authHeader, @Body InitPlaceOrderRequest initPlaceOrderRequest);
}
