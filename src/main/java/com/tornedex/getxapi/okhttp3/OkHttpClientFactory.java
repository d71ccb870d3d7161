/*
 * createClient ignores both context and testMode and builds a separate new OkHttpClient on every
 * call.
 */
package com.tornedex.getxapi.okhttp3;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client that GetXApi hands to Retrofit. OkHttp's defaults serve both modes.
 */
public class OkHttpClientFactory {

    public static OkHttpClient createClient(Context context, boolean testMode) {
        return new OkHttpClient();
    }
}
