/*
 * Opens an email draft for feedback. sendFeedbackEmail builds a mailto ACTION_SENDTO intent whose
 * subject holds the app name, platform and version. Its body comes from buildFeedbackBody and
 * lists device details and account ids, and a chooser of mail apps is then shown.
 */
package com.teltator.chasing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.abcd.utils.GlobalConfig;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.login.AppState;
import com.powerad.tags.R;

public class FeedbackMailer {
    private static String buildFeedbackBody(String userName, String masterId, String userId) {
        String osName = Build.DISPLAY;
        String osVersion = Build.VERSION.RELEASE;
        String deviceBrand = Build.BRAND;
        String deviceModel = Build.MODEL;
        // Built from AppState.screenWidth and AppState.screenHeight joined by "*", e.g. 1080 and
        // 1920 give "1080*1920".
        String deviceResolution = AppState.screenWidth + "*" + AppState.screenHeight;
        // The version 1.0.1 is written literally here and in the subject line, so both must change
        // together.
        return "App Version : 1.0.1" +
                "\nOS Name : " + osName +
                "\nOS Version : " + osVersion +
                "\nDevice Brand : " + deviceBrand +
                "\nDevice Model : " + deviceModel +
                "\nDevice Resolution : " + deviceResolution +
                "\nUser Name : " + "@" + userName +
                "\nUser Id : " + userId +
                "\nMaster Id : " + masterId;
    }

    public static void sendFeedbackEmail(Context context, String to) {
        Uri uri = Uri.parse("mailto:" + to);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);

        // With no current user, both the user id and the user name fall back to an empty string.
        String userId = UserManager.getInstance(context).getCurrentUser() == null ? "" : UserManager.getInstance(context)
                .getCurrentUser().id;
        String userName = UserManager.getInstance(context).getCurrentUser() == null ? "" : UserManager.getInstance(context)
                .getCurrentUser().username;
        String masterId = AppState.getUserId(context);


        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + "_" + GlobalConfig.GETX_PLATFORM + "_1.0.1");
        // 邮件内容
        String body = buildFeedbackBody(TextUtils.isEmpty(userName) ? "" : userName,
                TextUtils.isEmpty(masterId) ? "" : masterId,
                userId);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        context.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }
}
