/*
 * Shows the list of offers held in AppState, fetching it when none are loaded, and opens a tapped
 * offer through TaskRecordManager. A local receiver for INTENT_ACTION_TASK redraws the list
 * whenever that action is broadcast, and it is unregistered in onDestroy.
 */
package com.teltator.chasing.drawable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.animation.OfferAdapter;
import com.teltator.chasing.animation.TaskRecordManager;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.media.GxHelper;
import com.powerad.tags.R;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;

public class MoreTaskActivity extends BaseCoinActivity
        implements OfferAdapter.OnOfferClickListener
{
    private OfferAdapter adapter;

    private ArrayList<GxTask> offers;

    private GxTask selectedOffer;

    private int selectedPosition;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, MoreTaskActivity.class);
        context.startActivity(intent);
    }

    private TaskRecordManager offerHandler;

    private RecyclerView recyclerView;

    private BroadcastReceiver receiver;

    //检查刷新一遍任务列表
    private void checkPendingOffers()
    {
        // The fetch is skipped when offers are already loaded. Only a null list starts a request,
        // so an empty list is shown as it is.
        if (offers != null)
        {
            return;
        }

        showProgress("");

        GxHelper.fetchTask(this, new GxHelper.TaskCallback()
        {
            @Override
            public void onComplete()
            {
                hideProgress();
                // Takes the list AppState holds after the fetch and gives it to the adapter. The
                // adapter is assigned later in onCreate, so this callback must arrive after
                // onCreate returns.
                MoreTaskActivity.this.offers = AppState.offers;
                adapter.setOffers(offers);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message)
            {
                hideProgress();
                showSnackbar(message, Snackbar.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onItemClick(View v, int position)
    {
        // Positions outside the current list are ignored.
        if (position >= offers.size() || position < 0)
        {
            return;
        }
        // selectedOffer and selectedPosition remember the last tapped offer.
        selectedOffer = offers.get(position);
        selectedPosition = position;
        offerHandler.openOffer(activity, selectedOffer);
    }

    @Override
    public void onContentReady()
    {
        super.onContentReady();
        recyclerView = findViewById(R.id.recycler_big_offer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_offer);
        offers = AppState.offers;
        // Called right after setContentView so recyclerView is found before the adapter is
        // attached below.
        onContentReady();
        setTitle(R.string.offer_coin);

        // This runs before the adapter exists, so offers may still be null when the adapter is
        // created with it.
        checkPendingOffers();

        adapter = new OfferAdapter(this, offers);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        offerHandler = TaskRecordManager.getInstance(activity);

        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The adapter only redraws its current offers. The list is not replaced here, so
                // any change must already be in the list it holds.
                adapter.notifyDataSetChanged();
            }
        };

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter(
                        "INTENT_ACTION_TASK"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (receiver != null)
        {
            // Pairs with the registration in onCreate so the receiver does not outlive the
            // activity.
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(receiver);
        }
    }

}
