/*
 * Declares the backend's REST endpoints as a Retrofit interface; each method returns a Call that
 * performs the request when executed or enqueued. Every endpoint takes a value for the
 * Sesame-Signature header, and path placeholders are filled from the matching @Path argument.
 */
package com.tornedex.getxapi;

import com.tornedex.getxapi.models.request.LoginRequest;
import com.tornedex.getxapi.models.request.OfferRequest;
import com.tornedex.getxapi.models.request.RateRequest;
import com.tornedex.getxapi.models.response.ResponseGetTask;
import com.tornedex.getxapi.models.response.ResponseLogin;
import com.tornedex.getxapi.models.response.ResponseOffer;
import com.tornedex.getxapi.models.response.ResponseRate;
import com.tornedex.getxapi.models.response.ResponseSetting;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiService {

    @POST("/api/v1/user/{userId}/login")
    Call<ResponseLogin> login(@Header("Sesame-Signature") String sesameSignature, @Path("userId") String userId, @Body LoginRequest request);

    @POST("/api/v1/offer/{offerId}")
    Call<ResponseOffer> submitOffer(@Header("Sesame-Signature") String sesameSignature, @Path("offerId") String offerId,
                                    @Body OfferRequest request);

    /**
     * This path and getUserTasks' have no leading slash, so Retrofit resolves them relative to the
     * base URL's path, while the slash-prefixed paths resolve from the host root.
     */
    @POST("api/v1/task/{userId}/act")
    Call<ResponseRate> rateTask(@Header("Sesame-Signature") String sesameSignature, @Path("userId") String userId, @Body RateRequest request);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("api/v1/task/user/{masterId}")
    Call<ResponseGetTask> getUserTasks(@Header("Sesame-Signature") String sesameSignature, @Path("masterId") String masterId,
                                       @QueryMap Map<String, String> queries);

    @GET("/api/v1/settings")
    Call<ResponseSetting> getSettings(@Header("Sesame-Signature") String sesameSignature,
                                      @QueryMap Map<String, String> queries);

}
