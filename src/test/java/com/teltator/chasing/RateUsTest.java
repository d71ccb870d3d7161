/*
 * Checks the rate-us offer on the free-coin wall: tapping it opens the store page, and returning
 * rewards the user only after a long enough stay, and only once. rateAndReturn plays the tap, the
 * visit and the return, and shifts RateHelper's recorded start time so that the stay seems longer.
 * shown catches a snackbar that may soon be replaced. The setup and teardown methods clear static
 * singletons, so that snackbars and the setting stay within one test.
 */
package com.teltator.chasing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.powerad.tags.R;
import com.teltator.chasing.buy.CrylesActivity;
import com.teltator.chasing.confirm.RateHelper;
import com.teltator.chasing.drawable.AppInitializer;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.login.OfferWallFragment;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.SettingConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static com.teltator.chasing.CrylesActivityTest.icon;
import static com.teltator.chasing.CrylesActivityTest.open;
import static com.teltator.chasing.CrylesActivityTest.page;
import static com.teltator.chasing.CrylesActivityTest.row;
import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class, qualifiers = "h1000dp")
public class RateUsTest {

    /**
     * Taps the rate-us entry and comes back after the given number of seconds on the store page.
     */
    private static void rateAndReturn(ActivityController<CrylesActivity> controller, RecyclerView wall, long seconds) {
        // Row 0 of the wall holds the rate-us entry while it is offered.
        row(wall, 0).performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + controller.get().getPackageName(), store.getDataString());
        controller.pause();
        // RateHelper times the stay on the store page with the wall clock, which a test can't move.
        RateHelper helper = ReflectionHelpers.getStaticField(RateHelper.class, "instance");
        // startTime is read after pause, so the shift applies to the visit now in progress.
        long start = ReflectionHelpers.getField(helper, "startTime");
        // Moving the start back by seconds × 1000 ms, e.g. 20 s as 20000 ms, makes the return on
        // resume look that much later.
        ReflectionHelpers.setField(helper, "startTime", start - seconds * 1000);
        controller.resume();
    }

    /**
     * Runs the main looper task by task until the activity shows the text, which the coin
     * snackbar that follows may replace at once.
     */
    private static String shown(Activity activity, String text) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 2000 rounds run, and each one either runs a single task or, when the looper is
        // idle, sleeps 10 ms so background work can land. That gives about 20 s of waiting at
        // most. Running one task at a time lets the loop stop while the text still shows.
        for (int i = 0; i < 2000 && !text.equals(snackbar(activity)); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // Returns whatever shows at the end, so a timeout surfaces as a failed equality with the
        // last text.
        return snackbar(activity);
    }

    /**
     * Starts with no snackbar queued by the tests before, as a new start of the app does.
     */
    @Before
    public void forgetSnackbars() throws Exception {
        // The manager is looked up by its class name as a string, so the name must match the
        // design library on the classpath.
        ReflectionHelpers.setStaticField(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
    }

    /**
     * Leaves the setting as a new install has it, for the tests that come after.
     */
    @After
    public void forgetTheRating() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
    }

    @Test
    public void ratingRewardsOnlyAfterFifteenSecondsAndOnce() throws Exception {
        loadProfile("sunny_day");
        await(() -> AppState.isRefreshing ? true : null);
        ActivityController<CrylesActivity> controller = open("TYPE_FREE_COIN");
        CrylesActivity activity = controller.get();
        RecyclerView wall = page(activity, OfferWallFragment.class);
        int coins = AppState.user.coinCount;

        // Ten seconds is too short a stay: the entry remains (7 rows) and no dialog appears.
        rateAndReturn(controller, wall, 10);
        assertEquals(7, wall.getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());

        // After twenty seconds the thanks text, formatted with 20, must show. The entry then
        // leaves the wall (6 rows) and the user gains 10 coins.
        rateAndReturn(controller, wall, 20);
        String thanks = activity.getString(R.string.rate_us_purchase_follows_succ, 20);
        assertEquals(thanks, shown(activity, thanks));
        assertEquals(6, wall.getAdapter().getItemCount());
        assertEquals(coins + 10, AppState.user.coinCount);

        // The setting comes again, with the rate-us entry, as at each start of the app.
        SettingConfig rated = SettingManager.getInstance(activity).getSetting();
        AppInitializer.initFeatures(activity.getApplication());
        // The check compares by reference: it waits until the manager holds a different setting
        // object from the one kept above.
        await(() -> SettingManager.getInstance(activity).getSetting() != rated ? true : null);
        // A new wall must still lack the entry, even though the fresh setting lists it, so the
        // finished rating outlasts the setting.
        RecyclerView later = page(open("TYPE_FREE_COIN").get(), OfferWallFragment.class);
        assertEquals(6, later.getAdapter().getItemCount());
        assertNotEquals(R.mipmap.rate_us, icon(row(later, 0), R.id.Iv_get_coin));
    }
}
