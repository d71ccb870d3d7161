/*
 * Checks the login screen. A typed name is fetched from the profile server and leads to
 * ConfirmActivity, while a blank or unknown name shows a snackbar and starts nothing. The contact
 * menu item builds a feedback mail. login builds the screen, types the name and taps login; the
 * result arrives later, so each test waits for it.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.widget.EditText;

import com.powerad.tags.R;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.confirm.ConfirmActivity;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class LoginActivityTest {

    private LoginActivity login(String name) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.input_Account)).setText(name);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void typedNameIsFetchedAndConfirmOpens() throws Exception {
        LoginActivity activity = login("sunny_day");
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The fetched profile lands in AppState.profile, where the confirm screen reads it.
        assertEquals("1001", AppState.profile.getUser().id);
    }

    @Test
    public void emptyNameAsksForOne() throws Exception {
        // A name of only spaces is treated as empty.
        LoginActivity activity = login("   ");
        assertEquals(activity.getString(R.string.msg_no_enter_username), await(() -> snackbar(activity)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownNameShowsServerError() throws Exception {
        LoginActivity activity = login("nobody_here");
        // The snackbar shows the server's own error text for the name.
        assertEquals("No account named nobody_here", await(() -> snackbar(activity)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactMailsFeedbackDetails() {
        AccountInfo account = new AccountInfo();
        account.id = "1001";
        account.username = "sunny_day";
        // Logging in through UserManager directly puts an account in the mail without going
        // through the login flow.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).login(account);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        shadowOf(activity).clickMenuItem(R.id.contact);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body lists the app version first and the device resolution as width*height. It ends
        // with the account's name after an @, its id and the master id.
        assertTrue(body, body.startsWith("App Version : 1.0.1\n"));
        // The first BaseCoinActivity of the process caches the screen size.
        assertTrue(AppState.screenWidth > 0);
        assertTrue(body, body.contains("\nDevice Resolution : " + AppState.screenWidth + "*" + AppState.screenHeight + "\n"));
        // Master Id is whatever AppState.getUserId returns for this activity.
        assertTrue(body, body.endsWith("\nUser Name : @sunny_day\nUser Id : 1001\nMaster Id : " + AppState.getUserId(activity)));
    }
}
