/*
 * Binds a MediaHeaderItem into an offer header row through the multitype ItemViewBinder:
 * onCreateViewHolder inflates the row, and onBindViewHolder casts the holder and item before
 * bindHeader fills in the count, username, image and a type icon. The item's type decides both the
 * image's corner radius and placeholder and the tinted icon. Items bound here must be
 * MediaHeaderItem objects, or the cast fails.
 */
package com.teltator.chasing.animation;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.teltator.chasing.confirm.TintUtil;
import com.teltator.chasing.util.DisplayUtils;
import com.teltator.chasing.util.MediaHeaderItem;
import com.powerad.tags.R;

import me.drakeet.multitype.ItemViewBinder;

public class OfferHeaderBinder extends ItemViewBinder {

        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView image;
            TextView username;
            TextView count;
            ImageView flag;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.riv_image);
                username = itemView.findViewById(R.id.tv_username);
                count = itemView.findViewById(R.id.tv_count);
                flag = itemView.findViewById(R.id.icon_flag);
            }
        }

        /**
         * Maps type 0 to views, 1 to likes, 2 to followers and 3 to golden followers, each with
         * its own tint; any other value gets the followers icon.
         */
        private Drawable getIconForType(MediaHeaderItem item){
            Drawable icon =  null;
            switch (item.getType()){
                case 0:
                    icon = TintUtil.tintDrawable(R.mipmap.purchase_views, R.color.icon_color_views);
                    break;
                case 1:
                    icon = TintUtil.tintDrawable(R.mipmap.purchase_likes, R.color.icon_color_likes);
                    break;
                case 2:
                    icon = TintUtil.tintDrawable(R.mipmap.purchase_followers, R.color.icon_color_followers);
                    break;
                case 3:
                    icon = TintUtil.tintDrawable(R.mipmap.purchase_goldenfollowers, R.color.icon_color_golden_followers);
                    break;
                default:
                    icon = TintUtil.tintDrawable(R.mipmap.purchase_followers, R.color.icon_color_followers);
                    break;

            }
            return icon;
        }

        @NonNull
        protected OfferHeaderBinder.HeaderViewHolder inflateHeader(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new OfferHeaderBinder.HeaderViewHolder(inflater.inflate(R.layout.item_offer_header, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
            bindHeader((OfferHeaderBinder.HeaderViewHolder) holder, (MediaHeaderItem) item);
        }

        protected void bindHeader(@NonNull OfferHeaderBinder.HeaderViewHolder holder, @NonNull MediaHeaderItem item) {
            holder.count.setText(item.getCountText());
            holder.username.setText(item.getUsername());
            int defRes = R.drawable.media_place_holder;
            // Types 2 and 3 get a 360dp corner radius and the profile placeholder; every other
            // type gets 2dp corners and the media placeholder.
            if(item.getType() == 2 || item.getType() == 3){
                holder.image.setCornerRadius(DisplayUtils.dpToPx(360));
                defRes = R.mipmap.placeholder;
            } else {
                holder.image.setCornerRadius(DisplayUtils.dpToPx(2));
            }

            // The placeholder is set before Glide starts, so a recycled row does not keep showing
            // the previous item's image while the new one loads.
            holder.image.setImageResource(defRes);

            // Glide is tied to the row's context, taken from one of its views.
            Glide.with(holder.count.getContext())
                    .load(item.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.image);

            holder.flag.setBackground(getIconForType(item));
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return inflateHeader(inflater, parent);
        }


}
