/*
 * Checks the confirm screen that shows a fetched profile before it is saved. Yes saves the shown
 * account and moves on to the buy menu. An empty profile or a private one is refused with a
 * snackbar and nothing is saved, and No closes the screen.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.powerad.tags.R;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.confirm.ConfirmActivity;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.util.BuyChooseActivity;
import com.tornedex.instagramprofile.module.ProfileModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class ConfirmActivityTest {

    private static String text(ConfirmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void yesSavesTheShownAccount() throws Exception {
        loadProfile("sunny_day");
        ConfirmActivity activity = Robolectric.buildActivity(ConfirmActivity.class, new Intent()).setup().get();
        // Name, posts, followers and following come from the sunny_day profile's data as loaded.
        assertEquals("sunny_day", text(activity, R.id.TV_profile_name));
        assertEquals("14", text(activity, R.id.TV_posts));
        assertEquals("1520", text(activity, R.id.TV_followers));
        assertEquals("311", text(activity, R.id.TV_Following));

        activity.findViewById(R.id.btn_confirmYes).performClick();
        assertEquals("1001", UserManager.getInstance(activity).getCurrentUser().id);
        assertEquals(BuyChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountWithoutUserOrPrivateIsRefusedAndNoCloses() throws Exception {
        // Gson fills nothing from "{}", so the profile has a null user and null media, the case of
        // no loaded account.
        AppState.profile = new Gson().fromJson("{}", ProfileModule.class);
        ConfirmActivity empty = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        empty.findViewById(R.id.btn_confirmYes).performClick();
        assertEquals(empty.getString(R.string.msg_need_load_user_info), await(() -> snackbar(empty)));

        // quiet_fox is the private account, so Yes is refused.
        loadProfile("quiet_fox");
        ConfirmActivity activity = Robolectric.buildActivity(ConfirmActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.btn_confirmYes).performClick();
        assertEquals(activity.getString(R.string.msg_account_private), await(() -> snackbar(activity)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        AccountInfo current = UserManager.getInstance(activity).getCurrentUser();
        // No account may be current at all, so a null current user counts as a pass; otherwise its
        // username must not be quiet_fox.
        assertNotEquals("quiet_fox", current == null ? null : current.username);

        activity.findViewById(R.id.confirmNO).performClick();
        assertTrue(activity.isFinishing());
    }
}
