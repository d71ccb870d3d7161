/*
 * Keeps a process-wide list of up to MAX_COUNT native ad campaigns and hands them out in batches.
 * The constructor starts a load, and each loaded batch is merged into the list before another
 * preload is requested. The public count field tracks how many entries at the tail of the list
 * have not been handed out yet. takeAds reads from that tail, wraps to the front when there are
 * too few, and starts a new load when fewer than five remain.
 */
package com.teltator.chasing.booster;

import android.util.Log;

import com.abcd.utils.GlobalConfig;
import com.mobvista.msdk.out.Campaign;
import com.teltator.chasing.buy.MobvistaNativeAdHandler;
import com.teltator.chasing.drawable.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCache {
    private List<Campaign> campaigns = new ArrayList<>();
    private static final int MAX_COUNT = 10;
    /**
     * The number of ads not yet handed out, which are the last count entries of campaigns. It is
     * reset to the full list size after every load.
     */
    public int count = 0;

    private static NativeAdCache instance;

    private MobvistaNativeAdHandler loader;

    private NativeAdCache() {
        loader = new MobvistaNativeAdHandler(AppInitializer.getApplication(), GlobalConfig.MOB_NATIVE_UNITID_FEED, MAX_COUNT);

        loader.setAdLoadedListener(new MobvistaNativeAdHandler.NativeAdCallback() {
            @Override
            public void onAdsLoaded(List<Campaign> campaigns) {

                // A batch of MAX_COUNT or more replaces the whole list. A smaller batch is put in
                // front and the list is cut back to MAX_COUNT.
                if (campaigns.size() >= MAX_COUNT) {
                    NativeAdCache.this.campaigns.clear();
                    NativeAdCache.this.campaigns.addAll(campaigns);
                } else {
                    int sizeBefore = NativeAdCache.this.campaigns.size();
                    int sizeNew = campaigns.size();

                    if ((sizeBefore + sizeNew) > MAX_COUNT) {
                        NativeAdCache.this.campaigns.addAll(0, campaigns);
                        // 新的放在前面，紧随其后的旧广告被清除，只保留 MAX_COUNT 个
                        NativeAdCache.this.campaigns.subList(sizeNew, sizeBefore + sizeNew + sizeNew - MAX_COUNT).clear();
                    } else {
                        NativeAdCache.this.campaigns.addAll(0, campaigns);
                    }

                }

                count = NativeAdCache.this.campaigns.size();

                // Each finished load asks the handler to preload another MAX_COUNT ads.
                loader.preloadAds(MAX_COUNT);
                Log.d("xxx", "load Native Current" + count);

            }

        });

        loader.loadAds();
    }

    public static NativeAdCache getInstance() {
        if (instance == null) {
            synchronized (NativeAdCache.class) {
                if (instance == null) {
                    instance = new NativeAdCache();
                }
            }
        }
        return instance;
    }

    public List<Campaign> takeAds(int count) {
        Log.d("xxx", "Current" + this.count + "  count" + count);
        List<Campaign> ads = new ArrayList<>();
        // The unhanded ads start at this index. With 10 held and count 4, startIndex is 6.
        int startIndex = campaigns.size() - this.count;
        try {
            // A request smaller than count is read in order from startIndex. For example, with 10
            // held and count 10, a request for 3 returns indices 0 to 2 and leaves count at 7.
            if (count < this.count) {
                for (int i = 0; i < count; i++) {
                    ads.add(campaigns.get(startIndex + i));
                }

                this.count -= count;
            } else {
                // A request equal to count also lands here. Up to MAX_COUNT, it takes the
                // remaining tail and then wraps to index 0 for the rest: with 10 held and count 4,
                // a request for 6 returns indices 6 to 9 and then 0 and 1. Larger requests return
                // the whole list. In both cases count becomes 0.
                if (count <= MAX_COUNT) {
                    for (int i = 0; i < this.count; i++) {
                        ads.add(campaigns.get(startIndex + i));
                    }

                    for (int i = 0; i < count - this.count; i++) {
                        ads.add(campaigns.get(i));
                    }
                } else {
                    ads.addAll(campaigns);
                }

                this.count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When fewer than five ads remain unhanded, another load is started.
        if (this.count < 5) {
            if (loader != null) {
                loader.loadAds();
            }
        }

        return ads;
    }

    public MobvistaNativeAdHandler getLoader(int style) {
        // Both branches return the same handler, so style does not change the result.
        if (style == 0) {
            return loader;
        } else {
            return loader;
        }
    }
}
