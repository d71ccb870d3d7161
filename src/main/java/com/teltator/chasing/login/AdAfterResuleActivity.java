/*
 * Result screen built on AdResultActivity, supplying its layout, its completion view and its ad
 * container. initViews reads the PayType, URL, num and NotPay extras. With them it loads the
 * image, picks a tinted type icon and shows the amount. When NotPay is set, the title becomes
 * "Order Complete" and the time text is hidden while keeping its space.
 */
package com.teltator.chasing.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.teltator.chasing.confirm.TintUtil;
import com.teltator.chasing.util.DisplayUtils;
import com.powerad.tags.R;

public class AdAfterResuleActivity extends AdResultActivity {

    /**
     * These defaults apply when there are no extras: payType 0 gives a round image with the
     * followers icon, and the amount shows as "x 0".
     */
    private int payType = 0;
    private String url;
    private int num = 0;
    private Boolean notPay = false;

    private ImageView centerImage;
    private RoundedImageView roundedImage;
    private BubbleLinearLayout bubbleLayout;
    private ImageView typeIcon;
    private TextView amountText;

    private TextView resultTimeText;

    @Override
    public int getLayoutId() {
        return R.layout.pay_result_ad_layout;
    }

    @Override
    public View getCompletedView() {
        return roundedImage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        centerImage = findViewById(R.id.center_Iv);
        roundedImage = findViewById(R.id.image_iv);
        bubbleLayout = findViewById(R.id.Bubble_layout);
        typeIcon = findViewById(R.id.Type_icon);
        amountText = findViewById(R.id.amount_Tv);
        resultTimeText = findViewById(R.id.result_time_Tv);
        if (bundle != null) {
            payType = bundle.getInt("PayType", 0);
            url = bundle.getString("URL");
            num = bundle.getInt("num", 0);
            notPay = bundle.getBoolean("NotPay", false);
            if (notPay) {
                resultTitle.setText("Order Complete");
                resultTimeText.setVisibility(View.INVISIBLE);
            }
        }
        // A payType of 1 or less, including -1, gets a large corner radius (dpToPx of 360) so the
        // image shows round. A value of 2 or more gets 2dp corners; for example, payType 2 gives a
        // nearly square image with the likes icon.
        if (payType <= 1) {
            roundedImage.setCornerRadius(DisplayUtils.dpToPx(2.0f * 180.0f));
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(roundedImage);
            }
        } else {
            roundedImage.setCornerRadius(DisplayUtils.dpToPx(2.0f));
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(roundedImage);
            }
        }
        // The mapping is 0 followers (blue), 1 golden followers, 2 likes, 3 views, and -1 an
        // untinted coin icon. Any other value keeps whatever icon the layout defines.
        if (payType == 0) {
            typeIcon.setImageDrawable(TintUtil.tintDrawable(R.mipmap.purchase_followers, R.color.blue));
        } else if (payType == 1)
            typeIcon.setImageDrawable(TintUtil.tintDrawable(R.mipmap.purchase_goldenfollowers, R.color.icon_color_golden_followers));
        else if (payType == 2)
            typeIcon.setImageDrawable(TintUtil.tintDrawable(R.mipmap.purchase_likes, R.color.icon_color_likes));
        else if (payType == 3)
            typeIcon.setImageDrawable(TintUtil.tintDrawable(R.mipmap.purchase_views, R.color.icon_color_views));
        else if (payType == -1)
            typeIcon.setImageResource(R.mipmap.title_coin);

        // For example, num 500 shows "x 500".
        amountText.setText("x " + num);
    }

    @Override
    protected void playEntranceAnimation() {
        super.playEntranceAnimation();
    }

    @Override
    public View getAdView() {
        return bubbleLayout;
    }
}
