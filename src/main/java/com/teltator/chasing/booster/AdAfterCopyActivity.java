/*
 * Specializes the base ad-result screen for one layout. It supplies the layout id, returns the
 * center image found in initViews as the completed view, and supplies no ad view.
 */
package com.teltator.chasing.booster;

import android.view.View;
import android.widget.ImageView;

import com.teltator.chasing.login.AdResultActivity;
import com.powerad.tags.R;

public class AdAfterCopyActivity extends AdResultActivity {
    private ImageView centerImage;

    @Override
    public int getLayoutId() {
        return R.layout.tag_result_ad_layout;
    }

    @Override
    public View getCompletedView() {
       return centerImage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This must run after super.initViews() so that the layout is in place. Before initViews
        // runs, getCompletedView returns null.
        centerImage = findViewById(R.id.center_Iv);
    }

    @Override
    protected void playEntranceAnimation() {
        super.playEntranceAnimation();
    }

    @Override
    public View getAdView() {
        // Returning null means this screen gives the base class no ad view to show.
        return null;
    }
}
