/*
 * Turns Retrofit results into ResponseCallback calls. handleResponse passes a successful body,
 * optionally mapped by a Converter, to onSuccess. For an HTTP error it reads the error body,
 * parses it as BaseResponse with the shared Gson, and hands onError an ApiResult holding the code,
 * message, error type and optional errorData. notifyFailure reports a failed request with
 * CODE_REQUEST_FAILED. initGson must run before any error response is handled, because gson starts
 * null.
 */
package com.tornedex.getxapi.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tornedex.getxapi.models.ApiResult;
import com.tornedex.getxapi.models.BaseModel;
import com.tornedex.getxapi.models.response.BaseResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseHandler {

    private static Gson gson;

    public static void initGson() {
        gson = new Gson();
    }

    /**
     * Maps the raw successful body into the value that onSuccess receives.
     */
    public interface Converter<T, R> {

        R convert(T o);
    }

    /**
     * Builds ApiResult.errorData from the raw error JSON. It is called only when that JSON has a
     * meta object.
     */
    public interface BodyParser {

        BaseModel parse(String body);
    }

    public static void notifyFailure(Call call, Throwable t, ResponseCallback responseCallback, ResultBase userData) {
        if (responseCallback != null) {
            ApiResult apiResult = new ApiResult();
            apiResult.code = ApiResult.CODE_REQUEST_FAILED;
            apiResult.message = t.getLocalizedMessage();

            responseCallback.onError(apiResult, userData);
        }
    }

    /**
     * Does nothing, not even reading the body, when responseCallback is null.
     */
    public static void handleResponse(Call call, Response response, ResponseCallback responseCallback, ResultBase userData,
                                      Converter converter, BodyParser parser) {
        if (responseCallback != null) {
            if (response.isSuccessful()) {
                // Handle suc response
                Object data = response.body();
                if (converter != null) {
                    data = converter.convert(data);
                }

                responseCallback.onSuccess(data, userData);

            } else {
                // Handle error response
                String msg = "get invalid data from service";
                String jsonStr = null;
                int code = response.code();
                ApiResult apiResult = new ApiResult();

                // onError is called from finally, so it fires once on every error path. That
                // includes exceptions not caught here, which still propagate afterward.
                try {
                    jsonStr = response.errorBody().string();
                    BaseResponse baseResponse = gson.fromJson(jsonStr, BaseResponse.class);
                    if (baseResponse != null && baseResponse.meta != null) {
                        // With meta present, the message comes from meta.errorMessage and a null
                        // or empty value becomes "". Without meta, the default message and the
                        // HTTP status stay.
                        msg = baseResponse.meta.errorMessage;
                        apiResult.errorType = baseResponse.meta.errorType;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "";
                        }
                        if (parser != null) {
                            apiResult.errorData = parser.parse(jsonStr);
                        }
                    }
                } catch (IOException e) {
                    // A failed body read replaces the HTTP status with CODE_READ_ERROR.
                    code = ApiResult.CODE_READ_ERROR;
                    msg = e.getLocalizedMessage();
                } catch (JsonSyntaxException e) {
                    // A body Gson cannot parse keeps the HTTP status and uses the raw text as the
                    // message. For example, a 502 response gives code 502 with that text.
                    msg = jsonStr;
                } finally {
                    apiResult.code = code;
                    apiResult.message = msg;
                    responseCallback.onError(apiResult, userData);
                }
            }
        }
    }

}
