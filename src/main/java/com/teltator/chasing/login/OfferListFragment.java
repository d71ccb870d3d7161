/*
 * Lists purchasable services for one tab. newInstance stores the tab type, onCreate builds the
 * items and the adapter, and onViewCreated attaches them to a vertical RecyclerView. The list
 * opens with a profile header, followed by a titled section of active services and one of inactive
 * services, each added only when it is non-empty. Type 0 uses offers, type 1 uses tasks, and any
 * other type gives an empty list. A tap forwards the service to the host activity's requestOffer.
 */
package com.teltator.chasing.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltator.chasing.common.DividerItemDecoration;
import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.animation.OfferHeaderBinder;
import com.teltator.chasing.animation.OfferSection;
import com.teltator.chasing.animation.SubtitleBinder;
import com.teltator.chasing.offer.OfferItemViewBinder;
import com.teltator.chasing.util.MediaHeaderItem;
import com.powerad.tags.R;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.instagramprofile.module.User;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OfferListFragment extends Fragment implements OfferItemViewBinder.OnOfferClickListener {
    private RecyclerView recyclerView;

    /**
     * Built once in onCreate and handed to the adapter; the view only shows it.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Stays 0, the offers tab, when the fragment has no arguments.
     */
    private int type;

    /**
     * Created once per fragment and reused when the view is recreated.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    public static OfferListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        OfferListFragment fragment = new OfferListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadItems() {
        // get input parameters
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("TYPE");
        }

        // AppState.profile must already be loaded when this fragment is created.
        User user = AppState.profile.getUser();
        items = new Items();

        if (type == 0) {
            // The header takes kind 2 on this tab and 3 on the tasks tab; the follower count is
            // turned into a string by concatenation.
            items.add(0, new MediaHeaderItem(2, user.username, user.followBy.count + "", user.profilePicUrl));

            ArrayList<GxService> offers = SettingManager.getInstance(getActivity()).getActiveOffers();
            if (!offers.isEmpty()) {
                // Section 0 with the cash label heads the active list, and section 1 with the coin
                // label heads the inactive list; for example, two active and no inactive offers
                // give four items: header, section, service, service.
                items.add(new OfferSection(0, getString(R.string.label_sub_title_cash)));
                items.addAll(offers);
            }

            offers = SettingManager.getInstance(getActivity()).getInactiveOffers();
            if (!offers.isEmpty()) {
                items.add(new OfferSection(1, getString(R.string.label_sub_title_coin)));
                items.addAll(offers);
            }
        }

        if (type == 1) {
            items.add(0, new MediaHeaderItem(3, user.username, user.followBy.count + "", user.profilePicUrl));

            ArrayList<GxService> tasks = SettingManager.getInstance(getActivity()).getActiveTasks();
            if (!tasks.isEmpty()) {
                items.add(new OfferSection(0, getString(R.string.label_sub_title_cash)));
                items.addAll(tasks);
            }

            tasks = SettingManager.getInstance(getActivity()).getInactiveTasks();
            if (!tasks.isEmpty()) {
                items.add(new OfferSection(1, getString(R.string.label_sub_title_coin)));
                items.addAll(tasks);
            }
        }
    }

    @Override
    public void onOfferClick(GxService offer) {
        // The host must be a BaseCoinActivity, or the cast throws; a service without a product
        // passes a null product id.
        BaseCoinActivity activity = (BaseCoinActivity) getActivity();
        String productId = offer.product == null ? null : offer.product.productId;
        activity.requestOffer(productId, offer, null, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadItems();

        // Each item class is bound to its own view binder, so the adapter picks the layout from
        // the item's runtime class.
        adapter = new MultiTypeAdapter(items);
        adapter.register(MediaHeaderItem.class, new OfferHeaderBinder());
        adapter.register(OfferSection.class, new SubtitleBinder());
        adapter.register(GxService.class, new OfferItemViewBinder().setListener(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_buy_offer_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_offer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (itemDecoration == null) {
            itemDecoration = new DividerItemDecoration(ContextCompat.getColor(getActivity(), R.color.item_decoration_color));
        }
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }
}
