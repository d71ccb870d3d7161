/*
 * Shows a two-page pager with a purchase offer list and an offer wall, plus a tab strip that
 * follows the pager in both directions. onCreate inflates the layout and calls initData to build
 * the page fragments and matching tab entries. It then attaches a state pager adapter over that
 * fragment list and wires a page-change listener and a tab-select listener so that moving either
 * control moves the other. When the launching intent's BUY_TYPE extra is TYPE_FREE_COIN, both
 * controls start on the second page. Each lifecycle override calls statsHelper before the
 * superclass.
 */
package com.teltator.chasing.buy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.login.OfferWallFragment;
import com.powerad.tags.R;

import java.util.ArrayList;

public class CrylesActivity extends BaseCoinActivity {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index i here names the page at index i of pageFragments, so both arrays must keep the same
     * order and length.
     */
    private String[] tabTitles = {"Purchase", "Free"};

    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    private String buyType;

    /**
     * Must run before the adapter and setTabData below, because both read these lists. A second
     * call would append duplicate pages and tabs.
     */
    private void initData() {
        buyType = getIntent().getStringExtra("BUY_TYPE");

        pageFragments.add(new OfferListFragment());
        pageFragments.add(new OfferWallFragment());

        for (int i = 0; i < tabTitles.length; i++) {
            // The same launcher icon is used for both the selected and unselected state of every
            // tab.
            tabItems.add(new TabEntity(tabTitles[i], R.mipmap.ic_launcher
                    , R.mipmap.ic_launcher));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_buy_like_sth);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_container);
        tabLayout.setTextBold(2);

        initData();

        // Each position returns the fragment instance already held in pageFragments rather than
        // creating a new one.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab indicator when the user swipes, the reverse of the tab listener
                // below.
                tabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab data must be set before setCurrentTab(1) further down, or there is no second tab
        // to select.
        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // TextUtils.equals accepts a null buyType, so a missing extra leaves both controls on the
        // first page.
        if (TextUtils.equals(buyType, "TYPE_FREE_COIN")) {
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onPause() {
        statsHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        statsHelper.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        statsHelper.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        statsHelper.onStop();
        super.onStop();
    }
}
