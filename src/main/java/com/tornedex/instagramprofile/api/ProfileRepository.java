/*
 * configure fills three static fields that every call shares: one OkHttpClient, the base URL and a
 * main-thread Handler. loadMore sends a GET of users/{username} under that URL, adding
 * after={cursor} for later pages, and enqueues it. OkHttp runs the callback on a background
 * thread, so each result is posted through the handler. loadProfile is the same request without a
 * cursor.
 */
package com.tornedex.instagramprofile.api;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tornedex.instagramprofile.module.ProfileModule;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches profiles and further pages of their posts from the profile server. ProfileInitializer
 * must have configured it first. Each call reports onStart at once, on the caller's thread, and
 * then exactly one of onSuccess or onError on the main thread.
 */
public class ProfileRepository {

    public interface ProfileCallback {
        void onStart();

        void onSuccess(ProfileModule profile);

        /**
         * error is the server's message, or what went wrong on the way.
         */
        void onError(String error);
    }

    /**
     * Shared by callbacks that may run at the same time on OkHttp threads, which is fine because
     * Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();
    private static OkHttpClient client;
    private static HttpUrl serverUrl;
    private static Handler mainHandler;

    public static void configure(String url, Handler handler) {
        // Each call replaces the client and the handler. HttpUrl.parse returns null for a
        // malformed URL, and every later load then fails at serverUrl.newBuilder.
        client = new OkHttpClient();
        serverUrl = HttpUrl.parse(url);
        mainHandler = handler;
    }

    /**
     * The profile with the first page of its posts.
     */
    public static void loadProfile(String username, ProfileCallback callback) {
        loadMore(username, null, callback);
    }

    /**
     * The profile with the page of posts that follows cursor; a null cursor gives the first page.
     */
    public static void loadMore(String username, String cursor, final ProfileCallback callback) {
        // onStart runs synchronously, before the request is even built, so the caller sees it
        // before loadMore returns.
        callback.onStart();
        // addPathSegment encodes the username so it stays one segment; for example, a b becomes
        // users/a%20b.
        HttpUrl.Builder url = serverUrl.newBuilder().addPathSegment("users").addPathSegment(username);
        if (cursor != null) {
            // The builder encodes the cursor as the after query parameter.
            url.addQueryParameter("after", cursor);
        }
        Request request = new Request.Builder().url(url.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Lands here when no response arrives, for example with no connection or after a
                // timeout; getMessage may be null.
                postError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the whole body also closes it; an IOException while reading goes to
                    // the catch below.
                    String body = response.body().string();
                    // Any 2xx status counts as success, and the body must then parse as a
                    // ProfileModule.
                    if (response.isSuccessful()) {
                        // Parsed here on the background thread, so only the callback runs on the
                        // main thread; an empty body parses to null, and that null still reaches
                        // onSuccess.
                        final ProfileModule profile = gson.fromJson(body, ProfileModule.class);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(profile);
                            }
                        });
                    } else {
                        // Error answers carry {"message": "..."}; without one the status line stands in.
                        JsonObject error = gson.fromJson(body, JsonObject.class);
                        // For example, a 500 with an empty body parses to null and reports 500
                        // Internal Server Error, while a body that is not a JSON object throws a
                        // JsonParseException, which the catch reports.
                        postError(callback, error != null && error.has("message")
                                ? error.get("message").getAsString() : response.code() + " " + response.message());
                    }
                } catch (IOException | JsonParseException e) {
                    // Read and parse failures also end in onError, so each call still gets exactly
                    // one result.
                    postError(callback, e.getMessage());
                }
            }
        });
    }

    /**
     * Every error goes through here, so onError runs on the handler's thread, just as onSuccess
     * does.
     */
    private static void postError(final ProfileCallback callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
