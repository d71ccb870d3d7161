/*
 * Backs a RecyclerView of reward tasks: each OfferEntry row gets a label and an icon chosen from
 * the entry's type checks, an optional coin reward line and a hot or new flag. onCreateViewHolder
 * and onBindViewHolder only delegate to inflateItem and bindItem, which do the work with a single
 * view type. Row clicks go to the listener given to setOnItemClickListener, which must be set
 * before a row is tapped.
 */
package com.teltator.chasing.animation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.powerad.tags.R;
import com.tornedex.getxapi.models.OfferEntry;

import java.util.ArrayList;

/**
 * Lists OfferEntry entries as rows with a label, an icon, an optional reward amount and a hot or new
 * flag. The adapter keeps the caller's list itself, so changes to it appear only after a notify
 * call.
 */
public class CoinRewardAdapter extends RecyclerView.Adapter {


    /**
     * Receives the clicked row view and the adapter position the row had when it was last bound.
     */
    public interface CoinItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The caller's list, stored by reference; a null list yields zero rows.
     */
    private ArrayList<OfferEntry> items;
    private Context context;
    private CoinItemClickListener listener;
    private LayoutInflater inflater;

    public CoinRewardAdapter(Context context, ArrayList<OfferEntry> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Checks the entry's type flags in a fixed order and takes the first match, so an entry that
     * is both rate-us and spin gets the rate label; an entry matching none falls back to its own
     * title.
     */
    private String getCoinLabel(OfferEntry entry) {
        String label;
        if (entry.isRateUs()) {
            label = this.context.getResources().getString(R.string.Rate_coin);
        } else if (entry.isSpin()) {
            label = this.context.getResources().getString(R.string.Spin_coin);
        } else if (entry.isMoreTask()) {
            label = this.context.getResources().getString(R.string.offer_coin);
        } else if (entry.isCashOffer()) {
            label = this.context.getResources().getString(R.string.Super_coin);
        } else if (entry.isCoinOffer()) {
            label = this.context.getResources().getString(R.string.Fyber_coin);
        } else if (entry.isPurchase()) {
            label = this.context.getResources().getString(R.string.Tapjoy_coin);
        } else if (entry.isSurvey()) {
            label = this.context.getResources().getString(R.string.Native_coin);
        } else if (entry.isFeed()) {
            label = this.context.getResources().getString(R.string.Watch_coin);
        } else {
            label = entry.title;
        }
        return label;
    }

    /**
     * Uses the same first-match order as getCoinLabel but has no spin case, so a spin-only entry
     * gets the launcher icon, as does an entry matching no check.
     */
    private int getCoinIcon(OfferEntry entry) {
        int iconRes;
        if (entry.isRateUs()) {
            iconRes = R.mipmap.rate_us;
        } else if (entry.isMoreTask()) {
            iconRes = R.mipmap.our_app;
        } else if (entry.isCashOffer()) {
            iconRes = R.mipmap.supersonic_offers;
        } else if (entry.isCoinOffer()) {
            iconRes = R.mipmap.fyber_offers;
        } else if (entry.isPurchase()) {
            iconRes = R.mipmap.tapjoy_offers;
        } else if (entry.isSurvey()) {
            iconRes = R.mipmap.nativex_offers;
        } else if (entry.isFeed()) {
            iconRes = R.mipmap.watch_video;
        } else {
            iconRes = R.mipmap.ic_launcher;
        }
        return iconRes;
    }

    public CoinViewHolder inflateItem(ViewGroup viewGroup, int viewType) {
        return new CoinViewHolder(inflater.inflate(R.layout.get_coin_item, viewGroup, false));
    }

    public void bindItem(CoinViewHolder holder, final int position) {
        final OfferEntry entry = this.items.get(position);
        holder.coinText.setText(getCoinLabel(entry));
        holder.icon.setImageResource(getCoinIcon(entry));
        // The flag is hidden first so a recycled row does not keep the previous entry's flag; the
        // hot and new checks below show it again.
        holder.statusFlag.setVisibility(View.GONE);
        // The tag stores the reward as a boxed Integer for click handlers to read. A row without a
        // reward hides it and clears the tag, so a recycled row drops the previous task's reward.
        if (entry.rewardCoins != 0) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            // The format string receives the raw coin count, for example 50, as its only argument.
            holder.rewardText.setText(String.format(this.context.getString(R.string.free_coin_reward), entry.rewardCoins));
            holder.itemView.setTag(entry.rewardCoins);
        } else {
            holder.rewardLayout.setVisibility(View.GONE);
            holder.itemView.setTag(null);
        }
        // When an entry is both hot and new, the new image is set last and wins.
        if (entry.isHot()) {
            holder.statusFlag.setImageResource(R.mipmap.offer_righttop_hot);
            holder.statusFlag.setVisibility(View.VISIBLE);
        }
        if (entry.isNew()) {
            holder.statusFlag.setImageResource(R.mipmap.offer_righttop_new);
            holder.statusFlag.setVisibility(View.VISIBLE);
        }
        // The listener captures the position at bind time, so it reports the old index if rows
        // move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    public void setOnItemClickListener(CoinItemClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Looks up the row's views once at creation; the reward line starts hidden until bindItem
     * decides.
     */
    class CoinViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView statusFlag;
        TextView coinText;
        FrameLayout background;
        LinearLayout rewardLayout;
        TextView rewardText;

        public CoinViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.Iv_get_coin);
            statusFlag = view.findViewById(R.id.Iv_status_flag);
            coinText = view.findViewById(R.id.Tv_get_coin);
            background = view.findViewById(R.id.Rl_get_coin);
            rewardLayout = view.findViewById(R.id.layout_coin_reward);
            rewardLayout.setVisibility(View.GONE);
            rewardText = view.findViewById(R.id.Tv_reward_amount);
        }
    }

    /**
     * The cast holds because onCreateViewHolder only creates CoinViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CoinViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateItem(viewGroup, viewType);
    }
}
