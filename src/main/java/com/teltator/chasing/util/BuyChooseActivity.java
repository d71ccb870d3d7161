/*
 * Shows a menu of purchase options under one section heading and sets up the offer wall for the
 * current user. onCreate builds the item list and sets the layout. onContentReady then builds the
 * adapter over that list, and finally the stored app config and a user key are passed to
 * OfferWallHelper.
 */
package com.teltator.chasing.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.abcd.utils.GlobalConfig;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.animation.OfferSection;
import com.teltator.chasing.animation.SubtitleBinder;
import com.teltator.chasing.booster.MenuItem2;
import com.teltator.chasing.booster.MenuItemAdapter;
import com.teltator.chasing.login.AppState;
import com.powerad.tags.BuildConfig;
import com.powerad.tags.R;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.AppConfig;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import offerwall.OfferWallHelper;

public class BuyChooseActivity extends BaseCoinActivity {

    RecyclerView recyclerView;
    MultiTypeAdapter adapter;

    Items items;

    /**
     * Starts this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BuyChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onContentReady(), which setContentView calls and which builds the
        // adapter from items; in the other order the adapter would be built on a null list.
        buildMenuItems();
        setContentView(R.layout.activity_buy_choose);
        onContentReady();
        initOfferWall();
    }

    private void buildMenuItems() {
        items = new Items();
        items.add(new OfferSection(2, "Make You Popular"));
        // Five entries follow the heading in display order; their final arguments run from 0 to 4.
        items.add(new MenuItem2(R.mipmap.followers, "Get Followers", "real & fast", 0));
        items.add(new MenuItem2(R.mipmap.golden_followers, "Get Golden Followers", "high quality & active", 1));
        items.add(new MenuItem2(R.mipmap.likes, "Get Likes", "be a super start", 2));
        items.add(new MenuItem2(R.mipmap.views, "Get Video Views", "deserve more views", 3));
        items.add(new MenuItem2(R.mipmap.coin_go, "Get Coins", "earn more coins", 4));
    }


    private void initOfferWall() {
        AppConfig config = SettingManager.getInstance(this).getAppConfig();
        // Arguments go in the order a, g, h, b, c, e, f, d rather than field order, so keep that
        // sequence when editing.
        OfferWallHelper.initConfig(config.a, config.g, config.h, config.b,
                config.c, config.e, config.f, config.d);
        // The user key is the stored user id and GlobalConfig.GETX_PLATFORM joined by "|", e.g.
        // "<id>|<platform>".
        OfferWallHelper.initUser(AppState.getUserId(this) + "|" + GlobalConfig.GETX_PLATFORM,
                BuildConfig.DEBUG, null);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        recyclerView = findViewById(R.id.recycler_buy_choose);
        adapter = new MultiTypeAdapter(items);
        adapter.register(OfferSection.class, new SubtitleBinder());
        adapter.register(MenuItem2.class, new MenuItemAdapter());
        recyclerView.setAdapter(adapter);
        // A vertical LinearLayoutManager stacks the heading and entries as one list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
