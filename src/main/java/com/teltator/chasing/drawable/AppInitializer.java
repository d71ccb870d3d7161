/*
 * Startup wiring for the app. It keeps the Application in a static field for code that has no
 * context of its own, such as NativeAdCache. init stores the application first, then configures
 * the remote API, fetches feature settings, logs in, fetches tasks, and sets up analytics and push
 * registration. Incoming push messages become local broadcasts and an ad result screen before the
 * default notification is built. initFeatures reports through a callback and registers only the
 * features the server marks enabled.
 */
package com.teltator.chasing.drawable;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.abcd.utils.GlobalConfig;
import com.teltator.chasing.animation.ConfigPrefs;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.buy.PushInfo;
import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.login.AdResultLauncher;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.login.PushParser;
import com.teltator.chasing.login.SharePreferceManager;
import com.teltator.chasing.media.GxHelper;
import com.powerad.tags.BuildConfig;
import com.powerad.tags.R;
import com.tornedex.getxapi.GetXApi;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.ApiResult;
import com.tornedex.getxapi.models.GxFeature;
import com.tornedex.getxapi.models.SettingConfig;
import com.tornedex.getxapi.models.response.ResponseSetting;
import com.tornedex.getxapi.net.ResponseCallback;
import com.tornedex.getxapi.net.ResultBase;
import com.tornedex.instagramprofile.core.ProfileInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;

import push.PushRegistrar;

public class AppInitializer {
    private static Application application;

    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }

    public static void initFeatures(final Application application) {
        //Get the features enabled for this user and saved it in Persist
        GetXApi.getInstance(application).fetchSettings("", new ResponseCallback<ResponseSetting>() {
            @Override
            public void onSuccess(ResponseSetting responseSetting, ResultBase resultBase) {
                // The settings are saved first, then read back through SettingManager, and each
                // enabled feature is registered. A null response, missing setting or missing
                // feature list stops here without any error.
                if (responseSetting != null) {
                    SettingConfig setting = responseSetting.gxSetting;
                    SettingManager.getInstance(application.getApplicationContext()).setSetting(setting);
                    if (SettingManager.getInstance(application).getSetting() != null) {
                        ArrayList<GxFeature> features = SettingManager.getInstance(application).getSetting().features;
                        if (features != null) {
                            for (GxFeature feature : features) {
                                if (feature.isEnabled()) {
                                    SharePreferceManager.One.registerFeature(feature);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(ApiResult error, ResultBase result) {

            }
        });
    }

    public static void init(final Application application, String c2dmProjectNumber, String umengKey, String umengMsgSecret) {
        // This is set before anything else so that callbacks and singletons calling getApplication
        // find it.
        AppInitializer.application = application;
        //Init GetXApi
        GetXApi.configure(GlobalConfig.GETX_HOST_URL, GlobalConfig.GETX_PLATFORM, GlobalConfig.DEBUG);
        //get features of this app
        initFeatures(application);
        //login
        GxHelper.login(application);
        // Passing null means no callback runs when this task fetch finishes. MoreTaskActivity
        // fetches again with its own callback when AppState holds no offers.
        GxHelper.fetchTask(application, null);
        ConfigPrefs.init(application);

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(application, umengKey, "Google Play"));
        //umeng消息推送
        PushAgent.getInstance(application).setAppkeyAndSecret(umengKey, umengMsgSecret);
        PushAgent.getInstance(application).setMessageChannel("Google Play");
        // The user id is read once, at registration time.
        PushRegistrar.register(application, c2dmProjectNumber, AppState.getUserId(application), GlobalConfig.GETX_PLATFORM, new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Every push is shown under the app's name, whatever title it carried.
                uMessage.title = context.getString(R.string.app_name);
                PushInfo pushInfo = PushParser.parsePushInfo(uMessage.extra);
                pushInfo.alert = uMessage.text;
                // A transaction id marks an arrival push, which uses the push image. Any other
                // push sets the user's coin count, broadcasts ACTION_COIN, and uses the current
                // account's avatar, or an empty string when no account is logged in.
                if (pushInfo.transactionId != null) {
                    CoinBroadcaster.sendAction(application, pushInfo, "ACTION_ARRIVAL");
                    AdResultLauncher.startAdResult(context, pushInfo.imgUrl, pushInfo.gxCount, pushInfo.type);
                } else {
                    AppState.user.coinCount=pushInfo.coins;
                    CoinBroadcaster.sendAction(application, pushInfo, "ACTION_COIN");
                    AccountInfo accountInfo = UserManager.getInstance(application).getCurrentUser();
                    String avatar = accountInfo == null ? "" : accountInfo.profilePicUrl;
                    AdResultLauncher.startAdResult(context, avatar, pushInfo.gxCount, pushInfo.type);
                }

                // The broadcasts and screen launch above happen before the library builds its
                // default notification from the changed message.
                return super.getNotification(context, uMessage);
            }
        }, null);

        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
        ProfileInitializer.init(application);
    }
}
