/*
 * Login screen where the user types an account name or picks a saved one, has the profile looked
 * up, and moves on to ConfirmActivity. onCreate sets up the toolbar and hides the coin and info
 * areas. It also starts GxHelper login and task fetching and wires the login button to
 * ProfileRepository.loadProfile, whose success stores the profile in AppState before launching the
 * confirm screen. Three views open the saved-account picker backed by UserManager, and a choice is
 * shown through showAccount. onResume shows the current user again on every return to the screen.
 * The options menu offers a contact entry that opens a feedback email.
 */
package com.teltator.chasing.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.booster.UserListDialog;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.confirm.ConfirmActivity;
import com.teltator.chasing.media.GxHelper;
import com.teltator.chasing.util.FeedbackMailer;
import com.powerad.tags.R;
import com.tornedex.instagramprofile.api.ProfileRepository;
import com.tornedex.instagramprofile.module.ProfileModule;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LoginActivity extends BaseCoinActivity implements UserListDialog.UserSelectListener {
    private EditText accountInput;
    private Button loginButton;
    private RelativeLayout infoLayout;
    private AVLoadingIndicatorView loadingView;
    private ImageView inputArrow;
    private ImageView profileArrow;
    private ArrayList<AccountInfo> historyAccounts;
    private CircleImageView profileImage;

    /**
     * A null account resets the picture to the placeholder and clears the input. Otherwise the
     * account picture is loaded and the cursor goes to the end of the username; for example, "abc"
     * puts the cursor at 3.
     */
    private void showAccount(AccountInfo account) {
        if (account != null) {
            Glide.with(this).load(account.profilePicUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(profileImage);
            accountInput.setText(account.username);
            accountInput.setSelection(account.username.length());
        } else {
            Glide.with(this).load(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(profileImage);
            accountInput.setText("");
        }
    }


    private void showAccountPicker() {
        // The list is reloaded on every open, so accounts saved since the last open appear. With
        // no saved accounts, a message is shown and no dialog opens.
        historyAccounts = UserManager.getInstance(this).getAllUsers();
        if (historyAccounts.size() == 0) {
            showMessageRes(R.string.no_history, Snackbar.LENGTH_SHORT);
            return;
        }
        // This activity is passed as the listener, so the picked account arrives in
        // onUserSelected.
        UserListDialog dialog = UserListDialog.newInstance(1, this);
        dialog.show(getSupportFragmentManager(), "USER_LIST");
    }

    @Override
    protected int getPrimaryColor() {
        return ContextCompat.getColor(LoginActivity.this, R.color.bg_login);
    }

    @Override
    public void onUserSelected(AccountInfo account) {
        showAccount(account);
    }

    /**
     * onCreate uses these fields (infoLayout, loginButton and the arrows) right after
     * setContentView, so this lookup must have run by then.
     */
    @Override
    public void onContentReady() {
        super.onContentReady();
        loginButton = findViewById(R.id.login);
        profileImage = findViewById(R.id.iv_profile_image);
        accountInput = findViewById(R.id.input_Account);
        infoLayout = findViewById(R.id.info);
        loadingView = findViewById(R.id.iv_loading);
        inputArrow = findViewById(R.id.input_arrow);
        profileArrow = findViewById(R.id.profile_arrow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MobclickAgent.enableEncrypt(true);

        bottomLine.setVisibility(View.GONE);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        coinLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        GxHelper.login(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace-only input counts as empty and is rejected.
                final String account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showMessageRes(R.string.msg_no_enter_username, Snackbar.LENGTH_SHORT);
                } else {
                    // onStart shows the spinner, and both the success and error paths hide it
                    // again.
                    ProfileRepository.loadProfile(account, new ProfileRepository.ProfileCallback() {
                        @Override
                        public void onStart() {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ProfileModule profile) {
                            loadingView.setVisibility(View.GONE);
                            // The intent carries no extras, so the profile is handed on only
                            // through AppState.profile, which must be set before the activity
                            // starts.
                            AppState.profile = profile;
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(LoginActivity.this, ConfirmActivity.class));
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String error) {
                            loadingView.setVisibility(View.GONE);
                            showSnackbar(error, Snackbar.LENGTH_SHORT);
                        }
                    });
                }
            }
        });

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.login_tool_bar_bg));
        // The input arrow, the profile image and the profile arrow all open the same picker.
        inputArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountPicker();
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountPicker();
            }
        });
        profileArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountPicker();
            }
        });


        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountInput.setTextColor(getResources().getColor(R.color.dark));
                } else {
                    accountInput.setTextColor(getResources().getColor(R.color.dark));
                }
            }
        });

        GxHelper.fetchTask(this, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the contact item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.contact) {
            FeedbackMailer.sendFeedbackEmail(activity, "support@mail.example");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so any text the user typed is replaced by the current user's name,
        // or cleared when there is no current user.
        showAccount(UserManager.getInstance(this).getCurrentUser());
        super.onResume();
    }
}
