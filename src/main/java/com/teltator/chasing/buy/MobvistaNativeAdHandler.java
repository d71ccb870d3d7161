/*
 * Wraps the Mobvista SDK native-ad handler for a single ad unit. The constructor builds the
 * handler from the unit's native properties, with the requested ad count. loadAds attaches load
 * and tracking listeners and starts a load, and any campaigns that arrive are forwarded to the
 * callback set through setAdLoadedListener. preloadAds goes through the shared SDK instance
 * instead of the handler, and registerView binds a loaded campaign to a view through the handler.
 * The callback should be set before a load finishes, or those results are dropped.
 */
package com.teltator.chasing.buy;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaNativeAdHandler {
    private MvNativeHandler nativeHandler;
    private Context context;
    private String unitId;
    private NativeAdCallback listener;


    /**
     * num is stored as "ad_num", the number of ads asked for on each load.
     */
    public MobvistaNativeAdHandler(Context context, String unitId, int num) {
        this.context = context;
        this.unitId = unitId;

        // Starts from the SDK's default properties for this unit and only overrides the ad count.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(this.unitId);
        properties.put("ad_num", num);

        nativeHandler = new MvNativeHandler(properties, this.context);

    }

    /**
     * Each call replaces both listeners and then starts a new load.
     */
    public void loadAds() {
        if (nativeHandler != null) {

            //set ad loading listener
            nativeHandler.setAdListener(new MvNativeHandler.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> ads, int pageType) {
                    Log.e("mylog", "MobvistaNativeAdHandler -- onAdLoaded: ");
                    // If no callback is registered when results arrive, the campaigns are
                    // discarded.
                    if (listener != null)
                        listener.onAdsLoaded(ads);
                }

                @Override
                public void onAdLoadError(String message) {
                    // Failures are only logged, so the callback is never told about an error and
                    // callers simply receive nothing.
                    Log.e("mylog", "MobvistaNativeAdHandler -- onAdLoadError: " + message);
                }

                @Override
                public void onAdFramesLoaded(List<Frame> frames) {

                }

                @Override
                public void onAdClick(Campaign campaign) {

                }
            });

            //set loading and redirection listener
            nativeHandler.setTrackingListener(new MvNativeHandler.NativeTrackingListener() {
                @Override
                public void onDismissLoading(Campaign campaign) {

                }

                @Override
                public void onStartRedirection(Campaign campaign, String url) {

                }

                @Override
                public void onFinishRedirection(Campaign campaign, String url) {

                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String url) {

                }

                @Override
                public void onDownloadStart(Campaign campaign) {

                }

                @Override
                public void onDownloadFinish(Campaign campaign) {

                }

                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    return false;
                }

                @Override
                public void onShowLoading(Campaign campaign) {

                }
            });

            //load ads
            nativeHandler.load();
        }
    }

    /**
     * Builds its property map from scratch (layout type 0, this unit, image preloading on, num
     * ads) and sends it to the global SDK instance. Because of that, it does not depend on loadAds
     * having run.
     */
    public void preloadAds(int num) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> properties = new HashMap<>();
        properties.put("layout_type", 0);
        properties.put("unit_id", unitId);
        properties.put("isPreloadImg", true);
        properties.put("ad_num", num);
        sdk.preload(properties);
    }


    /**
     * The campaign passed in should be one delivered to this handler through onAdsLoaded.
     */
    public void registerView(View container, Campaign campaign) {
        nativeHandler.registerView(container, campaign);
    }

    public void setAdLoadedListener(NativeAdCallback listener) {
        this.listener = listener;
    }


    /**
     * Receives the campaign list from a successful load.
     */
    public interface NativeAdCallback {
        void onAdsLoaded(List<Campaign> list);
    }
}
