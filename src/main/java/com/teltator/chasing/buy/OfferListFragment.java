/*
 * Lists the stored feed of GxService offers in a vertical list and passes a tapped offer to the
 * host activity to be requested. onCreate copies the feed from SettingManager into items and
 * registers the offer binder with this fragment as its click listener. onCreateView inflates the
 * list layout, and onViewCreated adds the layout manager, a divider and the prepared adapter. The
 * host must be a BaseCoinActivity, because the click handler casts to it.
 */
package com.teltator.chasing.buy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltator.chasing.animation.BaseCoinActivity;
import com.teltator.chasing.common.DividerItemDecoration;
import com.teltator.chasing.offer.OfferItemViewBinder;
import com.powerad.tags.R;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.GxService;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OfferListFragment extends Fragment implements OfferItemViewBinder.OnOfferClickListener {
    private RecyclerView recyclerView;
    private Items items;
    private MultiTypeAdapter adapter;

    @Override
    public void onOfferClick(GxService offer) {
        // The pay id is null when the offer has no product, and the offer is still passed on
        // together with the fixed null and true arguments.
        String payId = offer.product == null ? null : offer.product.productId;
        ((BaseCoinActivity) getActivity()).requestOffer(payId, offer, null, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Items are filled once here, so later changes to the stored feed appear only when the
        // fragment is created again.
        items = new Items();
        ArrayList<GxService> feeds = SettingManager.getInstance(getActivity()).getFeedList();
        if (!feeds.isEmpty())
            items.addAll(feeds);

        adapter = new MultiTypeAdapter(items);
        // The binder reports clicks back to this fragment's onOfferClick.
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
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getColor(getActivity(), R.color.item_decoration_color)));
        recyclerView.setAdapter(adapter);
    }
}
