/*
 * Shows the offers for one media post. A header carries the post's thumbnail and a like or view
 * count, followed by optional sections of active and inactive offers read from SettingManager.
 * newInstance stores the list type and media in the arguments, onCreate reads them and builds the
 * items and adapter, and onViewCreated attaches that adapter to each new RecyclerView. Taps on an
 * offer come back through onOfferClick and are forwarded to the hosting activity.
 */
package com.teltator.chasing.offer;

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
import com.teltator.chasing.animation.OfferHeaderBinder;
import com.teltator.chasing.animation.OfferSection;
import com.teltator.chasing.animation.SubtitleBinder;
import com.teltator.chasing.common.DividerItemDecoration;
import com.teltator.chasing.util.MediaHeaderItem;
import com.powerad.tags.R;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.instagramprofile.module.MediaNode;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OfferListFragment extends Fragment implements OfferItemViewBinder.OnOfferClickListener {

    /**
     * 0 builds the header from the like count and uses the survey lists; 1 uses the video view
     * count and the feed lists; any other value leaves the list empty.
     */
    private int type;
    private MediaNode media;

    private MultiTypeAdapter adapter;
    private Items items;

    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration decoration;

    public static OfferListFragment newInstance(int type, MediaNode media) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putParcelable("MEDIA", media);
        OfferListFragment fragment = new OfferListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onOfferClick(GxService service) {
        // Offers without a product pass a null product id. The cast requires the host to be a
        // BaseCoinActivity; any other host throws ClassCastException.
        String productId = null;
        if (service.product != null) {
            productId = service.product.productId;
        }
        ((BaseCoinActivity) getActivity()).requestOffer(productId, service, media, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("TYPE");
            media = bundle.getParcelable("MEDIA");
        }
        // Built in onCreate rather than onCreateView, so the items and adapter belong to the
        // fragment and are reused when only its view is destroyed and recreated.
        items = new Items();
        if (type == 0) {
            MediaHeaderItem item = new MediaHeaderItem(1, "", ""+media.likes.count, media.thumbnailSrc);
            items.add(0, item);

            ArrayList<GxService> activeOffers = SettingManager.getInstance(getActivity()).getActiveSurveys();
            // A section title is added only when its list has offers, so an empty group shows no
            // heading.
            if (!activeOffers.isEmpty()) {
                items.add(new OfferSection(0, getString(R.string.label_sub_title_cash)));
                items.addAll(activeOffers);
            }

            ArrayList<GxService> inactiveOffers = SettingManager.getInstance(getActivity()).getInactiveSurveys();
            if (!inactiveOffers.isEmpty()) {
                items.add(new OfferSection(1, getString(R.string.label_sub_title_coin)));
                items.addAll(inactiveOffers);
            }
        }
        if (type == 1) {
            MediaHeaderItem item = new MediaHeaderItem(0, "", ""+media.videoViews, media.thumbnailSrc);
            items.add(0, item);
            ArrayList<GxService> activeOffers = SettingManager.getInstance(getActivity()).getActiveFeeds();
            if (!activeOffers.isEmpty()) {
                items.add(new OfferSection(0, getString(R.string.label_sub_title_cash)));
                items.addAll(activeOffers);
            }

            ArrayList<GxService> inactiveOffers = SettingManager.getInstance(getActivity()).getInactiveFeeds();
            if (!inactiveOffers.isEmpty()) {
                items.add(new OfferSection(1, getString(R.string.label_sub_title_coin)));
                items.addAll(inactiveOffers);
            }
        }

        adapter = new MultiTypeAdapter(items);
        adapter.register(MediaHeaderItem.class, new OfferHeaderBinder());
        adapter.register(OfferSection.class, new SubtitleBinder());
        // Each item class maps to one binder; GxService rows report taps back to this fragment
        // through onOfferClick.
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
        // Created once and cached, so a recreated view reuses the same decoration instance instead
        // of allocating another.
        if (decoration == null) {
            decoration = new DividerItemDecoration(ContextCompat.getColor(getActivity(), R.color.item_decoration_color));
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }
}
