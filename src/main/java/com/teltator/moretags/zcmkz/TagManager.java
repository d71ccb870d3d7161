/*
 * Keeps the app's tag catalog and the user's favorite tags. A single instance, made on the first
 * getInstance call, builds the catalog from string-array and string resources. Favorites live as a
 * JSON list under one key in the "common" SharedPreferences and are re-read on each access rather
 * than held in memory. Each add or remove that changes the list rewrites the JSON and pushes the
 * new list to subscribers of getFavoriteUpdates.
 */
package com.teltator.moretags.zcmkz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltator.follower.R;
import com.teltator.moretags.instag.InsTag;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class TagManager {
    private static TagManager instance;
    private Context context;
    private ArrayList<InsTag> tags = new ArrayList<>();
    private int pageIndex;
    private SharedPreferences preferences;
    private Gson gson;
    private PublishSubject<List<DetailTag>> favoriteUpdates = PublishSubject.create();

    private TagManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument.
     */
    public static TagManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TagManager.class) {
                if (instance == null) {
                    instance = new TagManager(context);
                    instance.loadTags();
                }
            }
        }
        return instance;
    }


    private void loadTags() {
        Resources resources = context.getResources();
        String[] categories = context.getResources().getStringArray(R.array.categories);
        for (int i = 0; i < categories.length; i++) {
            // A category maps to an array resource named "subcat" plus the name with spaces turned
            // to underscores, e.g. "Food Drink" gives subcatFood_Drink; categories with no such
            // array are skipped.
            int arrayId = resources.getIdentifier(("subcat" + categories[i]).replace(" ", "_"), "array", context.getPackageName());
            if (arrayId == 0) continue;
            String[] subCat = resources.getStringArray(arrayId);
            List<DetailTag> subs = new ArrayList<>();
            for (int j = 0; j < subCat.length; j++) {
                // resource names use '_' in place of ' '
                int detailId = resources.getIdentifier(subCat[j].replace(" ", "_"), "string", context.getPackageName());
                if (detailId == 0) continue;
                String detail = resources.getString(detailId);
                subs.add(new DetailTag(subCat[j], detail));
            }
            // The category is added even when none of its entries resolved, giving an InsTag with
            // an empty list.
            tags.add(new InsTag(categories[i], subs));
        }
    }

    public ArrayList<InsTag> getTags() {
        return tags;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void addFavorite(DetailTag tag) {
        String favorites = preferences.getString("favorite", "");
        List<DetailTag> list;
        // A missing or empty stored value, or JSON that fails to parse, starts a fresh list
        // instead of throwing.
        if (TextUtils.isEmpty(favorites)) {
            list = new ArrayList<>();
        } else {
            try {
                list = gson.fromJson(favorites, new TypeToken<List<DetailTag>>() {
                }.getType());
            } catch (Exception e) {
                list = new ArrayList<>();
            }
        }
        // Duplicates by DetailTag.equals are ignored, so nothing is saved or emitted when the tag
        // is already present.
        if (!list.contains(tag)) {
            list.add(tag);
            preferences.edit().putString("favorite", gson.toJson(list)).apply();
            favoriteUpdates.onNext(list);
        }
    }

    public boolean isFavorite(DetailTag tag) {
        return getFavorites().contains(tag);
    }

    public List<DetailTag> getFavorites() {
        if (context == null) {
            throw new IllegalArgumentException("please init first.");
        }
        String json = preferences.getString("favorite", null);
        ArrayList<DetailTag> list;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = gson.fromJson(json, new TypeToken<List<DetailTag>>() {
                }.getType());
            } catch (Exception e) {
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public void removeFavorite(DetailTag detail) {
        if (detail != null) {
            List<DetailTag> favorites = getFavorites();
            // remove uses DetailTag.equals, so another instance with the same kind and detail
            // removes the stored entry; with no match nothing is saved or emitted.
            if (favorites.remove(detail)) {
                preferences.edit().putString("favorite", gson.toJson(favorites)).apply();
                favoriteUpdates.onNext(favorites);
            }
        }
    }

    /**
     * A PublishSubject replays nothing, so subscribers see only changes made after they subscribe;
     * call getFavorites for the current list.
     */
    public Observable<List<DetailTag>> getFavoriteUpdates() {
        return favoriteUpdates;
    }
}
