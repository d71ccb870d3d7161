/*
 * Shows the offer-wall entries from settings in a two-column grid and routes each tap by entry
 * kind to the offer-wall helper, the more-tasks screen or the rating flow. In the rating flow, the
 * tap stores selectedOffer and opens the rate page; the rate helper later calls onRated, and
 * submitRate sends the rate config and on success removes selectedOffer from the grid. Progress,
 * snackbars and messages reach the user only when the host is a BaseCoinActivity. The placement
 * callbacks end the loading state that the purchase kind starts.
 */
package com.teltator.chasing.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.animation.CoinRewardAdapter;
import com.teltator.chasing.confirm.RateHelper;
import com.teltator.chasing.drawable.MoreTaskActivity;
import com.teltator.chasing.media.DividerDecoration;
import com.teltator.chasing.media.GxHelper;
import com.powerad.tags.R;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.OfferEntry;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.ArrayList;

import offerwall.OfferWallHelper;

public class OfferWallFragment extends Fragment implements RateHelper.RateListener, CoinRewardAdapter.CoinItemClickListener, TJPlacementListener {
    private RecyclerView recyclerView;

    /**
     * Created in onCreate through OfferWallHelper.login and used for each offer kind it serves.
     */
    private OfferWallHelper helper;

    private CoinRewardAdapter adapter;

    /**
     * The same list object as the settings' offerEntries, so removals here also change that list.
     */
    private ArrayList<OfferEntry> offers;

    private RateHelper rateHelper;
    /**
     * The rate entry that was last tapped; onRated later removes it from the grid.
     */
    private OfferEntry selectedOffer;
    /**
     * The task sent on rating; null or unnamed means the rate entry is removed in onCreate.
     */
    private GxTask rateConfig;

    /**
     * The cash, survey and feed kinds show the no-offer message when the helper returns false; the
     * coin kind ignores the result.
     */
    private void onOfferItemClick(OfferEntry entry, int position) {
        if (entry.isCashOffer()) {
            if (!helper.buildResource()) {
                showNoOfferMessage();
            }
        } else if (entry.isCoinOffer()) {
            helper.buildCoinOffer();

        } else if (entry.isPurchase()) {
            // Loading starts before fetchTask because the placement callbacks on this fragment end
            // it; a false return ends it here instead.
            showLoading("");
            if (!helper.fetchTask(this)) {
                hideLoading();
                showNoOfferMessage();
            }

        } else if (entry.isSurvey()) {
            if (!helper.buildSurveyOffer()) {
                showNoOfferMessage();
            }
        } else if (entry.isFeed()) {
            if (!helper.buildFeedOffer()) {
                showNoOfferMessage();
            }
        } else if (entry.isMoreTask()) {
            MoreTaskActivity.start(getActivity());
        } else if (entry.isRateUs()) {
            selectedOffer = entry;
            openRatePage();
        }
    }

    private void submitRate(GxTask offer) {
        if (offer != null) {
            showLoading(getResources().getString(R.string.msg_process_offer));
            GxHelper.submitRate(getActivity(), offer, new GxHelper.RateCallback() {
                @Override
                public void onRated(GxTask offer) {
                    // indexOf matches by equals and gives -1 if the entry is already gone;
                    // removing it at that index and notifying that index updates only that cell.
                    int i = offers.indexOf(selectedOffer);
                    if (i != -1) {
                        offers.remove(i);
                        adapter.notifyItemRemoved(i);
                    }
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseCoinActivity) {
                        ((BaseCoinActivity) activity).showSnackbarWithAction(String.format(
                                getString(R.string.rate_us_purchase_follows_succ), offer.followCount), getString(R.string.label_got_it));
                    }
                    hideLoading();
                }

                @Override
                public void onError(String message) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseCoinActivity) {
                        ((BaseCoinActivity) activity).showSnackbar(message, Snackbar.LENGTH_LONG);
                    }
                    hideLoading();
                }
            });
        }
    }

    private void showLoading(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseCoinActivity) {
            ((BaseCoinActivity) activity).showProgress(message);
        }
    }

    private void removeRateUsEntries() {
        if (offers != null && !offers.isEmpty()) {
            // Walks backwards so that removing an entry doesn't shift entries that haven't been
            // checked yet.
            for (int i = offers.size() - 1; i >= 0; --i) {
                OfferEntry entry = offers.get(i);
                if (entry.isRateUs()) {
                    offers.remove(entry);
                }
            }
        }
    }

    /**
     * Puts the reward follow count into each rate-us entry's rewardCoins so the card can show it.
     * rateConfig must be non-null here, and onCreate checks this before calling.
     */
    private void setRateUsReward() {
        if (offers != null && !offers.isEmpty()) {
            for (int i = 0; i < offers.size(); ++i) {
                OfferEntry entry = offers.get(i);
                if (entry.isRateUs()) {
                    entry.rewardCoins = rateConfig.followCount;
                }
            }
        }
    }

    private void openRatePage() {
        rateHelper.openRatePage();
    }

    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseCoinActivity) {
            ((BaseCoinActivity) activity).hideProgress();
        }
    }

    private void showNoOfferMessage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseCoinActivity) {
            ((BaseCoinActivity) activity).showSnackbar(getString(R.string.msg_no_offer_available), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Submits rateConfig, not the tapped entry; selectedOffer is used only to find the cell to
     * remove.
     */
    @Override
    public void onRated() {
        submitRate(rateConfig);
    }

    @Override
    public void onLater() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes offers directly, because the adapter was built on that list in the same
        // order.
        onOfferItemClick(offers.get(position), position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        offers = SettingManager.getInstance(getActivity()).getSetting().offerEntries;
        adapter = new CoinRewardAdapter(getContext(), offers);
        adapter.setOnItemClickListener(this);

        helper = OfferWallHelper.login(getActivity());

        rateHelper = RateHelper.getInstance(getActivity(), this);
        rateConfig = SettingManager.getInstance(getActivity()).getRateConfig();

        // The rate entry is hidden when there is no config, the config has no name or rating was
        // already done; otherwise every rate entry gets the reward count.
        if (rateConfig == null
                || TextUtils.isEmpty(rateConfig.name)
                || SettingManager.getInstance(getActivity()).isRateUsDone(null)) {
            // hide this item
            removeRateUsEntries();
        } else {
            // show the rate reward on this item
            setRateUsReward();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_buy_offer_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_offer_list);
        // Two entries per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getActivity(), R.color.item_decoration_color)));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // markStart on pause and checkRatingPrompt on resume let the rate helper see each
        // departure, such as opening the rate page, before the matching return.
        rateHelper.markStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        rateHelper.checkRatingPrompt();
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        // Loading started for the purchase kind ends here, just before the placement's content is
        // shown.
        hideLoading();
        tjPlacement.showContent();
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {

    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {

    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        // A request that succeeds with no content ends the same way as a failure: loading hidden
        // and the no-offer message shown.
        if (!tjPlacement.isContentAvailable()) {
            hideLoading();
            showNoOfferMessage();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        hideLoading();
        showNoOfferMessage();
    }
}
