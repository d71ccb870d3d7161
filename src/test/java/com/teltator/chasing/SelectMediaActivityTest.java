/*
 * Tests the media grid. The first page of the profile's media fills a three-column grid, followed
 * by a loading footer. Scrolling to the footer loads the next page, and a refresh goes back to the
 * first page. The helpers tap cells and read the intent each tap starts; each tap must start
 * exactly one MediaActivity, which the helper consumes.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.powerad.tags.R;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.media.MediaActivity;
import com.teltator.chasing.offer.SelectMediaActivity;
import com.tornedex.instagramprofile.module.MediaNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class SelectMediaActivityTest {

    private static MediaActivity openCell(SelectMediaActivity activity, RecyclerView grid, int position) {
        // The view holder exists only while the cell is laid out, so the position must be on
        // screen.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_num).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The buy type the grid was opened with must be passed on to the media screen.
        assertEquals("TYPE_VIEW", opened.getStringExtra("BUY_TYPE"));
        return Robolectric.buildActivity(MediaActivity.class, opened).setup().get();
    }

    /**
     * Each media of the profile's list, in order, is a cell that opens that media when tapped; the
     * loading footer follows them while another page remains.
     */
    private static void assertMediaCells(SelectMediaActivity activity, RecyclerView grid, int media, boolean footer) {
        // For example, 12 media with a footer make 13 items, while 14 media without one make 14.
        assertEquals(media + (footer ? 1 : 0), grid.getAdapter().getItemCount());
        for (int i = 0; i < media; i++) {
            // Scrolling and idling binds the cell at i, which findViewHolderForAdapterPosition
            // needs.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.id_num).performClick();
            MediaNode opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("MEDIA");
            // Cell i must open the i-th media of AppState.profile, so the grid keeps the list's
            // order.
            assertEquals(AppState.profile.getMedia().nodes.get(i).id, opened.id);
        }
        if (footer) {
            // The footer is the item right after the last media, with view type 2.
            assertEquals(2, grid.getAdapter().getItemViewType(media));
        }
    }

    @Test
    public void gridPagesRefreshesAndOpensMedia() throws Exception {
        loadProfile("sunny_day");
        SelectMediaActivity activity = Robolectric.buildActivity(SelectMediaActivity.class, new Intent().putExtra("BUY_TYPE", "TYPE_VIEW")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.selectMedia_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 13 is the 12 media of the first page plus the footer.
        assertEquals(13, grid.getAdapter().getItemCount());

        // Cell 2 opens a pager of two pages, showing the second. Cell 0 opens a single page with
        // the tab bar hidden.
        MediaActivity video = openCell(activity, grid, 2);
        assertEquals(1, ((ViewPager) video.findViewById(R.id.vp_container)).getCurrentItem());
        assertEquals(2, ((ViewPager) video.findViewById(R.id.vp_container)).getAdapter().getCount());
        MediaActivity photo = openCell(activity, grid, 0);
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.vp_container)).getAdapter().getCount());
        assertEquals(View.GONE, photo.findViewById(R.id.tab_layout).getVisibility());
        assertMediaCells(activity, grid, 12, true);
        // The first page ends with id 3003 at index 11.
        assertEquals("3003", AppState.profile.getMedia().nodes.get(11).id);

        // Scrolling to the footer at position 12 asks for the next page, and two seconds of looper
        // time let the scroll run.
        grid.smoothScrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more media arrive and the footer goes, since no further page remains.
        await(() -> grid.getAdapter().getItemCount() == 14 ? true : null);
        assertMediaCells(activity, grid, 14, false);

        // A pull ends in the spinner's view animation, which calls the listener when drawn; Robolectric draws no frames.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.media_swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // A refresh reloads only the first page: back to 12 media plus the footer, with the
        // spinner stopped.
        await(() -> grid.getAdapter().getItemCount() == 13 ? true : null);
        assertFalse(refresh.isRefreshing());
    }
}
