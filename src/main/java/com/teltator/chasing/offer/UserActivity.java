/*
 * Hosts two offer pages in a ViewPager under a tab strip, and opens on the golden page when
 * started with the buy type "TYPE_GOLDEN_FOLLOWER". initData builds both fragments and tab entries
 * before the pager adapter and tab data are set. Selecting a page updates the tab and the title.
 * The first time the golden page is shown, its dot is hidden, an explanation is shown and
 * ConfigPrefs records it.
 */
package com.teltator.chasing.offer;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.animation.ConfigPrefs;
import com.teltator.chasing.buy.TabEntity;
import com.teltator.chasing.login.OfferListFragment;
import com.powerad.tags.R;

import java.util.ArrayList;

/**
 * Two tabs, Followers and Golden Followers, each showing an OfferListFragment. The tab strip
 * and the pager move each other.
 */
public class UserActivity extends BaseCoinActivity implements OnTabSelectListener {

    CommonTabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Order must match the fragments built in initData, since tab i and page i are paired by
     * index.
     */
    private String[] tabTitles = {"Followers", "Golden Followers"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private String buyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_buy_like_sth);
        buyType = getIntent().getStringExtra("BUY_TYPE");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_container);
        tabLayout.setTextBold(2);

        // Must come before setAdapter, which asks for getCount, and before setTabData.
        initData();

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Runs only while ConfigPrefs.isShown() is false; the markShown call afterwards
                // keeps it from repeating.
                if (position == 1 && !ConfigPrefs.isShown()) {
                    tabLayout.hideMsg(1);
                    showMessageRes(R.string.golden_follower_explain_unfollow, Snackbar.LENGTH_LONG);
                    ConfigPrefs.markShown();
                }

                setTitle(position == 0 ? "Get Followers" : "Get Golden Followers");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(this);

        // A golden start selects page 1 directly; otherwise the golden tab carries a dot until its
        // explanation has been shown.
        if (TextUtils.equals(buyType, "TYPE_GOLDEN_FOLLOWER")) {
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
            setTitle("Get Golden Followers");
        } else {
            if (!ConfigPrefs.isShown()) {
                tabLayout.showDot(1);
            }
            setTitle("Get Followers");
        }
    }

    private void initData() {
        fragments.add(OfferListFragment.newInstance(0));
        fragments.add(OfferListFragment.newInstance(1));
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
    }

    @Override
    public void onTabSelect(int position) {
        // When the page actually changes, onPageSelected then sets the title and handles the first
        // visit to the golden page.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }
}
