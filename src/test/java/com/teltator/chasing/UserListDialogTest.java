/*
 * Tests the saved-account list on the login screen through UserManager. Accounts are cleared, and
 * an empty list must give a snackbar. Two logins fill the list, picking one fills the account
 * field, and deleting asks for confirmation first. openList taps an opener, idles, then finds the
 * dialog fragment by its "USER_LIST" tag.
 */
package com.teltator.chasing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.powerad.tags.R;
import com.teltator.chasing.booster.UserListDialog;
import com.teltator.chasing.booster.UserManager;
import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved accounts that the login screen's arrows and profile image open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class UserListDialogTest {

    private static AccountInfo account(String id, String username) {
        AccountInfo account = new AccountInfo();
        account.id = id;
        account.username = username;
        return account;
    }

    private static RecyclerView openList(LoginActivity activity, int opener) throws Exception {
        activity.findViewById(opener).performClick();
        // Idling lets the dialog the click started be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        UserListDialog dialog = (UserListDialog) activity.getSupportFragmentManager().findFragmentByTag("USER_LIST");
        return dialog.getDialog().findViewById(R.id.Userlist_recycler);
    }

    @Test
    public void savedAccountsArePickedAndDeleted() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        UserManager users = UserManager.getInstance(activity);
        // Removes, by username, every account left from earlier runs, so the counts below start at
        // zero.
        for (AccountInfo saved : users.getAllUsers()) {
            users.removeUser(saved.username);
        }
        activity.findViewById(R.id.input_arrow).performClick();
        assertEquals(activity.getString(R.string.no_history), await(() -> snackbar(activity)));

        users.login(account("1001", "sunny_day"));
        users.login(account("1002", "quiet_fox"));
        RecyclerView list = openList(activity, R.id.iv_profile_image);
        // The two logins must leave two entries in the list the dialog shows.
        assertEquals(2, list.getAdapter().getItemCount());
        // The expected name is read from UserManager rather than assumed, since the list follows
        // UserManager's order.
        String picked = users.getAllUsers().get(1).username;
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_layout).performClick();
        assertEquals(picked, ((EditText) activity.findViewById(R.id.input_Account)).getText().toString());

        list = openList(activity, R.id.profile_arrow);
        String deleted = users.getAllUsers().get(0).username;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_del).performClick();
        // The delete icon only asks: the account stays until the dialog's positive button is
        // pressed.
        assertEquals(2, users.getAllUsers().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, users.getAllUsers().size());
        // The open list must refresh as well, and the remaining account must not be the deleted
        // one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotEquals(deleted, users.getAllUsers().get(0).username);
    }
}
