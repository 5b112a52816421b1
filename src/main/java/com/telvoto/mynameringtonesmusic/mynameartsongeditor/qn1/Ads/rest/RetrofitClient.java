package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public final class RetrofitClient {

    // The ad server; tests point it at a local server
    public static String baseUrl = "http://ads-server.example/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // Callbacks touch views: deliver them on the main thread
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
