// Stand-in for the Mobvista ad SDK's entry point, which no registry serves. No ad network stands
// behind it: it keeps nothing and preloads nothing, and out.MvNativeHandler makes its placeholder ads.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    /**
     * The configuration that init() takes, filled with the app's id and key.
     */
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context) {
    }

    public void preload(Map<String, Object> properties) {
    }
}
