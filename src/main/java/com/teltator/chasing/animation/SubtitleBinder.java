/*
 * Binds an OfferSection into a subtitle row for the multitype list: onCreateViewHolder inflates
 * the row, and onBindViewHolder casts the holder and item before bindSubtitle sets the label.
 * Types 0 and 2 show only the title, and type 1 also shows a navigation area that opens the coin
 * purchase screen for free coins.
 */
package com.teltator.chasing.animation;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.chasing.booster.IntentHelper;
import com.powerad.tags.R;

import me.drakeet.multitype.ItemViewBinder;

public class SubtitleBinder extends ItemViewBinder {

        static public class SubtitleViewHolder extends RecyclerView.ViewHolder {
            LinearLayout navigation;
            TextView label;

            public SubtitleViewHolder(View itemView) {
                super(itemView);
                navigation = itemView.findViewById(R.id.ll_navigation);
                label = itemView.findViewById(R.id.tv_label);
            }
        }

        @NonNull
        protected SubtitleBinder.SubtitleViewHolder inflateSubtitle(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new SubtitleBinder.SubtitleViewHolder(inflater.inflate(R.layout.item_offer_subtitle, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull Object item) {
            bindSubtitle((SubtitleBinder.SubtitleViewHolder) holder, (OfferSection) item);
        }

        protected void bindSubtitle(@NonNull final SubtitleBinder.SubtitleViewHolder holder, @NonNull OfferSection item) {

            // Any type other than 0, 1 or 2 changes nothing, so the row keeps the label and
            // navigation state it was last bound with.
            if(item.getType() == 0 || item.getType() == 2)
            {
                holder.label.setText(item.getTitle());
                holder.navigation.setVisibility(View.GONE);
            }
            if(item.getType() == 1){
                holder.label.setText(item.getTitle());
                holder.navigation.setVisibility(View.VISIBLE);
                // The listener reads the context from the holder at click time instead of
                // capturing the bound item.
                holder.navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentHelper.openCoinPurchase(holder.itemView.getContext(), "TYPE_FREE_COIN");
                    }
                });
            }

        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return inflateSubtitle(inflater, parent);
        }


}
