/*
 * Shows the media of the profile in AppState in a three-column grid with pull-to-refresh and paged
 * loading, and opens a tapped item with the buy type the screen was started with. mediaNodes is
 * the list handed to the grid adapter. refreshProfile clears and refills it from a fresh first
 * page, and loadMoreMedia appends the page after nextCursor; each then notifies the adapter. The
 * loading flag, set in a request's onStart and cleared in its callbacks, stops scrolling from
 * starting another page while one runs.
 */
package com.teltator.chasing.offer;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.animation.MediaGridAdapter;
import com.teltator.chasing.booster.IntentHelper;
import com.teltator.chasing.login.AppState;
import com.powerad.tags.R;
import com.tornedex.instagramprofile.api.ProfileRepository;
import com.tornedex.instagramprofile.module.Media;
import com.tornedex.instagramprofile.module.MediaNode;
import com.tornedex.instagramprofile.module.ProfileModule;

import java.util.ArrayList;

public class SelectMediaActivity extends BaseCoinActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    MediaGridAdapter mediaAdapter;
    GridLayoutManager gridLayoutManager;
    ArrayList<MediaNode> mediaNodes;

    /**
     * Updated by onScrolled on every scroll and compared with the item count when scrolling stops.
     */
    private int lastVisibleItem;
    private boolean loading = false;
    /**
     * End cursor of the last page applied. It stays empty until a page or refresh succeeds, and
     * while it is empty loadMoreMedia takes the cursor from the profile.
     */
    private String nextCursor;

    private String buyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media);
        // Must run before the adapter is set, because it assigns recyclerView and swipeRefresh.
        onContentReady();

        buyType = getIntent().getStringExtra("BUY_TYPE");
        mediaNodes = AppState.profile.getMedia().nodes;
        mediaAdapter = new MediaGridAdapter(this, mediaNodes);
        recyclerView.setAdapter(mediaAdapter);
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        mediaAdapter.setOnItemClickListener(new MediaGridAdapter.MediaItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MediaNode media = mediaNodes.get(position);
                IntentHelper.openMedia(activity, media, buyType);
            }
        });
        mediaAdapter.setHasMore(AppState.profile.getMedia().hasNextPage());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = mediaAdapter.getItemCount();
                // Asks for the next page when scrolling settles with the last item visible, or
                // when the adapter holds exactly 12 items, provided no request is running.
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1 == totalItemCount || totalItemCount == 12)) {
                    loadMoreMedia();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefresh.setProgressBackgroundColor(android.R.color.white);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Converts 24dp to pixels, e.g. 72px at density 3.0, to use as the spinner's resting
        // offset from the top.
        int endOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefresh.setProgressViewOffset(false, 0, endOffset);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshProfile();
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        recyclerView = findViewById(R.id.selectMedia_recycler);
        swipeRefresh = findViewById(R.id.media_swiperefreshlayout);
    }

    private void refreshProfile() {
        ProfileRepository.loadProfile(AppState.profile.getUser().username, new ProfileRepository.ProfileCallback() {
            @Override
            public void onStart() {
                swipeRefresh.setRefreshing(true);
                loading = true;
            }

            @Override
            public void onSuccess(ProfileModule module) {
                loading = false;
                swipeRefresh.setRefreshing(false);
                Media media = module.getMedia();
                if (media != null) {
                    AppState.profile = module;
                    // Cleared and refilled rather than reassigned, so the list object the adapter
                    // was given is the one that changes.
                    if (mediaNodes != null) {
                        mediaNodes.clear();
                    }
                    mediaAdapter.setHasMore(AppState.profile.getMedia().hasNextPage());
                    // Resetting the cursor from the fresh first page means a page request still in
                    // flight drops its result when its saved cursor no longer matches.
                    nextCursor = media.getEndCursor();
                    mediaNodes.addAll(media.nodes);
                    mediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                loading = false;
                showSnackbar(error, Snackbar.LENGTH_LONG);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void loadMoreMedia() {
        // Skipped while the refresh spinner is showing and while the grid has no items.
        if (swipeRefresh.isRefreshing() || mediaNodes == null || mediaNodes.isEmpty()) {
            return;
        }
        // With no cursor yet, the request starts from the cursor held by the current profile.
        if (TextUtils.isEmpty(nextCursor)) {
            nextCursor = AppState.profile.getNextCursor();
        }
        // Copied so that onSuccess can tell whether nextCursor moved on while this request was
        // running.
        final String cursor = nextCursor;
        ProfileRepository.loadMore(AppState.profile.getUser().username, nextCursor, new ProfileRepository.ProfileCallback() {
            @Override
            public void onStart() {
                loading = true;
                mediaAdapter.setLoadingVisible(true);
                mediaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ProfileModule profile) {
                loading = false;
                mediaAdapter.setLoadingVisible(false);
                Media media = profile.getMedia();
                // A page asked for before a refresh reset the cursor is dropped.
                if (media != null && TextUtils.equals(cursor, nextCursor)) {
                    mediaAdapter.setHasMore(media.hasNextPage());
                    nextCursor = media.getEndCursor();
                    mediaNodes.addAll(media.nodes);
                    mediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                loading = false;
                showSnackbar(error, Snackbar.LENGTH_LONG);
                mediaAdapter.setLoadingVisible(false);
                mediaAdapter.notifyDataSetChanged();
            }
        });
    }
}
