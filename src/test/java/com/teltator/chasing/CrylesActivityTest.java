/*
 * Checks the coin shop's two pages. open starts CrylesActivity with a BUY_TYPE extra, and page
 * waits until a given fragment's offer list has its first row. row and icon read a laid-out row
 * and the resource an image was made from. The purchase page lists two offers and a tap ends in
 * the consume-failed message; the free-coin page is a two-column wall of seven cards whose reward
 * and flag show or hide per entry.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.powerad.tags.R;
import com.teltator.chasing.buy.CrylesActivity;
import com.teltator.chasing.buy.OfferListFragment;
import com.teltator.chasing.login.OfferWallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class, qualifiers = "h1000dp")
public class CrylesActivityTest {

    static ActivityController<CrylesActivity> open(String buyType) {
        // setup() runs create, start and resume, so the pager and its fragments exist when the
        // controller returns.
        return Robolectric.buildActivity(CrylesActivity.class, new Intent().putExtra("BUY_TYPE", buyType)).setup();
    }

    /**
     * The list of the activity's page that shows the given fragment, once its first row is laid out.
     */
    static RecyclerView page(CrylesActivity activity, Class<? extends Fragment> shown) throws Exception {
        // Each pass scans all attached fragments and keeps the view of the last one of the wanted
        // class. null is returned until the list exists and row 0 is laid out, so the wait ends
        // only then.
        return await(() -> {
            View view = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                view = shown.isInstance(fragment) ? fragment.getView() : view;
            }
            RecyclerView list = view == null ? null : view.findViewById(R.id.rv_offer_list);
            return list == null || list.findViewHolderForAdapterPosition(0) == null ? null : list;
        });
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int icon(View row, int id) {
        // The drawable's shadow gives the resource id it was created from, so the test compares
        // against R.mipmap ids rather than images.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void purchaseTabListsFeedOffersAndATapRequestsTheOffer() throws Exception {
        loadProfile("sunny_day");
        CrylesActivity activity = open("TYPE_PURCHASE_COIN").get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_container)).getCurrentItem());
        RecyclerView offers = page(activity, OfferListFragment.class);
        assertEquals(2, offers.getAdapter().getItemCount());
        assertEquals("$4.99", ((TextView) row(offers, 1).findViewById(R.id.buy_confirm)).getText().toString());

        row(offers, 0).findViewById(R.id.layout_buy_item).performClick();
        assertEquals(activity.getString(R.string.iap_consume_failed_message), await(() -> snackbar(activity)));
    }

    @Test
    public void freeCoinOpensTheSettingsOfferWall() throws Exception {
        CrylesActivity activity = open("TYPE_FREE_COIN").get();
        // TYPE_FREE_COIN selects page 1, the offer wall, where TYPE_PURCHASE_COIN selected page 0.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_container)).getCurrentItem());
        RecyclerView wall = page(activity, OfferWallFragment.class);
        assertEquals(2, ((GridLayoutManager) wall.getLayoutManager()).getSpanCount());
        assertEquals(7, wall.getAdapter().getItemCount());
        View rate = row(wall, 0);
        assertEquals(activity.getString(R.string.Rate_coin), ((TextView) rate.findViewById(R.id.Tv_get_coin)).getText().toString());
        // Card 0 is the rate-us card, with the hot flag in its corner.
        assertEquals(R.mipmap.rate_us, icon(rate, R.id.Iv_get_coin));
        assertEquals(View.VISIBLE, rate.findViewById(R.id.Iv_status_flag).getVisibility());
        assertEquals(R.mipmap.offer_righttop_hot, icon(rate, R.id.Iv_status_flag));
        // The rate-us card shows the follow count of the settings' rate_config.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.layout_coin_reward).getVisibility());
        assertEquals("+20", ((TextView) rate.findViewById(R.id.Tv_reward_amount)).getText().toString());

        // Bound again to an entry without a reward, as a recycled row is, it hides the reward.
        wall.getAdapter().onBindViewHolder(wall.findViewHolderForAdapterPosition(0), 1);
        assertEquals(View.GONE, rate.findViewById(R.id.layout_coin_reward).getVisibility());

        // Row 6, the last of the seven cards, is the video card: a reward of 5 and no flag.
        View video = row(wall, 6);
        assertEquals(R.mipmap.watch_video, icon(video, R.id.Iv_get_coin));
        assertEquals("+5", ((TextView) video.findViewById(R.id.Tv_reward_amount)).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.Iv_status_flag).getVisibility());
    }
}
