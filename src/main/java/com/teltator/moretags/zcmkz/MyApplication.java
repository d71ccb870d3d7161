/*
 * Runs process-wide setup when the app starts. It installs MultiDex before anything else loads,
 * then initializes shared preferences, global config, the tag singleton, the app initializer, the
 * Mobvista ad SDK and the native ad cache, in that order.
 */
package com.teltator.moretags.zcmkz;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.abcd.utils.GlobalConfig;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.teltator.chasing.booster.NativeAdCache;
import com.teltator.chasing.drawable.AppInitializer;
import com.teltator.chasing.login.SharePreferceManager;
import com.teltator.follower.BuildConfig;

import java.util.Map;

public class MyApplication extends Application {
    private static MyApplication instance;

    private void initAppInitializer() {
        AppInitializer.init(this, "com.teltator.follower", "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes kept in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharePreferceManager.One.init(this);
        SharePreferceManager.One.recordTimes("app_launch");
        GlobalConfig.initFrom(BuildConfig.class);
        instance = this;
        // Passing the Application keeps the singleton from holding an activity; this first call
        // also builds the tag catalog.
        TagManager.getInstance(this);
        initAppInitializer();
        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> map = mobVistaSDK.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID", "YOUR_MOBVISTA_APP_KEY");
        map.put("applicationID", "com.teltator.follower");
        mobVistaSDK.init(map, MyApplication.this);
        NativeAdCache.getInstance();
    }
}
