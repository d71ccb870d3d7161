package com.teltator.chasing.animation;

import android.content.Context;
import android.content.res.Resources;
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


    public interface CoinItemClickListener {
        void onItemClick(View view, int position);
    }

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
     * Checks run in a fixed order, so a task that matches several types gets the first match's
     * label. A task of no known type falls back to its own title.
     */
    private String getCoinLabel(OfferEntry ci) {
        String s;
        if (ci.isRateUs()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Rate_coin);
        } else if (ci.isSpin()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Spin_coin);
        } else if (ci.isMoreTask()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.offer_coin);
        } else if (ci.isCashOffer()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Super_coin);
        } else if (ci.isCoinOffer()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Fyber_coin);
        } else if (ci.isPurchase()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Tapjoy_coin);
        } else if (ci.isSurvey()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Native_coin);
        } else if (ci.isFeed()) {
            Resources resources = this.context.getResources();
            s = resources.getString(R.string.Watch_coin);
        } else {
            s = ci.title;
        }
        return s;
    }

    /**
     * Uses the same order as getCoinLabel but has no spin branch, so a spin task gets the launcher
     * icon with the spin label.
     */
    private int getCoinIcon(OfferEntry ci) {
        int i;
        if (ci.isRateUs()) {
            i = R.mipmap.rate_us;
        } else if (ci.isMoreTask()) {
            i = R.mipmap.our_app;
        } else if (ci.isCashOffer()) {
            i = R.mipmap.supersonic_offers;
        } else if (ci.isCoinOffer()) {
            i = R.mipmap.fyber_offers;
        } else if (ci.isPurchase()) {
            i = R.mipmap.tapjoy_offers;
        } else if (ci.isSurvey()) {
            i = R.mipmap.nativex_offers;
        } else if (ci.isFeed()) {
            i = R.mipmap.watch_video;
        } else {
            i = R.mipmap.ic_launcher;
        }
        return i;
    }

    public CoinViewHolder inflateItem(ViewGroup viewGroup, int viewType) {
        return new CoinViewHolder(inflater.inflate(R.layout.get_coin_item, viewGroup, false));
    }

    public void bindItem(CoinViewHolder holder, final int position) {
        final OfferEntry ci = this.items.get(position);
        holder.coinText.setText(getCoinLabel(ci));
        holder.icon.setImageResource(getCoinIcon(ci));
        // The flag is hidden first so a recycled row drops the previous task's flag. It is shown
        // again only for hot or new tasks.
        holder.statusFlag.setVisibility(View.GONE);
        // The tag stores the reward as a boxed Integer for click handlers to read. A row without a
        // reward hides it and clears the tag, so a recycled row drops the previous task's reward.
        if (ci.rewardCoins != 0) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.rewardText.setText(String.format(this.context.getString(R.string.free_coin_reward), ci.rewardCoins));
            holder.itemView.setTag(ci.rewardCoins);
        } else {
            holder.rewardLayout.setVisibility(View.GONE);
            holder.itemView.setTag(null);
        }
        if (ci.isHot()) {
            holder.statusFlag.setImageResource(R.mipmap.offer_righttop_hot);
            holder.statusFlag.setVisibility(View.VISIBLE);
        }
        // This runs after the hot check, so a task that is both hot and new shows the new flag.
        if (ci.isNew()) {
            holder.statusFlag.setImageResource(R.mipmap.offer_righttop_new);
            holder.statusFlag.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time, so the click reports the index from the last
        // bind.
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
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    class CoinViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView statusFlag;
        TextView coinText;
        FrameLayout background;
        LinearLayout rewardLayout;
        TextView rewardText;

        public CoinViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.Iv_get_coin);
            statusFlag = (ImageView) view.findViewById(R.id.Iv_status_flag);
            coinText = (TextView) view.findViewById(R.id.Tv_get_coin);
            background = (FrameLayout) view.findViewById(R.id.Rl_get_coin);
            rewardLayout = (LinearLayout) view.findViewById(R.id.layout_coin_reward);
            // The reward row starts hidden. bindItem shows it only for a nonzero reward.
            rewardLayout.setVisibility(View.GONE);
            rewardText = (TextView) view.findViewById(R.id.Tv_reward_amount);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CoinViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateItem(viewGroup, i);
    }
}
