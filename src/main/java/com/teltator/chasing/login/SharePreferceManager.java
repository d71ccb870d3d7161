/*
 * Single enum instance that gates a feature on locally counted events and on time elapsed since
 * the first init. init opens a private preferences file, registers the instance as its change
 * listener and records the first-run time once. It then registers the first valid, enabled feature
 * from the settings and computes gxEnable from it. recordTimes increments per-key counters, and
 * each write triggers onSharedPreferenceChanged, which rechecks every threshold. When all
 * thresholds are met, it emits the changed key through getEnabledKey and sets gxEnable to true.
 * init must run first, because the other members read sharedPreferences.
 */
package com.teltator.chasing.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.GxFeature;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum SharePreferceManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    One {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // With no registered feature, changes are ignored and gxEnable keeps its last value.
            if (One.gxFeature == null)
                return;
            if (!One.isReachEvents(One.gxFeature) || !One.isReachTime(One.gxFeature)) {
                One.gxEnable = false;
                return;
            }
            Log.e("mylog", "SharePreferceManager -- reached: ");
            // The key is emitted on every change made after the thresholds are met, so subscribers
            // may receive the same key more than once.
            One.enabledKey.onNext(key);
            One.gxEnable = true;
        }
    };

    private static final String NAME = "sjkhdfhf";
    private static final String TIME = "time";
    /**
     * Starts as true, so the gate is open before init and whenever no feature qualifies.
     */
    private boolean gxEnable = true;
    private PublishSubject<String> enabledKey = PublishSubject.create();

    private SharedPreferences sharedPreferences;
    private GxFeature gxFeature;

    public Observable<String> getEnabledKey() {
        return enabledKey;
    }

    public boolean getGxEnable() {
        return gxEnable;
    }

    /**
     * Every event must be reached, so a feature with an empty event list passes this check.
     */
    private boolean isReachEvents(GxFeature gxFeature) {
        Iterator<GxFeature.Event> iterator = gxFeature.events.iterator();
        while (iterator.hasNext()) {
            if (!isReached(iterator.next()))
                return false;
        }
        return true;
    }

    private boolean isReachTime(GxFeature gxFeature) {
        return isReachedTime(gxFeature);
    }

    private boolean isReached(GxFeature.Event event) {
        // A null event counts as not reached, and a missing counter reads as 0. For example, with
        // count 3 and two recorded increments, 2 >= 3 is false.
        return event != null && sharedPreferences.getInt(event.key, 0) >= event.count;
    }


    private boolean isReachedTime(GxFeature gxFeature) {
        // For example, with delaySeconds 60 and a recorded first run at time T, this turns true
        // once the current time minus T is at least 60000 ms.
        return gxFeature != null && System.currentTimeMillis() - getRecordTime() >= gxFeature.delaySeconds * 1000;
    }


    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Recorded before the settings are read, so the timer starts at the first init ever and
        // later inits keep that time.
        recordTime();

        if (SettingManager.getInstance(context).getSetting() == null)
            return;
        ArrayList<GxFeature> features = SettingManager.getInstance(context).getSetting().features;
        if (features == null)
            return;
        // Only the first valid, enabled feature is used, because the loop returns right after it.
        // If no feature qualifies, gxEnable ends up true.
        for (GxFeature feature : features) {
            if (!feature.isValid() || !feature.enabled)
                continue;
            registerFeature(feature);
            // registerFeature stores the feature in gxFeature, which is the field both checks read
            // here.
            this.gxEnable = isReachEvents(gxFeature) && isReachTime(gxFeature);
            return;
        }
        this.gxEnable = true;
    }

    private void recordTime() {
        long time = getRecordTime();
        // A stored 0 means no start time has been recorded yet.
        if (time == 0) {
            sharedPreferences.edit().putLong(TIME, System.currentTimeMillis()).apply();
        }
    }

    public long getRecordTime() {
        return sharedPreferences.getLong(TIME, 0);
    }

    public int getRecordTimes(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * A read, increment and asynchronous write. Each write fires onSharedPreferenceChanged with
     * this key.
     */
    public void recordTimes(String key) {
        int times = getRecordTimes(key);
        times++;
        sharedPreferences.edit().putInt(key, times).apply();
    }


    /**
     * A null or disabled feature leaves any earlier feature in place, and this method does not
     * recompute gxEnable.
     */
    public void registerFeature(GxFeature feature) {
        if (feature == null || !feature.enabled)
            return;

        this.gxFeature = feature;
    }
}
