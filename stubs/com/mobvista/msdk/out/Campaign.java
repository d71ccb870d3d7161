// Stand-in for the Mobvista ad SDK's Campaign, which no registry serves: one native ad, as the
// stand-in's MvNativeHandler makes it.
package com.mobvista.msdk.out;

public class Campaign {

    private final String appName;
    private final String appDesc;
    private final String imageUrl;
    private final String iconUrl;

    Campaign(String appName, String appDesc, String imageUrl, String iconUrl) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
