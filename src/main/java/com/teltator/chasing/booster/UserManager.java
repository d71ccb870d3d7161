/*
 * Stores saved accounts as JSON in one private SharedPreferences file, with one entry per username
 * plus a reserved key for the current account. A single instance is created lazily, and its
 * constructor loads the current account. login, removeUser and getAllUsers keep that field and the
 * stored entries in step.
 */
package com.teltator.chasing.booster;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teltator.chasing.common.AccountInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class UserManager {

    private Context context;
    private Gson gson;
    private SharedPreferences prefs;

    private AccountInfo currentUser;

    private static UserManager instance;

    private UserManager(Context context) {
        // Keeping the application context means the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        gson = new Gson();
        prefs = getPrefs();
        currentUser = loadCurrentUser();
    }

    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    private void saveCurrentUser(AccountInfo accountInfo) {
        prefs.edit().putString("Booster_CURRENT_USER", gson.toJson(accountInfo)).apply();
    }

    private AccountInfo loadCurrentUser() {
        String json = prefs.getString("Booster_CURRENT_USER", "");

        if (TextUtils.isEmpty(json)) return null;

        return gson.fromJson(json, AccountInfo.class);
    }

    private void saveUser(AccountInfo accountInfo) {
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.username)) {
            // The username is the key, so logging in with the same username again overwrites its
            // entry instead of adding a second one.
            prefs.edit().putString(accountInfo.username, gson.toJson(accountInfo)).apply();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("Booster_USER_MANAGER", Context.MODE_PRIVATE);
    }

    public AccountInfo getCurrentUser() {
        return currentUser;
    }

    public void login(AccountInfo accountInfo) {
        // Null accounts and empty usernames are ignored, so they never become current and are
        // never stored.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.username)) {
            return;
        }

        currentUser = accountInfo;
        saveUser(accountInfo);
        saveCurrentUser(accountInfo);
    }

    public void removeUser(String username) {
        // The current account is cleared only when the removed username matches it. The username's
        // own entry is removed in every case.
        if (currentUser != null && TextUtils.equals(username, currentUser.username)) {
            currentUser = null;
            prefs.edit().remove("Booster_CURRENT_USER").apply();
        }

        prefs.edit().remove(username).apply();
    }

    public ArrayList<AccountInfo> getAllUsers() {
        ArrayList<AccountInfo> accountInfos = null;
        // The cast relies on every stored value being a JSON string. The list follows the map's
        // iteration order, which is not necessarily the order of login.
        Map<String, String> map = (Map<String, String>) prefs.getAll();
        if (map != null) {
            accountInfos = new ArrayList<>();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Skips the current-account key, so the current user, already stored under its
                // username, is not listed twice.
                if (!TextUtils.equals(entry.getKey(), "Booster_CURRENT_USER")) {
                    String json = entry.getValue();
                    if (!TextUtils.isEmpty(json)) {
                        accountInfos.add(gson.fromJson(json, AccountInfo.class));
                    }
                }
            }
        }

        return accountInfos;
    }
}
