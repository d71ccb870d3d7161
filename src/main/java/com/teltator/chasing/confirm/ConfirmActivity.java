/*
 * Shows the profile held in AppState.profile (picture, name and post, follower and following
 * counts) and asks the user to confirm it. Yes refuses when no user is loaded or the account is
 * private; otherwise it saves the picture URL, username and id through UserManager and opens
 * BuyChooseActivity. No closes the screen. The views are looked up in onContentReady, and onCreate
 * uses them right after setContentView, so that lookup must already have run by then.
 */
package com.teltator.chasing.confirm;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.util.BuyChooseActivity;
import com.powerad.tags.R;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.instagramprofile.module.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConfirmActivity extends BaseCoinActivity {
    private CircleImageView profileImage;
    private TextView profileName;
    private TextView postsCount;
    private TextView followersCount;
    private TextView followingCount;
    private Button btnNo;
    private Button btnYes;

    @Override
    protected int getPrimaryColor() {
        return ContextCompat.getColor(this, R.color.bg_login);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        // These fields are used by onCreate for the click listeners and the profile display.
        btnNo = findViewById(R.id.confirmNO);
        profileImage = findViewById(R.id.iv_profile_image);
        profileName = findViewById(R.id.TV_profile_name);
        postsCount = findViewById(R.id.TV_posts);
        followersCount = findViewById(R.id.TV_followers);
        followingCount = findViewById(R.id.TV_Following);
        btnYes = findViewById(R.id.btn_confirmYes);
        findViewById(R.id.profile_arrow).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        setTitle("Confirmation");
        // toolbar, bottomLine, titleView and coinLayout are inherited from BaseCoinActivity; here
        // the coin counter and bottom line are hidden and the toolbar gets a back icon.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.login_tool_bar_bg));
        bottomLine.setVisibility(View.GONE);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        coinLayout.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved while no profile or user is loaded, and private accounts are
                // refused.
                if (AppState.profile == null || AppState.profile.getUser() == null) {
                    showSnackbar(getString(R.string.msg_need_load_user_info), Snackbar.LENGTH_LONG);
                } else if (AppState.profile.getUser().isPrivate) {
                    showSnackbar(getString(R.string.msg_account_private), Snackbar.LENGTH_LONG);
                } else {
                    // save user
                    AccountInfo info = new AccountInfo();
                    info.profilePicUrl = AppState.profile.getUser().profilePicUrl;
                    info.username = AppState.profile.getUser().username;
                    info.id = AppState.profile.getUser().id;
                    // The application context is passed rather than the activity.
                    UserManager.getInstance(getApplicationContext()).login(info);

                    if (SettingManager.getInstance(activity).isFeatureEnabled()) {

                    } else {

                    }


                    // This activity is not finished here, so it stays behind BuyChooseActivity in
                    // the back stack.
                    BuyChooseActivity.start(activity);

                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (AppState.profile != null) {
            User user = AppState.profile.getUser();
            if (user != null) {
                // The placeholder shows until the picture loads, SOURCE caches the downloaded
                // original on disk, and dontAnimate skips the fade-in.
                Glide.with(this).load(user.profilePicUrl).placeholder(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(profileImage);
                profileName.setText(user.username);
                postsCount.setText(String.valueOf(user.media.count));
                followersCount.setText(String.valueOf(user.followBy.count));
                followingCount.setText(String.valueOf(user.follows.count));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the picture is reloaded on resume; name and counts stay as set in onCreate.
        if (AppState.profile != null) {
            User user = AppState.profile.getUser();
            if (user != null) {
                Glide.with(this).load(user.profilePicUrl).placeholder(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(profileImage);
            }
        }
    }
}
