/*
 * Adapter that shows GxTask offers in a RecyclerView as big cards, each with a name, a tip, an
 * image with rounded corners and the reward. There is one view type: onCreateViewHolder and
 * onBindViewHolder pass to typed helpers that inflate big_offer_item and fill it from the list.
 * Clicks on a card go to the listener with the holder's position.
 */
package com.teltator.chasing.animation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltator.chasing.booster.RoundedCornersTransform;
import com.powerad.tags.R;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter {
  private LayoutInflater inflater;
  private ArrayList<GxTask> offers;
  private Context context;
  private OnOfferClickListener listener;

  public OfferAdapter(Context pContext, ArrayList<GxTask> pOffers) {
    // The list is kept by reference, not copied. Changes the caller makes to it show up on the
    // next bind.
    offers = pOffers;
    context = pContext;
    inflater = LayoutInflater.from(context);
  }

  public OfferViewHolder createOfferViewHolder(ViewGroup parent, int viewType) {
    return new OfferViewHolder(inflater.inflate(R.layout.big_offer_item, parent, false));
  }

  public void bindItem(OfferViewHolder holder, int position) {
    final GxTask offer = offers.get(position);
    holder.nameView.setText(offer.name);
    holder.tipView.setText(offer.tip);
    Glide.with(context)
        .load(offer.imageUrl)
        .placeholder(R.drawable.media_place_holder)
        .transform(new RoundedCornersTransform(context, 5))
        .into(holder.imageView);
    // The reward is turned into a String, because setText with an int would be read as a resource
    // id.
    holder.confirmView.setText(String.valueOf(offer.reward));
  }

  public void setOnItemClickListener(OnOfferClickListener listener) {
    this.listener = listener;
  }

  public void setOffers(ArrayList<GxTask> offers) {
    // Only swaps the reference. The caller must notify the adapter for the new list to appear.
    this.offers = offers;
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero items, so the adapter can be attached before offers arrive.
    return offers == null ? 0 : offers.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((OfferViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createOfferViewHolder(parent, viewType);
  }

  public interface OnOfferClickListener{
    void onItemClick(View view, int pos);
  }

  class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout itemLayout;
    ImageView imageView;
    TextView nameView;
    TextView tipView;
    TextView confirmView;

    public OfferViewHolder(View view) {
      super(view);
      itemLayout = view.findViewById(R.id.Layout_big_offer);
      imageView = view.findViewById(R.id.Iv_big_image);
      nameView = view.findViewById(R.id.TV_big_name);
      tipView = view.findViewById(R.id.TV_big_tip);
      confirmView = view.findViewById(R.id.Tv_big_confirm);
      // Only taps on the card layout are reported, not taps on the rest of the item view.
      itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        // Reports the holder's position at the moment of the click. If no listener is set, the tap
        // is ignored.
        listener.onItemClick(v, getPosition());
      }
    }
  }
}
