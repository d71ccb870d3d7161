/*
 * Settings screen that inflates fragment_setting and, once the view exists, finds four row layouts
 * and registers itself as their click listener. onClick dispatches on the tapped view's id; the
 * write-to-us row calls FeedbackMailer with the current context and a fixed recipient.
 */
package com.teltator.moretags.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltator.chasing.util.FeedbackMailer;
import com.teltator.follower.R;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout writeToUsLayout, serviceLayout, policyLayout, logOutLayout;

    private void bindClickListeners() {
        writeToUsLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        logOutLayout.setOnClickListener(this);
    }

    /**
     * Each id must exist in fragment_setting, or the field stays null and bindClickListeners
     * throws on it.
     */
    private void bindViews(View root) {
        writeToUsLayout = root.findViewById(R.id.rela_write_to_us);
        serviceLayout = root.findViewById(R.id.rela_service);
        policyLayout = root.findViewById(R.id.rela_policy);
        logOutLayout = root.findViewById(R.id.rela_log_out);
    }

    private void sendFeedbackEmail() {
        FeedbackMailer.sendFeedbackEmail(getContext(), "feedback@mail.example");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_write_to_us: {
                sendFeedbackEmail();
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before bindClickListeners, which dereferences the fields it fills.
        bindViews(view);
        bindClickListeners();
    }
}
