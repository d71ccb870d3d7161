/*
 * Shows offer lists for one media item, taken from the "MEDIA" intent extra, in a ViewPager with
 * matching tabs. A "Likes" page always exists, and a "Views" page is added only for video. The
 * pager and the tab bar drive each other: page selection updates the tab and title, and tab
 * selection moves the pager. initData must fill fragments and tabEntities before the adapter and
 * setTabData read them.
 */
package com.teltator.chasing.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.buy.TabEntity;
import com.teltator.chasing.offer.OfferListFragment;
import com.powerad.tags.R;
import com.tornedex.instagramprofile.module.MediaNode;

import java.util.ArrayList;

public class MediaActivity extends BaseCoinActivity implements OnTabSelectListener {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * These defaults are replaced in initData to match the number of pages.
     */
    private String[] titles = {"Likes", "Views"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private MediaNode mediaNode;
    private String buyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.actvity_buy_like_sth);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_container);
        // bold text on all tabs
        tabLayout.setTextBold(2);


        // This must come before setAdapter, because getCount reads fragments. A missing "MEDIA"
        // extra makes mediaNode null and throws in initData.
        initData();
        // The adapter hands back the fragment instances built in initData, so page i is
        // fragments[i].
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
                // Page 0 is likes and page 1 is views; every page other than 0 gets the views
                // title.
                setTitle(position == 0 ? "Get Likes" : "Get Video Views");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /** ----------tabLayout settings ------------ **/

        tabLayout.setOnTabSelectListener(this);
        /** 设置数据源 **/
        tabLayout.setTabData(tabEntities);

        // Non-video media has one page, so its tab bar is hidden. Video opens on Views only when
        // BUY_TYPE equals "TYPE_VIEW"; any other or absent value stays on Likes.
        if (mediaNode.isVideo) {
            if (TextUtils.equals(buyType, "TYPE_VIEW")) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setCurrentTab(1);
                viewPager.setCurrentItem(1);
                setTitle("Get Video Views");
            } else {
                setTitle("Get Likes");
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            setTitle("Get Likes");
        }

    }

    private void initData() {
        Intent intent = getIntent();
        mediaNode = intent.getParcelableExtra("MEDIA");
        buyType = intent.getStringExtra("BUY_TYPE");
        // The first argument picks the offer type: 0 for likes, 1 for views.
        fragments.add(OfferListFragment.newInstance(0, mediaNode));
        if (mediaNode.isVideo) fragments.add(OfferListFragment.newInstance(1, mediaNode));

        // The titles array has the same length as fragments, so tab i lines up with page i.
        titles = mediaNode.isVideo ? new String[]{"Likes", "Views"} : new String[]{"Likes"};
        for (int i = 0; i < titles.length; i++) {
            // The selected and unselected states use the same icon.
            tabEntities.add(new TabEntity(titles[i], R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }


    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }
}
