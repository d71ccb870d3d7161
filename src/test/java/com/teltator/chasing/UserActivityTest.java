/*
 * Checks the follower buying screen: two tabs whose pages list offers, and a dot on the second
 * tab. The dot disappears once that tab is opened and stays gone on later screens. open builds the
 * screen and idles the looper. dot reads the dot as the tab text's right-hand drawable. The flag
 * behind the dot is kept by ConfigPrefs, which the test re-initialises first.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.powerad.tags.R;
import com.teltator.chasing.animation.ConfigPrefs;
import com.teltator.chasing.offer.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class UserActivityTest {

    private static UserActivity open() {
        Intent intent = new Intent().putExtra("BUY_TYPE", "TYPE_FOLLOWER");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object dot(UserActivity activity) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right one; null
        // means no dot.
        return ((TextView) ((CommonTabLayout) activity.findViewById(R.id.tab_layout)).getChildAt(1)).getCompoundDrawables()[2];
    }

    @Test
    public void tabsListOffersAndGoldenTabExplainsOnce() throws Exception {
        loadProfile("sunny_day");
        // The flag store keeps the preferences of the first application of this process.
        ReflectionHelpers.setStaticField(ConfigPrefs.class, "prefs", null);
        ConfigPrefs.init(RuntimeEnvironment.getApplication());
        UserActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_container);
        // The first page must have 6 rows and the second 5.
        int[] rows = {6, 5};
        for (int page = 0; page < 2; page++) {
            RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rv_offer_list);
            assertEquals(rows[page], list.getAdapter().getItemCount());
            TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_username);
            assertEquals("sunny_day", name.getText().toString());
            String[] sections = {activity.getString(R.string.label_sub_title_cash), activity.getString(R.string.label_sub_title_coin)};
            for (int s = 0; s < 2; s++) {
                // Row 0 is the account, and the section labels sit at rows 1 and 3, cash before
                // coin.
                TextView label = list.findViewHolderForAdapterPosition(1 + 2 * s).itemView.findViewById(R.id.tv_label);
                assertEquals(sections[s], label.getText().toString());
            }
        }
        assertNotNull(dot(activity));

        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tapping the second tab must move the pager, explain golden followers in a snackbar,
        // retitle the screen and remove the dot.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.golden_follower_explain_unfollow), await(() -> snackbar(activity)));
        assertEquals("Get Golden Followers", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNull(dot(activity));
        // Moving the pager back must move the tab bar too, read from its private currentTab.
        pager.setCurrentItem(0);
        assertEquals(0, (int) ReflectionHelpers.getField(tabs, "currentTab"));

        // A new screen still has no dot, so the flag was stored rather than kept in the activity.
        assertNull(dot(open()));
    }
}
