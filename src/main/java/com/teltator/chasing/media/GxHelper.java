/*
 * Static helpers that connect the app's shared AppState to the GetXApi backend. login registers
 * the stored user id, submitRate reports a completed task with a resource built from the loaded
 * profile, and fetchTask stores the returned task list. Results come back through the
 * ResponseCallback methods, which write AppState fields (user, isRefreshing, offers) and then
 * notify the optional caller callbacks. submitRate needs AppState.profile to be loaded, because
 * buildResource reads it.
 */
package com.teltator.chasing.media;

import android.content.Context;

import com.teltator.chasing.drawable.CoinBroadcaster;
import com.teltator.chasing.login.AppState;
import com.powerad.tags.R;
import com.tornedex.getxapi.GetXApi;
import com.tornedex.getxapi.models.ApiResult;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.response.ResponseGetTask;
import com.tornedex.getxapi.models.response.ResponseLogin;
import com.tornedex.getxapi.models.response.ResponseRate;
import com.tornedex.getxapi.net.ResponseCallback;
import com.tornedex.getxapi.net.ResultBase;
import com.tornedex.instagramprofile.module.User;

public class GxHelper {

   /**
    * profilePicUrl and all three image sizes get the same picture url, and initialCount is the
    * follower count as text. A null AppState.profile throws a NullPointerException here.
    */
   public static GxResource buildResource() {
        GxResourceUser resource = new GxResourceUser();
        User user = AppState.profile.getUser();
        resource.userId = user.id;
        resource.username = user.username;
        resource.fullName = user.fullName;
        resource.profilePicUrl = user.profilePicUrl;
        resource.imageThumb = user.profilePicUrl;
        resource.imageLow = user.profilePicUrl;
        resource.imageHigh = user.profilePicUrl;
        resource.initialCount = String.valueOf(user.followBy.count);
        return resource;
    }

    /**
     * The method is synchronized on the class. This serialises only the building and sending of
     * the request, not the callbacks.
     */
    public static synchronized void login(final Context context) {
        GxUserBrief gsUserBrief = new GxUserBrief();
        gsUserBrief.isPrivate = false;
        gsUserBrief.followerCount = 0;
        gsUserBrief.followingCount = 0;
        // Only the ids carry data; masterId and userId both get the stored user id, and the other
        // fields are blank or zero.
        gsUserBrief.fullname = "";
        gsUserBrief.masterId = AppState.getUserId(context);
        gsUserBrief.username = "";
        gsUserBrief.mediaCount = 0;
        gsUserBrief.profilePicUrl = "";
        gsUserBrief.userId = AppState.getUserId(context);
        // The flag is cleared before the request and set true only in onSuccess, so after a
        // response it tells whether login succeeded.
        AppState.isRefreshing = false;
        GetXApi.getInstance(context).login(AppState.getUserId(context), "",
                gsUserBrief, new ResponseCallback<ResponseLogin>() {
                    @Override
                    public void onError(ApiResult apiResult, ResultBase resultBase) {
                        AppState.isRefreshing = false;
                    }

                    @Override
                    public void onSuccess(ResponseLogin responseLogin, ResultBase resultBase) {
                        AppState.isRefreshing = true;
                        // The server's user object replaces AppState.user.
                        AppState.user = responseLogin.gsUser;
                    }
                });
    }

    public static void submitRate(final Context context, final GxTask task, final RateCallback callback){
        // buildResource runs at submission time, so it sends the profile as it is at that moment.
        GetXApi.getInstance(context).submitRate(task, buildResource(), new ResponseCallback<ResponseRate>() {
            @Override
            public void onSuccess(ResponseRate responseRate, ResultBase resultBase) {
                AppState.user = responseRate.gxUser;
                // The new coin total is broadcast together with a message formatted from
                // msg_task_reward and the task's reward value.
                CoinBroadcaster.sendCoinChange(context,responseRate.gxUser.coinCount,String.format(context.getString(R.string.msg_task_reward),task.reward));
                if (callback != null ) callback.onRated(task);
            }

            @Override
            public void onError(ApiResult apiResult, ResultBase resultBase) {
                // Only the message text of the ApiResult reaches the caller.
                if (callback != null ) callback.onError(apiResult.message);
            }
        });
    }


    /**
     * The result always comes through the callback; the returned true does not report success.
     */
    public static boolean fetchTask(final Context context, final TaskCallback callback){
        GetXApi.getInstance(context).fetchTasks(AppState.getUserId(context), new ResponseCallback<ResponseGetTask>() {
            @Override
            public void onSuccess(ResponseGetTask responseGetTask, ResultBase resultBase) {
                // The fetched list replaces AppState.offers as a whole.
                AppState.offers = responseGetTask.gxTasks;
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onError(ApiResult apiResult, ResultBase resultBase) {
                if (callback != null ) callback.onError(apiResult.message);


            }
        });
        return true;
    }

    public interface TaskCallback{
        void  onError(String errorMessage);
        /**
         * This is called after AppState.offers has been updated, so listeners can read it
         * directly.
         */
        void onComplete();

    }

    public interface RateCallback {
        void onError(String errorMessage);
        /**
         * This receives the same task object that was passed to submitRate.
         */
        void onRated(GxTask task);
    }
}
