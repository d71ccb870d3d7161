/*
 * Sends signed requests to a remote API through a lazily built singleton that wraps a Retrofit
 * ApiService whose callbacks run on the main thread. Each public method checks its inputs, builds
 * a request, adds device and time fields, signs it, and hands the call to enqueueCall. A
 * successful login fills a UserCredential that is kept in SharedPreferences. Offer and rate
 * requests return null until that credential has an order prefix and user id. Converters run on
 * responses to save receipts, mark the rate-us task done or drop tasks, and configure must run
 * before the first getInstance because the constructor reads its values.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tornedex.getxapi.models.GxPurchase;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.UserCredential;
import com.tornedex.getxapi.models.request.BaseRequest;
import com.tornedex.getxapi.models.request.LoginRequest;
import com.tornedex.getxapi.models.request.OfferRequest;
import com.tornedex.getxapi.models.request.RateRequest;
import com.tornedex.getxapi.models.response.ResponseGetTask;
import com.tornedex.getxapi.models.response.ResponseLogin;
import com.tornedex.getxapi.models.response.ResponseOffer;
import com.tornedex.getxapi.models.response.ResponseRate;
import com.tornedex.getxapi.models.response.ResponseSetting;
import com.tornedex.getxapi.net.CallRequest;
import com.tornedex.getxapi.net.ResponseCallback;
import com.tornedex.getxapi.net.ResponseHandler;
import com.tornedex.getxapi.net.ResultBase;
import com.tornedex.getxapi.okhttp3.OkHttpClientFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class GetXApi {
    /**
     * Server root used by the Retrofit client; configure replaces it, but only the value set when
     * the singleton is first built reaches Retrofit.
     */
    private static String baseUrl = "http://api.service.example:8007";

    /**
     * Path templates are only formatted into the uri passed to signRequest; the requests
     * themselves are routed by ApiService.
     */
    private static String settingsPath = "/api/v1/settings";

    private static String loginPath = "/api/v1/user/%s/login";

    private static String disconnectPath = "/api/v1/user/%/disconnect";

    private static String userInfoPath = "/api/v1/user/%s/info";

    private static String verifyPath = "/api/v1/user/%/verify";

    private static String dailyPath = "/api/v1/user/%/daily";

    private static String dailyConfirmPath = "/api/v1/user/%/daily/confirm";

    private static String retentionPath = "/api/v1/user/%/retention";

    private static String feedUserPath = "/api/v1/feed/user/%";

    private static String feedActPath = "/api/v1/feed/%/act";

    private static String feedSkipPath = "/api/v1/feed/%/skip";

    private static String offerPath = "/api/v1/offer/%s";

    private static String taskUserPath = "/api/v1/task/user/%s";

    private static String taskActPath = "/api/v1/task/%s/act";

    private Context context;

    private static volatile GetXApi instance;

    /**
     * Loaded in the constructor, filled by a successful login and written back by saveCredential;
     * requestOffer and submitRate need its orderPrefix and userId.
     */
    private UserCredential userCredential;

    private RecordTaskManager recordTaskManager;

    private Retrofit retrofit;
    private ApiService api;

    /**
     * Passed to the OkHttp client factory at construction; in requestOffer it also lets an iap
     * purchase without a transaction id get a generated one.
     */
    private static boolean testMode = false;

    /**
     * URL given to every signRequest call; configure keeps it equal to baseUrl.
     */
    private static String currentUrl = baseUrl;

    /**
     * Order matters: the Gson used by ResponseHandler is set up before any answer can arrive, the
     * stored credential is read before a request needs it, and ReceiptManager gets its preferences
     * before requestOffer's converter can save a receipt.
     */
    private GetXApi(Context context) {
        this.context = context;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.createClient(context, testMode))
                // Answers reach the callbacks on the main thread, as Retrofit does on its own only
                // where it takes the VM for Android's.
                .callbackExecutor(new Executor() {
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        api = retrofit.create(ApiService.class);

        ResponseHandler.initGson();

        recordTaskManager = RecordTaskManager.getInstance(context);

        loadCredential();

        ReceiptManager.init(context.getApplicationContext());
    }

    /**
     * Double-checked locking on the volatile field builds the client once; the context from the
     * first call is kept, and contexts passed later are ignored.
     */
    public static GetXApi getInstance(Context context) {
        if (instance == null) {
            synchronized (GetXApi.class) {
                if (instance == null) {
                    instance = new GetXApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * fetchSettings and fetchTasks use type 0 with a query string and also pass the sorted map;
     * the body-signing methods use type 1, which passes only the URL, path and body bytes.
     */
    private String signRequest(int type, String url, String uri, String params, TreeMap<String, String> paramMap) {
        return type == 0 ?
                com.n.e.getStringB(context, type, url.getBytes(), uri.getBytes(), params.getBytes(), paramMap) :
                com.n.e.getStringB(context, type, url.getBytes(), uri.getBytes(), params.getBytes());
    }

    /**
     * Missing or empty stored JSON gives a fresh empty UserCredential, so requestOffer and
     * submitRate return null until a login succeeds.
     */
    private void loadCredential() {
        String json = context.getSharedPreferences("GETX_UserCredential",
                Context.MODE_PRIVATE).getString("GETX_UserCredential_KEY", "");
        if (TextUtils.isEmpty(json)) {
            userCredential = new UserCredential();
        } else {
            userCredential = new Gson().fromJson(json, UserCredential.class);
        }
    }

    /**
     * Body counterpart of putCommonParams; each call takes a new timestamp and request id, so it
     * must run before the body is serialized for signing.
     */
    private void fillCommonInfo(BaseRequest request) {
        if (request == null) {
            return;
        }
        request.platform = DeviceInfo.platform;
        request.appVersion = DeviceInfo.getVersionName(context);
        request.systemVersion = Build.VERSION.RELEASE;
        request.deviceModel = Build.MANUFACTURER + "_" + Build.DEVICE;
        request.lang = DeviceInfo.getLanguage(context);
        request.timestamp = currentTimestamp();
        request.requestId = RequestIdGenerator.generateRequestId();
    }

    /**
     * Changes only static values read later; once the singleton exists, its Retrofit base URL and
     * HTTP client stay fixed and only the signing URL follows the new url.
     */
    public static void configure(String url, String platform, boolean test) {
        GetXApi.baseUrl = url;
        GetXApi.currentUrl = GetXApi.baseUrl;
        GetXApi.testMode = test;
        DeviceInfo.platform = platform;
    }

    /**
     * Fill common parameters into a query-param TreeMap.
     */
    private void putCommonParams(TreeMap<String, String> params) {
        if (params == null) {
            return;
        }
        params.put("platform", DeviceInfo.platform);
        params.put("app_version", DeviceInfo.getVersionName(context));
        params.put("system_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MANUFACTURER + "_" + Build.DEVICE);
        params.put("lang", DeviceInfo.getLanguage(context));
        // timestamp and request_id are fresh on every call, and the map is then signed and sent as
        // is, so no entry may change between signing and sending.
        params.put("timestamp", currentTimestamp());
        params.put("request_id", RequestIdGenerator.generateRequestId());
    }

    /**
     * Build query string from TreeMap: key=value&key=value...
     */
    private String buildQueryString(TreeMap<String, String> params) {
        // Entries come out in the map's sorted order with values appended unencoded, e.g.
        // {lang=en, platform=android} gives "lang=en&platform=android"; a null or empty map gives
        // "".
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The map is non-empty here, so the loop always leaves one trailing '&' to drop.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * apply() writes in the background, so a read from the same preferences right after still sees
     * the new value in memory.
     */
    private void saveCredential() {
        if (userCredential != null) {
            SharedPreferences preferences = context.getSharedPreferences("GETX_UserCredential",
                    Context.MODE_PRIVATE);
            preferences.edit().putString("GETX_UserCredential_KEY",
                    new Gson().toJson(userCredential)).apply();
        }
    }

    /**
     * Create a lexicographically-sorted TreeMap for signing.
     */
    private TreeMap<String, String> newParamMap() {
        // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase
        // ones, e.g. "Z" before "a".
        return new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    private String currentTimestamp() {
        // Epoch milliseconds plus 28,800,000 ms (eight hours), as a decimal string; the time zone
        // given to Calendar does not change getTimeInMillis.
        return "" + (Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis() + 28800000L);
    }

    // ---- Enqueue helpers ----

    /** Simple enqueue: no item conversion, direct callback */
    private ResultBase enqueueSimple(boolean retry, Call call, ResponseCallback callback) {
        return enqueueCall(call, retry, callback, null, null);
    }

    /** Enqueue with a converter applied to the parsed response */
    private ResultBase enqueueWithConverter(boolean retry, Call call, ResponseCallback callback,
                                             ResponseHandler.Converter converter) {
        return enqueueCall(call, retry, callback, converter, null);
    }

    /**
     * Returns null for a null call, otherwise a CallRequest handle for the original call. A
     * transport failure is retried once with a clone when retry is set, and a second failure is
     * reported. Every HTTP response, whatever its status, goes straight to
     * ResponseHandler.handleResponse and is never retried.
     */
    private ResultBase enqueueCall(Call call, final boolean retry, final ResponseCallback callback,
                                    final ResponseHandler.Converter converter,
                                    final ResponseHandler.BodyParser parser) {
        if (call == null) return null;
        final ResultBase request = new CallRequest(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                call.request().url();
                if (retry) {
                    // A Retrofit Call can be executed only once, so the retry needs clone().
                    Call newCall = call.clone();
                    newCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable error) {
                            ResponseHandler.notifyFailure(call, error, callback, request);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            ResponseHandler.handleResponse(call, response, callback, request, converter, parser);
                        }
                    });
                } else {
                    ResponseHandler.notifyFailure(call, error, callback, request);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseHandler.handleResponse(call, response, callback, request, converter, parser);
            }
        });
        return request;
    }

    /**
     * Returns null without sending if service or resource is missing, if the service needs a
     * purchase and none is given, or if no login has stored an order prefix and user id.
     */
    public ResultBase requestOffer(GxService service, GxResource resource, GxPurchase purchase, ResponseCallback<ResponseOffer> callback) {
        if (service == null || resource == null) {
            return null;
        }

        if (service.needsPurchase() && purchase == null) {
            return null;
        }

        if (userCredential == null || TextUtils.isEmpty(userCredential.orderPrefix) || TextUtils.isEmpty(userCredential.userId)) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        TreeMap<String, String> paramMap = newParamMap();

        OfferRequest offerRequest = new OfferRequest();
        fillCommonInfo(offerRequest);

        offerRequest.paymentType = service.type;
        offerRequest.user = userCredential;
        offerRequest.service = service;
        offerRequest.resource = resource;
        offerRequest.purchase = purchase;

        // For iap the purchase's own transaction id is sent; other types get orderPrefix followed
        // by the timestamp, e.g. prefix "u42" and timestamp "1000" give "u421000".
        if (TextUtils.equals(service.type, "iap")) {
            // Test mode set temp non-null id
            if (testMode && purchase.transactionId == null) {
                // Writes the generated id back into the caller's purchase object, so the caller
                // sees it after the call.
                purchase.transactionId = String.format("%s%s", userCredential.orderPrefix, currentTimestamp());
            }
            offerRequest.transactionId = purchase.transactionId;
        } else {
            offerRequest.transactionId = String.format("%s%s", userCredential.orderPrefix, currentTimestamp());
        }

        // sign request
        String requestBody = gson.toJson(offerRequest);
        // The signature covers this path and the JSON built above with HTML escaping off, so
        // offerRequest must not change after serialization.
        String path = String.format(offerPath, service.id);
        String sign = signRequest(1, currentUrl, path, requestBody, paramMap);

        Call call = api.submitOffer(sign, service.id, offerRequest);
        return enqueueWithConverter(false, call, callback, new ResponseHandler.Converter<ResponseOffer, ResponseOffer>() {
            @Override
            public ResponseOffer convert(ResponseOffer responseOffer) {
                // The receipt is stored under its transactionId, where ReceiptManager.getReceipt
                // can find it later; responseOffer.data is read without a null check.
                if (responseOffer.data.receiptData != null) {
                    ReceiptManager.saveReceipt(responseOffer.data.receiptData);
                }
                return responseOffer;
            }
        });
    }

    /**
     * task must be non-null because task.id is read unchecked; returns null when the resource is
     * missing or the credential lacks prefix or user id.
     */
    public ResultBase submitRate(final GxTask task, GxResource resource, ResponseCallback<ResponseRate> callback) {
        if (userCredential == null || resource == null) {
            return null;
        }

        if (TextUtils.isEmpty(userCredential.orderPrefix) || TextUtils.isEmpty(userCredential.userId)) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        TreeMap<String, String> paramMap = newParamMap();

        RateRequest rateRequest = new RateRequest();
        rateRequest.resource = resource;
        rateRequest.user = userCredential;
        rateRequest.taskId = task.id;
        // A separate random id from the requestId that fillCommonInfo sets next.
        rateRequest.actRequestId = RequestIdGenerator.generateRequestId();
        fillCommonInfo(rateRequest);

        String requestBody = gson.toJson(rateRequest);
        String uri = String.format(taskActPath, userCredential.userId);
        String sign = signRequest(1, currentUrl, uri, requestBody, paramMap);

        Call call = api.rateTask(sign, userCredential.userId, rateRequest);
        // Retried once on transport failure; the converter sets SettingManager's rate-us flag when
        // the task is the rate-us task.
        return enqueueWithConverter(true, call, callback, new ResponseHandler.Converter<ResponseRate, ResponseRate>() {
            @Override
            public ResponseRate convert(ResponseRate data) {
                // Remember that the rate-us task was done
                if (task.isRateUsTask()) {
                    SettingManager.getInstance(context).markRateUsDone(userCredential.userId);
                }
                return data;
            }
        });
    }

    /**
     * A null referral is sent as an empty master_id; the same sorted map, with the Android id
     * under next_page, is both signed and sent as the query.
     */
    public ResultBase fetchSettings(String referral, ResponseCallback<ResponseSetting> callback) {
        TreeMap<String, String> queryParams = newParamMap();
        if (referral == null) {
            referral = "";
        }
        queryParams.put("master_id", referral);
        queryParams.put("next_page", DeviceInfo.getAndroidId(context));
        putCommonParams(queryParams);

        String queryString = buildQueryString(queryParams);
        String sign = signRequest(0, currentUrl, settingsPath, queryString, queryParams);
        Call call = api.getSettings(sign, queryParams);
        return enqueueSimple(true, call, callback);
    }

    /**
     * Returns null when the brief or its user id is missing; the credential is changed and saved
     * only in the converter, and only when the response reports success.
     */
    public ResultBase login(final String orderPrefix, final String nickname, final GxUserBrief userBrief, ResponseCallback<ResponseLogin> callback) {
        if (userBrief == null || TextUtils.isEmpty(userBrief.userId)) {
            return null;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        TreeMap<String, String> queryParams = userBrief.toSortedMap();
        putCommonParams(queryParams);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.brief = userBrief;
        fillCommonInfo(loginRequest);

        final String requestBody = gson.toJson(loginRequest);
        String uri = String.format(loginPath, userBrief.userId);
        String sign = signRequest(1, currentUrl, uri, requestBody, queryParams);
        Call call = api.login(sign, userBrief.userId, loginRequest);
        return enqueueWithConverter(true, call, callback, new ResponseHandler.Converter<ResponseLogin, ResponseLogin>() {
            @Override
            public ResponseLogin convert(ResponseLogin responseLogin) {
                if (responseLogin.isSuccess()) {
                    // With no orderPrefix the user id doubles as prefix, e.g. user id "u1" and
                    // username "x" give orderPrefix "u1" and nickname "x".
                    if (TextUtils.isEmpty(orderPrefix)) {
                        userCredential.orderPrefix = userBrief.userId;
                        userCredential.nickname = userBrief.username;
                    } else {
                        userCredential.orderPrefix = orderPrefix;
                        userCredential.nickname = nickname;
                    }
                    userCredential.userId = userBrief.userId;
                    userCredential.username = userBrief.username;

                    saveCredential();
                }
                return responseLogin;
            }
        });
    }

    /**
     * Returns null for an empty userId and is not retried; the converter edits
     * taskResponse.gxTasks in place, removing each task whose package RecordTaskManager.hasRecord
     * reports.
     */
    public ResultBase fetchTasks(String userId, ResponseCallback<ResponseGetTask> callback) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        TreeMap<String, String> queryParams = newParamMap();
        putCommonParams(queryParams);
        String queryString = buildQueryString(queryParams);
        String uri = String.format(taskUserPath, userId);
        String sign = signRequest(0, currentUrl, uri, queryString, queryParams);
        Call call = api.getUserTasks(sign, userId, queryParams);
        return enqueueWithConverter(false, call, callback, new ResponseHandler.Converter<ResponseGetTask, ResponseGetTask>() {
            @Override
            public ResponseGetTask convert(ResponseGetTask taskResponse) {
                ArrayList<GxTask> tasks = taskResponse.gxTasks;
                if (tasks != null && !tasks.isEmpty()) {
                    // With [A, B, C] and A recorded, A is removed at index 0, B shifts to index 0,
                    // and i-- makes the next pass check index 0 again instead of skipping B.
                    for (int i=0; i<tasks.size(); i++) {
                        GxTask element = tasks.get(i);
                        if (recordTaskManager.hasRecord(element.packageName)) {
                            tasks.remove(element);
                            // the next task has moved into this index
                            i--;
                        }
                    }
                }
                return taskResponse;
            }
        });
    }
}
