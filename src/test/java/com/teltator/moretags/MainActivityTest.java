/*
 * Drives MainActivity under Robolectric through what a user does: the first screen, picking a
 * category, copying a tag, toggling a favourite, the drawer's menu pages, back and toolbar
 * navigation, recreation, ad rows and a feature gate. The helpers find pages by fragment tag and
 * reach each page's tag list through the child fragment kept under that same tag. They also scroll
 * rows into view before reading them. TagManager and SharePreferceManager.One are singletons
 * shared across tests, so setUp resets the page index and tests compare against counts read first
 * or use unique keys. Every click is followed by idling the main looper, because fragment
 * transactions and posted work run only then.
 */
package com.teltator.moretags;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.teltator.chasing.BoosterApp;
import com.teltator.chasing.booster.AdAfterCopyActivity;
import com.teltator.chasing.login.LoginActivity;
import com.teltator.chasing.login.SharePreferceManager;
import com.teltator.follower.R;
import com.teltator.moretags.main2.MainActivity;
import com.teltator.moretags.zcmkz.DetailTag;
import com.teltator.moretags.zcmkz.TagManager;
import com.tornedex.getxapi.models.GxFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tag browser's jobs, from its launcher MainActivity under MyApplication (with the stand-in
 * servers and a device id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class MainActivityTest {

    private Application app;
    /**
     * Assigned only by launch(). tearDown finishes whichever controller was assigned last.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tag catalogue is process-wide: every test starts on the first category.
        TagManager.getInstance(app).setPageIndex(0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pausing, stopping and destroying leaves the activity ended before the next test
            // builds a fresh one.
            controller.pause().stop().destroy();
        }
    }

    private void launch() {
        // setup() runs create, start, resume and makes the window visible. The following idle then
        // runs the work those steps posted, such as fragment commits.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivity call removes one recorded start, so this drains the queue.
        // Calling it and discarding the result clears starts from earlier steps. Implicit intents
        // have no component and are listed by their action.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    private Fragment page(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The tag list that a page shows in its child TagListFragment. */
    private RecyclerView tagList(String pageTag) {
        // The page's child manager holds a fragment under the page's own tag, and that fragment's
        // root view must be the RecyclerView, or this cast fails.
        return (RecyclerView) page(pageTag).getChildFragmentManager().findFragmentByTag(pageTag).getView();
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns only holders that are laid out. Scrolling and
        // then idling lays the row out; without it the holder is null and .itemView throws.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    private void clickMenu(int position) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.recycler_menu);
        // Nothing is scrolled here, so only positions already laid out on the opened drawer can be
        // clicked. The tests use 0 and 1.
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void clickToolbarNavigation() {
        // Every ImageButton child is clicked. In practice this is the navigation button, which
        // acts as the drawer toggle on home and as back on other pages.
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) {
                toolbar().getChildAt(i).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end, as frames drawn on a device would. */
    private void settle(DrawerLayout drawer) {
        // 100 steps of 20 ms advance 2 s of looper time. computeScroll continues the drawer's
        // settle animation, which nothing else would drive in this test.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private DetailTag firstTag(int category) {
        // category is an index into getTags(), and content index 0 is the category's first tag.
        return TagManager.getInstance(app).getTags().get(category).content.get(0);
    }

    @Test
    public void startShowsFirstCategoryTitleAndMenu() {
        launch();
        assertEquals(app.getString(R.string.app_name), toolbar().getTitle().toString());
        // Category 0's title is shown because setUp reset the page index.
        assertEquals("Nature", text(page("MainFragment").getView(), R.id.tv_category));
        // Position 0 is the title row, so the first tag is at 1, and its left text is its 1-based
        // number followed by the tag's detail.
        assertEquals("1" + firstTag(0).detail, text(row(tagList("MainFragment"), 1), R.id.tv_left));

        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.recycler_menu);
        View favorites = menu.findViewHolderForAdapterPosition(0).itemView;
        View settings = menu.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(app.getString(R.string.favorites_tags), text(favorites, R.id.tv_menu));
        // The favourites entry shows the favourites count, while the settings entry hides its
        // number view.
        assertEquals(String.valueOf(TagManager.getInstance(app).getFavorites().size()), text(favorites, R.id.tv_number));
        assertEquals(app.getString(R.string.settings), text(settings, R.id.tv_menu));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_number).getVisibility());
    }

    @Test
    public void allCategoriesPickReturnsHomeOnThatCategory() {
        launch();
        page("MainFragment").getView().findViewById(R.id.btn_all_tag).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(page("AllTagFragment").isVisible());
        assertEquals(app.getString(R.string.menu_class), toolbar().getTitle().toString());

        ListView categories = (ListView) page("AllTagFragment").getView();
        // Position 2 is the third category. The pick hides the list, returns to home on that
        // category and changes the shared page index, which setUp resets.
        shadowOf(categories).performItemClick(2);
        shadowOf(getMainLooper()).idle();
        assertTrue(page("AllTagFragment").isHidden());
        assertEquals("Food and Drink", text(page("MainFragment").getView(), R.id.tv_category));
        assertEquals("1" + firstTag(2).detail, text(row(tagList("MainFragment"), 1), R.id.tv_left));
        assertEquals(app.getString(R.string.app_name), toolbar().getTitle().toString());
    }

    @Test
    public void copyPutsTagOnClipboardCountsAndOpensAd() {
        launch();
        // Discards the starts made during launch, so the check below sees only what the copy
        // started.
        startedActivities();
        // Read before the click because the counter persists in SharePreferceManager.One. One copy
        // must add exactly one.
        int copies = SharePreferceManager.One.getRecordTimes("copy_tag");
        row(tagList("MainFragment"), 1).findViewById(R.id.btn_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare detail, without the row's number prefix.
        assertEquals(firstTag(0).detail, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(copies + 1, SharePreferceManager.One.getRecordTimes("copy_tag"));
        assertTrue(startedActivities().contains(AdAfterCopyActivity.class.getName()));
    }

    @Test
    public void detailDialogAddsAndRemovesFavorite() {
        launch();
        TagManager manager = TagManager.getInstance(app);
        DetailTag tag = firstTag(0);
        // Makes sure the tag starts out of favourites. The loop's first tap of the same button
        // must then add it and the second must remove it.
        manager.removeFavorite(tag);
        for (boolean favorite : new boolean[]{true, false}) {
            row(tagList("MainFragment"), 1).performClick();
            shadowOf(getMainLooper()).idle();
            // The dialog lives two managers deep: page, then the tag-list fragment under the
            // page's tag, then "detailTag".
            DialogFragment dialog = (DialogFragment) page("MainFragment").getChildFragmentManager()
                    .findFragmentByTag("MainFragment").getChildFragmentManager().findFragmentByTag("detailTag");
            assertEquals(tag.detail, text(dialog.getView(), R.id.tv_detail));
            dialog.getView().findViewById(R.id.btn_favorite).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(favorite, manager.isFavorite(tag));
        }
    }

    @Test
    public void favoritesListThemAndFollowChanges() {
        TagManager manager = TagManager.getInstance(app);
        // Added before launch, so favourites are never empty and row 1 exists when the page opens.
        manager.addFavorite(firstTag(1));
        launch();
        clickMenu(0);
        assertTrue(page("FavoriteFragment").isVisible());
        int count = tagList("FavoriteFragment").getAdapter().getItemCount();
        assertEquals("1" + manager.getFavorites().get(0).detail, text(row(tagList("FavoriteFragment"), 1), R.id.tv_left));

        // nanoTime makes the name unique, so the add is never a duplicate of an earlier favourite.
        DetailTag added = new DetailTag("Added" + System.nanoTime(), "#added");
        manager.addFavorite(added);
        shadowOf(getMainLooper()).idle();
        int favorites = manager.getFavorites().size();
        // Rows are one title, one per favourite and one ad after every third favourite. For
        // example, 4 favourites give 1 + 4 + 1 = 6. The page updates without being reopened, so it
        // listens to TagManager.
        assertEquals(1 + favorites + favorites / 3, tagList("FavoriteFragment").getAdapter().getItemCount());
        assertTrue(tagList("FavoriteFragment").getAdapter().getItemCount() > count);

        // Paused by a screen opened over it (the after-copy screen), the page keeps following.
        controller.pause().resume();
        manager.removeFavorite(added);
        shadowOf(getMainLooper()).idle();
        // After removal the list must return to its earlier size, even though the page went
        // through onPause.
        assertEquals(count, tagList("FavoriteFragment").getAdapter().getItemCount());
    }

    @Test
    public void settingsWriteToUsOpensMailChooser() {
        launch();
        clickMenu(1);
        assertTrue(page("SettingFragment").isVisible());
        assertEquals(app.getString(R.string.settings), toolbar().getTitle().toString());
        startedActivities();
        page("SettingFragment").getView().findViewById(R.id.rela_write_to_us).performClick();

        // The first start after draining is the chooser, which wraps the SENDTO mail intent in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
    }

    @Test
    public void backAndToolbarReturnHomeThenCloseDrawerThenLeave() {
        launch();
        clickMenu(1);
        // On the settings page, the toolbar's navigation button returns home instead of opening
        // the drawer.
        clickToolbarNavigation();
        assertTrue(page("MainFragment").isVisible());
        assertTrue(page("SettingFragment").isHidden());

        clickMenu(0);
        // Back from the favourites page also returns home and restores the app name as the title.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(page("FavoriteFragment").isHidden());
        assertEquals(app.getString(R.string.app_name), toolbar().getTitle().toString());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        // On home, the same button opens the drawer. settle lets the slide finish before
        // isDrawerOpen is read.
        clickToolbarNavigation();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // With the drawer open, back only closes it. The second back, on home with the drawer
        // closed, finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedKeepsItsPageAndHomeStillOpensAllCategories() {
        launch();
        clickMenu(0);
        // After recreation the shown page and its title come back from saved state. Back and the
        // all-categories button must still work on the restored fragments.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(page("MainFragment").isHidden());
        assertEquals(app.getString(R.string.favorites_tags), toolbar().getTitle().toString());
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        page("MainFragment").getView().findViewById(R.id.btn_all_tag).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(page("AllTagFragment").isVisible());
    }

    @Test
    public void adRowFollowsEveryThirdTagAndAppWallOpens() {
        launch();
        RecyclerView list = tagList("MainFragment");
        // title, three tags, then the ad
        assertEquals(1, list.getAdapter().getItemViewType(4));
        assertEquals(0, list.getAdapter().getItemViewType(3));
        assertFalse(text(row(list, 4), R.id.tv_app_name).isEmpty());

        activity.findViewById(R.id.iv_appwall).performClick();
        // The app-wall button shows an AlertDialog, which Robolectric records as the latest one.
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(wall);
        assertTrue(wall.isShowing());
    }

    @Test
    public void featureGateOpensLoginOnlyWhenReached() {
        // A gate with one event that needs a count of 2. The key is unique per run, so its count
        // starts at zero.
        GxFeature feature = new GxFeature();
        feature.enabled = true;
        GxFeature.Event event = new GxFeature.Event();
        event.key = "gate_" + System.nanoTime();
        event.count = 2;
        feature.events = new ArrayList<>();
        feature.events.add(event);

        // Each launch follows one registration and one recorded time. The first launch sees count
        // 1 and must not open login; the second sees 2 and must. So the count outlasts registering
        // again.
        SharePreferceManager.One.registerFeature(feature);
        SharePreferceManager.One.recordTimes(event.key);
        launch();
        assertFalse(startedActivities().contains(LoginActivity.class.getName()));
        // Ends the first activity by hand, so launch() can start a new one. tearDown then ends
        // only the second.
        controller.pause().stop().destroy();

        SharePreferceManager.One.registerFeature(feature);
        SharePreferceManager.One.recordTimes(event.key);
        launch();
        assertTrue(startedActivities().contains(LoginActivity.class.getName()));
    }
}
