/*
 * Turns each GxService offer into a row of a multitype RecyclerView list and reports row taps to
 * one optional listener. onCreateViewHolder inflates the row and caches its views in
 * OfferViewHolder. onBindViewHolder casts the item and passes it to bindOffer, which sets the
 * discount label, the price, the formatted amount, a type-specific icon and the best-deal badge.
 */
package com.teltator.chasing.offer;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.chasing.confirm.TintUtil;
import com.teltator.chasing.drawable.AppInitializer;
import com.powerad.tags.R;
import com.tornedex.getxapi.models.GxService;

import me.drakeet.multitype.ItemViewBinder;

public class OfferItemViewBinder extends ItemViewBinder {

    /**
     * Read when a row is tapped rather than when it is bound, so it can be set later; while it is
     * null, taps do nothing.
     */
    private OnOfferClickListener listener;

    public interface OnOfferClickListener {

        void onOfferClick(GxService offer);
    }

    /**
     * Looks up the row's subviews once per inflated row, so rebinding skips findViewById.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView priceText;
        TextView salesText;
        TextView offText;
        ImageView offerImage;
        FrameLayout itemLayout;
        ImageView coinIcon;
        ImageView bestDealIcon;

        public OfferViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.buy_amount);
            priceText = itemView.findViewById(R.id.buy_confirm);
            salesText = itemView.findViewById(R.id.buy_sales);
            offText = itemView.findViewById(R.id.buy_off);
            offerImage = itemView.findViewById(R.id.buy_image_item);
            itemLayout = itemView.findViewById(R.id.layout_buy_item);
            coinIcon = itemView.findViewById(R.id.icon_coin);
            bestDealIcon = itemView.findViewById(R.id.icon_best_deal);
        }
    }

    @NonNull
    protected OfferViewHolder newHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // applies the XML layout params.
        return new OfferViewHolder(inflater.inflate(R.layout.buy_item, parent, false));
    }

    public OfferItemViewBinder setListener(OnOfferClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts hold only while this binder is registered for GxService; any other item would
        // throw ClassCastException.
        bindOffer((OfferViewHolder) holder, (GxService) item);
    }

    protected void bindOffer(@NonNull OfferViewHolder holder, @NonNull final GxService offer) {
        if (offer.discount == 0) {
            holder.salesText.setText(AppInitializer.getApplication().getString(R.string.starter));
            holder.offText.setVisibility(View.INVISIBLE);
        } else {
            holder.salesText.setText(String.format(AppInitializer.getApplication().getString(R.string.offer_discount), offer.discount));
            holder.offText.setVisibility(View.VISIBLE);
        }

        // Runs after the discount block and overrides it when needsPurchase() is false: the sales
        // label is emptied and the off badge is hidden, whatever the discount is.
        if (offer.needsPurchase()) {
            holder.coinIcon.setVisibility(View.GONE);
            holder.priceText.setText(offer.product.price);
            holder.priceText.setGravity(Gravity.CENTER);
        } else {
            holder.offText.setVisibility(View.INVISIBLE);
            holder.salesText.setText("");
            holder.coinIcon.setVisibility(View.VISIBLE);
            holder.priceText.setText(offer.price + "");
            holder.priceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        String effect = String.format(AppInitializer.getApplication().getString(R.string.offer_effect), formatThousands(offer.amount+""));
        holder.amountText.setText(effect);
        holder.offerImage.setImageDrawable(iconFor(offer));
        // Reset on every bind because rows are recycled; without it, a reused row would keep the
        // best-deal badge from an earlier offer.
        holder.bestDealIcon.setVisibility(View.GONE);
        if (offer.bestDeal) {
            holder.bestDealIcon.setVisibility(View.VISIBLE);
        }
        holder.priceText.setBackgroundResource(backgroundFor(offer));
        // Replaced on each bind so that a tap reports the offer now in the row, not one from an
        // earlier bind of the recycled view.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOfferClick(offer);
                }
            }
        });
    }

    /**
     * Checks run in order and the first match wins. Anything that matches none gets the tinted
     * golden followers icon, and coin packages alone are left untinted.
     */
    private Drawable iconFor(GxService offer) {
        if (offer.isFollowService()) {
            return TintUtil.tintDrawable(R.mipmap.purchase_followers, R.color.icon_color_followers);
        } else if (offer.isLikeService()) {
            return TintUtil.tintDrawable(R.mipmap.purchase_likes, R.color.icon_color_likes);
        } else if (offer.isViewService()) {
            return TintUtil.tintDrawable(R.mipmap.purchase_views, R.color.icon_color_views);
        } else if (offer.isCoinPackage()) {
            return ContextCompat.getDrawable(AppInitializer.getApplication(), R.mipmap.purchase);
        } else {
            return TintUtil.tintDrawable(R.mipmap.purchase_goldenfollowers, R.color.icon_color_golden_followers);
        }
    }

    private int backgroundFor(GxService offer) {
        return R.drawable.buybutton_bg;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return newHolder(inflater, parent);
    }

    // Inserts a comma between every three digits, counting from the right.
    private static String formatThousands(String numString) {
        // Reversing lets the digits be cut into threes from the left: "1234567" becomes "7654321",
        // then "765,432,1", and reversing back gives "1,234,567".
        numString = new StringBuilder(numString).reverse().toString();
        String resString = "";
        for (int i = 0; i < numString.length(); i++) {
            if (i * 3 + 3 > numString.length()) {
                resString += numString.substring(i * 3, numString.length());
                break;
            }
            resString += numString.substring(i * 3, i * 3 + 3) + ",";
        }
        // Needed when the length is a multiple of three: "123456" reversed yields "654,321,"
        // followed by an empty tail, so the last comma is removed before reversing to "123,456".
        if (resString.endsWith(",")) {
            resString = resString.substring(0, resString.length() - 1);
        }
        return new StringBuilder(resString).reverse().toString();
    }
}
