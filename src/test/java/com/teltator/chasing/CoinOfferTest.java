/*
 * Drives the coin offers on the followers and media screens. openFollowers loads a profile, waits
 * for the app's login and opens UserActivity, and tapOffer clicks one offer row on a pager page.
 * The first test pays with coins and checks the deducted balance and the result screen's extras.
 * The second sets the balance to zero and follows both buttons of the not-enough-coins dialog to
 * the coin shop.
 */
package com.teltator.chasing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.powerad.tags.R;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.buy.CrylesActivity;
import com.teltator.chasing.login.AdAfterResuleActivity;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.media.MediaActivity;
import com.teltator.chasing.offer.UserActivity;
import com.tornedex.instagramprofile.module.MediaNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class CoinOfferTest {

    /**
     * Waits for the app's backend login and opens the followers screen.
     */
    static UserActivity openFollowers() throws Exception {
        loadProfile("sunny_day");
        // The lambda gives null while AppState.isRefreshing is false and true once it is set,
        // which is the point openFollowers waits for.
        await(() -> AppState.isRefreshing ? true : null);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, new Intent()).setup().get();
        // Running the main looper's pending tasks lets the pager build its pages before tapOffer
        // looks for their lists.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void tapOffer(BaseCoinActivity activity, int page, int row) {
        ViewPager pager = activity.findViewById(R.id.vp_container);
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rv_offer_list);
        // The click goes to the row's layout_buy_item, not to the row itself.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_buy_item).performClick();
    }

    @Test
    public void enoughCoinsPayAndShowTheResult() throws Exception {
        UserActivity activity = openFollowers();
        int before = AppState.user.coinCount;
        // Row 4 of page 0 costs 100 coins, as the balance check after it shows.
        tapOffer(activity, 0, 4);
        Intent result = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(before - 100, AppState.user.coinCount);
        // The label is read only after one second of main-looper time, so it reflects the new
        // balance: with 500 before, it must read "400".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.valueOf(before - 100), ((TextView) activity.findViewById(R.id.tv_coin_amount)).getText().toString());

        assertEquals(AdAfterResuleActivity.class.getName(), result.getComponent().getClassName());
        // -2 as the default makes a missing PayType fail; 0 is what this coin payment for
        // followers sends.
        assertEquals(0, result.getIntExtra("PayType", -2));
        assertEquals(AppState.profile.getUser().profilePicUrl, result.getStringExtra("URL"));
        AdAfterResuleActivity shown = Robolectric.buildActivity(AdAfterResuleActivity.class, result).setup().get();
        assertEquals("x 20", ((TextView) shown.findViewById(R.id.amount_Tv)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.ad_title_Tv)).getText().toString().startsWith("Sample ad"));

        // Post 2 of the loaded profile serves as the video for the view offer.
        MediaNode video = AppState.profile.getMedia().nodes.get(2);
        Intent views = new Intent().putExtra("MEDIA", video).putExtra("BUY_TYPE", "TYPE_VIEW");
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, views).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapOffer(media, 1, 4);
        result = await(() -> shadowOf(media).getNextStartedActivity());
        // Row 4 of the view page costs 40 coins: 100 from the first purchase plus 40 gives before
        // minus 140, and num carries the 100 views bought.
        assertEquals(before - 140, AppState.user.coinCount);
        assertEquals(3, result.getIntExtra("PayType", -2));
        assertEquals(100, result.getIntExtra("num", 0));
        assertEquals(video.displaySrc, result.getStringExtra("URL"));
    }

    @Test
    public void tooFewCoinsOfferFreeCoinsAndRecharge() throws Exception {
        String[] tabs = {"TYPE_FREE_COIN", "TYPE_PURCHASE_COIN"};
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        // Pass 0 presses the negative button and expects TYPE_FREE_COIN on shop page 1; pass 1
        // presses the positive button and expects TYPE_PURCHASE_COIN on page 0, hence 1 - i.
        for (int i = 0; i < 2; i++) {
            UserActivity activity = openFollowers();
            // The balance of a user who has spent the coins; the screen checks the one it holds.
            AppState.user.coinCount = 0;
            tapOffer(activity, 0, 4);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals(activity.getString(R.string.msg_not_enough_coin), title.getText().toString());
            ((AlertDialog) dialog).getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(tabs[i], opened.getStringExtra("BUY_TYPE"));
            CrylesActivity coins = Robolectric.buildActivity(CrylesActivity.class, opened).setup().get();
            assertEquals(1 - i, ((ViewPager) coins.findViewById(R.id.vp_container)).getCurrentItem());
        }
    }
}
