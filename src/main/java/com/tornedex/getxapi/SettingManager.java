/*
 * Holds the app's SettingConfig. On first use it seeds SharedPreferences from the bundled
 * GetXSetting.json asset, seeds them again whenever the app's version code rises, and then reads
 * the saved copy into memory. setSetting replaces and persists the setting, so a setting passed to
 * it lasts until the next version rise overwrites it with the asset. Getters split each service
 * list by needsPurchase into active and inactive lists. A separate preferences file holds the
 * rate-us flag.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tornedex.getxapi.models.AppConfig;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.SelfOfferConfig;
import com.tornedex.getxapi.models.SettingConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SettingManager {
    private static SettingManager instance;

    private Context context;
    private SettingConfig setting;
    private Gson gson;

    /**
     * Keeps the application context; the setting is loaded synchronously from preferences and
     * assets here.
     */
    private SettingManager(Context context) {
        this.context = context.getApplicationContext();
        gson = new Gson();
        loadSetting();
    }

    /**
     * The first call builds and loads the setting; contexts passed later are ignored.
     */
    public static SettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager(context);
                }
            }
        }
        return instance;
    }

    private void saveSetting(SettingConfig setting) {
        if (setting != null) {
            final String json = gson.toJson(setting);
            getPrefs().edit().putString("GetXSetting_KEY", json).apply();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("GetXSetting", Context.MODE_PRIVATE);
    }

    private void loadSetting() {
        // Seeds again when nothing is saved or the stored version code is below the running app's,
        // e.g. stored 12 and app 13 replace any saved setting with the asset.
        if (!getPrefs().contains("GetXSetting_KEY") || shouldReloadSetting()) {
            copyDefaultSetting();
        }
        setting = readSavedSetting();
    }

    private void copyDefaultSetting() {
        try (InputStream inputStream = context.getAssets().open("GetXSetting.json")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int c;
            // Copies the asset one byte at a time; baos.toString() then decodes with the platform
            // default charset.
            while((c = inputStream.read()) != -1) {
                baos.write(c);
            }
            baos.flush();
            final String json = baos.toString();
            saveSetting(gson.fromJson(json, SettingConfig.class));
            // Records the version code that seeded the prefs; this int in GetXSetting is distinct
            // from the boolean of the same key in GetXSetting_RATE_US.
            getPrefs().edit().putInt("RATE_US_KEY",
                    DeviceInfo.getVersionCode(context)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean shouldReloadSetting() {
        int settingVersionCode = getPrefs().getInt("RATE_US_KEY", 0);
        return DeviceInfo.getVersionCode(context) > settingVersionCode;
    }

    private SettingConfig readSavedSetting() {
        String json = getPrefs().getString("GetXSetting_KEY", "");
        // Gson returns null for an empty string, which leaves setting null.
        return gson.fromJson(json, SettingConfig.class);
    }

    public SettingConfig getSetting() {
        return setting;
    }

    /**
     * Keeps services whose needsPurchase() is true; null input gives an empty list, and
     * filterInactive keeps exactly the rest.
     */
    public ArrayList<GxService> filterActive(ArrayList<GxService> data) {
        ArrayList<GxService> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        for (GxService element : data) {
            if (element.needsPurchase()) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * A null argument is ignored; otherwise memory and preferences are both replaced.
     */
    public void setSetting(SettingConfig setting) {
        if (setting != null) {
            this.setting = setting;
            saveSetting(this.setting);
        }
    }

    /**
     * Reads the single flag that markRateUsDone sets, false until then.
     */
    public boolean isRateUsDone(String identity) {
        SharedPreferences prefs = context.getSharedPreferences("GetXSetting_RATE_US",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("RATE_US_KEY", false);
    }

    public ArrayList<GxService> filterInactive(ArrayList<GxService> data) {
        ArrayList<GxService> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        for (GxService element : data) {
            if (!element.needsPurchase()) {
                result.add(element);
            }
        }
        return result;
    }

    public void markRateUsDone(String identity) {
        SharedPreferences prefs = context.getSharedPreferences("GetXSetting_RATE_US", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("RATE_US_KEY", true).apply();
    }

    /**
     * A missing setting counts as enabled.
     */
    public boolean isFeatureEnabled() {
        if (setting != null) {
            return setting.featureEnabled;
        }
        return true;
    }

    /**
     * Unlike getAppConfig, these getters read setting without a null check, so they need a loaded
     * setting.
     */
    public ArrayList<GxService> getInactiveOffers() {
        return filterInactive(setting.offers);
    }

    public ArrayList<GxService> getActiveOffers() {
        return filterActive(setting.offers);
    }

    public ArrayList<GxService> getInactiveTasks() {
        return filterInactive(setting.tasks);
    }

    public ArrayList<GxService> getActiveTasks() {
        return filterActive(setting.tasks);
    }

    public ArrayList<GxService> getInactiveSurveys() {
        return filterInactive(setting.surveys);
    }

    public ArrayList<GxService> getActiveSurveys() {
        return filterActive(setting.surveys);
    }

    public ArrayList<GxService> getInactiveFeeds() {
        return filterInactive(setting.feeds);
    }

    public ArrayList<GxService> getActiveFeeds() {
        return filterActive(setting.feeds);
    }

    public ArrayList<GxService> getFeedList() {
        return setting.feedList;
    }

    public GxTask getRateConfig() {
        return setting.rateConfig;
    }

    public AppConfig getAppConfig() {
        return setting != null ? setting.appConfig : null;
    }

    public ArrayList<GxTask> getTaskList() {
        return setting != null ? setting.taskList : null;
    }

    public boolean hasSelfOfferConfig() {
        return setting != null && setting.selfOfferConfig != null;
    }

    public SelfOfferConfig getSelfOfferConfig() {
        return setting.selfOfferConfig;
    }
}
