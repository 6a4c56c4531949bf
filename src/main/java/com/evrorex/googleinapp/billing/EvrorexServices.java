package com.evrorex.googleinapp.billing;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the {@link ApiServices} for the order server. The base addresses are settings: the system
 * properties {@code evrorex.sls.url} (the prodorders endpoints) and {@code evrorex.services.url}
 * (the services/mobile endpoints).
 */
public class EvrorexServices {
    public static final String SLS_URL_PROPERTY = "evrorex.sls.url";
    public static final String SERVICES_URL_PROPERTY = "evrorex.services.url";

    public static ApiServices getSlsServices() {
        return create(System.getProperty(SLS_URL_PROPERTY));
    }

    public static ApiServices getNormalServices() {
        return create(System.getProperty(SERVICES_URL_PROPERTY));
    }

    private static ApiServices create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiServices.class);
    }
}
