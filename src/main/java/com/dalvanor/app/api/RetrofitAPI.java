package com.dalvanor.app.api;

import com.dalvanor.app.utils.Constants;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RetrofitAPI {
    /**
     * Constants.baseUrl is read at each call, so the site's address can be changed at runtime.
     */
    public static JsonAPI jsonAPI() {
        // Each call builds a new Retrofit and proxy, so a JsonAPI already returned keeps the
        // address it was built with.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(JsonAPI.class);
    }
}
