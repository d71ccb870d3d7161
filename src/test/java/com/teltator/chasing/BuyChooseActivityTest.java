/*
 * Checks that each row of the buy menu starts the right screen with the right BUY_TYPE extra, then
 * that the golden-follower intent opens the followers screen on its second page.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.powerad.tags.R;
import com.teltator.chasing.buy.CrylesActivity;
import com.teltator.chasing.offer.SelectMediaActivity;
import com.teltator.chasing.offer.UserActivity;
import com.teltator.chasing.util.BuyChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.teltator.chasing.Screens.loadProfile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall h1000dp screen gives room for every row, so findViewHolderForAdapterPosition finds each
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class, qualifiers = "h1000dp")
public class BuyChooseActivityTest {

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        loadProfile("sunny_day");
        BuyChooseActivity activity = Robolectric.buildActivity(BuyChooseActivity.class, new Intent()).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_buy_choose);
        Class<?>[] screens = {UserActivity.class, UserActivity.class, SelectMediaActivity.class, SelectMediaActivity.class, CrylesActivity.class};
        String[] types = {"TYPE_FOLLOWER", "TYPE_GOLDEN_FOLLOWER", "TYPE_LIKE", "TYPE_VIEW", "TYPE_PURCHASE_COIN"};
        Intent golden = null;
        for (int i = 0; i < screens.length; i++) {
            // The five rows sit at adapter positions 1 to 5 and position 0 is not clicked; screens
            // and types share the index i.
            rows.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(types[i], opened.getStringExtra("BUY_TYPE"));
            // Keeps only the second intent, the TYPE_GOLDEN_FOLLOWER one, for the check after the
            // loop, where item 1 is the pager's second page.
            golden = i == 1 ? opened : golden;
        }

        UserActivity users = Robolectric.buildActivity(UserActivity.class, golden).setup().get();
        assertEquals(1, ((ViewPager) users.findViewById(R.id.vp_container)).getCurrentItem());
    }
}
