/*
 * Submits an offer order to GetXApi, targeting either the signed-in user's profile or one of their
 * media, with the target built from AppState.profile and the order decoded from JSON by Gson. On
 * success, AppState.user is replaced by the response's user info and the new coin count is
 * broadcast before the callback gets the response meta message; on error, the callback gets the
 * error message. AppState.profile must hold a user before either submit is called.
 */
package com.teltator.chasing.animation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teltator.chasing.drawable.AppInitializer;
import com.teltator.chasing.drawable.CoinBroadcaster;
import com.teltator.chasing.login.AppState;
import com.tornedex.getxapi.GetXApi;
import com.tornedex.getxapi.models.ApiResult;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.GxResourceMedia;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxPurchase;
import com.tornedex.getxapi.models.response.ResponseOffer;
import com.tornedex.getxapi.net.ResponseCallback;
import com.tornedex.getxapi.net.ResultBase;
import com.tornedex.instagramprofile.module.MediaNode;
import com.tornedex.instagramprofile.module.User;

public class OfferSubmitter {

    public interface SubmitCallback {
        void onSuccess(String finalMessage);

        void onError(String message);
    }

    /***普通任务 Offer  Submit**/
    public static void submitOffer(final Context context, final GxService service, String service_id, String data, final SubmitCallback callback) {
        // A missing service_id, service or data returns at once, and no callback method is called.
        if (TextUtils.isEmpty(service_id) || service == null || TextUtils.isEmpty(data)) {
            return;
        }

        Gson gson = new Gson();

        // data must be JSON that maps to GxPurchase.
        final GxPurchase offerData = gson.fromJson(data, GxPurchase.class);

        //目标用户资源
       final GxResourceUser user = new GxResourceUser();

        // AppState.profile must already hold the signed-in user; its fields fill the target
        // resource.
        User u = AppState.profile.getUser();
        user.userId = u.id;
        user.username = u.username;
        user.fullName = u.fullName;
        user.profilePicUrl = u.profilePicUrl;
        // The one profile picture URL is used for all three image sizes.
        user.imageThumb = u.profilePicUrl;
        user.imageLow = u.profilePicUrl;
        user.imageHigh = u.profilePicUrl;
        // initialCount is the follower count as text, e.g. 1200 becomes 1200 as a string.
        user.initialCount = String.valueOf(u.followBy.count);
        GetXApi.getInstance(context.getApplicationContext()).requestOffer(service, user, offerData, new ResponseCallback<ResponseOffer>() {
            @Override
            public void onSuccess(ResponseOffer resp, ResultBase result) {
                // The cached user is replaced and the new coin count broadcast before the caller's
                // callback runs.
                AppState.user = resp.data.userInfo;
                CoinBroadcaster.sendCoinChange(AppInitializer.getApplication(), resp.data.userInfo.coinCount,"");
                if (callback != null) {
                    callback.onSuccess(resp.meta.errorMessage);
                }
            }

            @Override
            public void onError(ApiResult error, ResultBase result) {
                // Codes of 500 or above also go to retrySubmit; every error then reaches
                // callback.onError.
                if (error.code >= 500) {
                    retrySubmit(service, user, offerData);
                }
                if (callback != null) {
                    callback.onError(error.message);
                }
            }
        });
    }



    /***Media Offer  Submit**/
    public static void submitMediaOffer(final Context context, MediaNode media,
                                        final GxService service,
                                        String service_id,
                                        String data,
                                        final SubmitCallback callback) {
        // Same checks as submitOffer plus a non-null media; an invalid call returns without any
        // callback.
        if (TextUtils.isEmpty(service_id) || service == null || media == null || TextUtils.isEmpty(data)) {
            return;
        }

        Gson gson = new Gson();
        //目标媒体资源
        final GxResourceMedia mediaRes = new GxResourceMedia();

        // The owner fields come from the signed-in profile, not from media.user, which only
        // supplies part of mediaId.
        User u = AppState.profile.getUser();
        mediaRes.fullName = u.fullName;
        mediaRes.username = u.username;
        mediaRes.profilePicUrl = u.profilePicUrl;
        mediaRes.userId = u.id;
        mediaRes.imageHigh = media.displaySrc;
        mediaRes.imageLow = media.displaySrc;
        mediaRes.imageThumb = media.displaySrc;
        // mediaId joins the media id and its owner's id with an underscore, e.g. 123 and 456 give
        // 123_456.
        mediaRes.mediaId = media.id + "_" + media.user.id;
        // Videos are sent as type 2 and other media as type 1.
        mediaRes.mediaType = media.isVideo ? 2 : 1;
        // A view service starts from the video's view count, any other service from the like
        // count.
        mediaRes.initialCount = String.valueOf(service.isViewService()?media.videoViews:media.likes.count);
        final GxPurchase offerData = gson.fromJson(data, GxPurchase.class);
        GetXApi.getInstance(context.getApplicationContext()).requestOffer(service, mediaRes, offerData, new ResponseCallback<ResponseOffer>() {
            @Override
            public void onSuccess(ResponseOffer offer, ResultBase result) {
                // As in submitOffer, the cached user is replaced and the new coin count is broadcast.
                AppState.user = offer.data.userInfo;
                CoinBroadcaster.sendCoinChange(AppInitializer.getApplication(), offer.data.userInfo.coinCount, "");
                if (callback != null) {
                    callback.onSuccess(offer.meta.errorMessage);
                }
            }

            @Override
            public void onError(ApiResult error, ResultBase result) {
                if (error.code >= 500) {
                    retrySubmit(service, mediaRes, offerData);
                }
                if (callback != null) {
                    callback.onError(error.message);
                }
            }

        });
    }

    /**
     * Takes the shared GxResource type so both the user and the media submit paths can hand over
     * their target.
     */
    static void retrySubmit(GxService service, GxResource resource, GxPurchase offerData) {
        // No retry is performed.
    }
}
