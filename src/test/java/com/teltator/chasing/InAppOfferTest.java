/*
 * Buys followers through the in-app billing offer. With BillingHelper first unpaid, the purchase
 * must fail with a snackbar and start nothing. Once paid, it must open the result screen and add
 * 500 followers to the pending count.
 */
package com.teltator.chasing;

import android.content.Intent;

import com.pay.util.billing.BillingHelper;
import com.powerad.tags.R;
import com.teltator.chasing.login.AdAfterResuleActivity;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.offer.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.teltator.chasing.CoinOfferTest.openFollowers;
import static com.teltator.chasing.CoinOfferTest.tapOffer;
import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class InAppOfferTest {

    @Test
    public void unpaidFailsAndPaidIsSubmittedAndRewarded() throws Exception {
        // Set before the screen opens, so the first tap sees an unpaid purchase whatever an
        // earlier test left.
        BillingHelper.setPaid(false);
        UserActivity activity = openFollowers();
        // Row 2 of the followers page is the in-app offer.
        tapOffer(activity, 0, 2);
        assertEquals(activity.getString(R.string.iap_consume_failed_message), await(() -> snackbar(activity)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        int pending = AppState.user.pendingFollowers;
        BillingHelper.setPaid(true);
        try {
            tapOffer(activity, 0, 2);
            Intent result = await(() -> shadowOf(activity).getNextStartedActivity());
            assertEquals(AdAfterResuleActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(500, result.getIntExtra("num", 0));
            assertEquals(pending + 500, AppState.user.pendingFollowers);
        } finally {
            // Reset in finally so later tests start unpaid even when an assertion fails.
            BillingHelper.setPaid(false);
        }
    }
}
