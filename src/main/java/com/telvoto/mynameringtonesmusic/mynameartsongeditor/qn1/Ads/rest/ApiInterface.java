/*
 * Retrofit endpoints of the ad server; both return the raw body for the caller to parse.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Sent as GET ads with the package name as the package query parameter.
     */
    @GET("ads")
    Call<ResponseBody> getHomeAdsData(@Query("package") String packageName);

    /**
     * Sends the app name as a form-encoded POST field.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ResponseBody> register(@Field("app") String appName);
}
