/*
 * Opens offer-wall cards from the free-coin page. With the loaded settings, each of cards 2 to 6
 * shows an alert titled with its wall and key and no progress dialog. With no wall keys, card 5
 * shows a no-offer snackbar and card 2 leaves a LoadingDialog that isn't showing. progressShowing
 * scans every shown dialog, and latestTitle reads the newest alert only while it is up.
 */
package com.teltator.chasing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.powerad.tags.R;
import com.teltator.chasing.buy.CrylesActivity;
import com.teltator.chasing.login.OfferWallFragment;
import com.teltator.chasing.offer.LoadingDialog;
import com.teltator.chasing.util.BuyChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.teltator.chasing.CrylesActivityTest.open;
import static com.teltator.chasing.CrylesActivityTest.page;
import static com.teltator.chasing.CrylesActivityTest.row;
import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import offerwall.OfferWallHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class, qualifiers = "h1000dp")
public class OfferWallTest {

    /**
     * The free-coin wall as the user reaches it: the menu hands the setting's wall keys on first.
     */
    private static RecyclerView wall() throws Exception {
        loadProfile("sunny_day");
        Robolectric.buildActivity(BuyChooseActivity.class).setup();
        return page(open("TYPE_FREE_COIN").get(), OfferWallFragment.class);
    }

    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a LoadingDialog still on screen counts, so one shown and then dismissed
            // doesn't.
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static String latestTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null once the newest alert has been dismissed.
        return dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    @Test
    public void configuredWallsOpenAndTapjoyShowsItsPlacement() throws Exception {
        RecyclerView wall = wall();
        String[] titles = {"Offerwall", "Cash offers cash-key", "Coin offers coin-key", "Surveys survey-key", "Videos feed-key"};
        for (int i = 0; i < titles.length; i++) {
            // Cards 2 to 6 are the walls, so titles[i] goes with row i + 2.
            row(wall, i + 2).performClick();
            assertEquals(titles[i], latestTitle());
            assertFalse(progressShowing());
            // Dismissed so the next pass's latest alert and progress check start clean.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    @Test
    public void unconfiguredWallsSayNoOfferAvailable() throws Exception {
        // As the menu hands them on from a setting that gives no wall keys.
        OfferWallHelper.initConfig(null, null, null, null, null, null, null, null);
        // No profile is loaded and BuyChooseActivity isn't opened here, so the null keys set above
        // stay in force.
        RecyclerView wall = page(open("TYPE_FREE_COIN").get(), OfferWallFragment.class);
        CrylesActivity activity = (CrylesActivity) wall.getContext();

        row(wall, 5).performClick();
        assertEquals(activity.getString(R.string.msg_no_offer_available), await(() -> snackbar(activity)));
        row(wall, 2).performClick();
        // Card 2 yields a LoadingDialog as the latest alert, but the check after it shows it isn't
        // on screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog);
        assertFalse(progressShowing());
    }
}
