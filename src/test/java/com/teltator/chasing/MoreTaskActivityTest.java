/*
 * Follows one install task from list to reward. After the app's start fetches the tasks,
 * MoreTaskActivity lists two, and tapping the first opens its store page. A resume before the app
 * is installed changes nothing. A resume after the package is installed pays 30 coins, drops the
 * task from the list and clears the task records.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.powerad.tags.R;
import com.teltator.chasing.animation.TaskRecordManager;
import com.teltator.chasing.drawable.MoreTaskActivity;
import com.teltator.chasing.login.AppState;
import com.tornedex.getxapi.models.GxTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class MoreTaskActivityTest {

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.TV_big_name)).getText().toString();
    }

    @Test
    public void anOpenedTaskIsRewardedOnceItsAppIsInstalled() throws Exception {
        // The old list reference lets the wait tell a freshly fetched list from the one already
        // there, by identity.
        ArrayList<GxTask> before = AppState.offers;
        loadProfile("sunny_day");
        // The app's start has logged in and fetched the tasks.
        await(() -> AppState.isRefreshing && AppState.offers != before ? true : null);
        ActivityController<MoreTaskActivity> controller = Robolectric.buildActivity(MoreTaskActivity.class, new Intent()).setup();
        MoreTaskActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_big_offer);
        // Waits for both tasks and for row 1 to be laid out.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null ? list : null);
        assertEquals("Tag Camera", name(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("market://details?id=com.example.tagcamera", shadowOf(activity).getNextStartedActivity().getDataString());
        // A resume without the package installed must leave both tasks listed.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tagcamera";
        // Installing through the shadow package manager makes the package visible to the next
        // resume's check.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        controller.pause().resume();
        assertEquals(activity.getString(R.string.msg_task_reward, 30), await(() -> snackbar(activity)));
        await(() -> list.getAdapter().getItemCount() == 1 ? list : null);
        assertEquals("Tag Notes", name(list, 0));
        // Once rewarded, the opened task is no longer among TaskRecordManager's records.
        assertTrue(TaskRecordManager.getInstance(activity).getRecordedTasks().isEmpty());
    }
}
