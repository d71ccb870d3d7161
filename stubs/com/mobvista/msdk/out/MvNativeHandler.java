// Stand-in for the Mobvista ad SDK's native ad handler, which no registry serves. No ad network
// stands behind it: a load hands the listener numbered placeholder ads, with no images, at once.
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {

    private final Map<String, Object> properties;
    private NativeAdListener adListener;

    public interface NativeAdListener {

        void onAdLoaded(List<Campaign> ads, int pageType);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);
    }

    public interface NativeTrackingListener {

        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onDownloadStart(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);

        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);
    }

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    /**
     * The stand-in opens no ad page, so it never redirects or downloads: this listener is not
     * called.
     */
    public void setTrackingListener(NativeTrackingListener listener) {
    }

    /**
     * Hands the ad listener as many ads as "ad_num" asks for (one when it is unset).
     */
    public void load() {
        if (adListener == null) {
            return;
        }
        Object adNum = properties.get("ad_num");
        int count = adNum instanceof Integer ? (Integer) adNum : 1;
        List<Campaign> ads = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ads.add(new Campaign("Sample ad " + i, "Placeholder ad of unit " + properties.get("unit_id"), null, null));
        }
        // The listener runs inside load(), on the caller's thread, and gets ads with no image or
        // icon url. The Mobvista SDK loads its ads over the network and answers later.
        adListener.onAdLoaded(ads, 0);
    }

    /**
     * A tap on the view is reported to the ad listener as a click on the campaign.
     */
    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        });
    }
}
