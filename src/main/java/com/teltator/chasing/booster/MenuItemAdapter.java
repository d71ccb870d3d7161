/*
 * Binds MenuItem2 rows in a multi-type RecyclerView list. The untyped binder callbacks cast their
 * arguments and forward them to createViewHolder and bindItem, which fill the icon and texts and
 * attach a click listener. The listener switches on the item's type code and opens one of the
 * IntentHelper screens, each with its own BUY_TYPE, or hands off to AppLauncher.
 */
package com.teltator.chasing.booster;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltator.chasing.media.AppLauncher;
import com.powerad.tags.R;

import me.drakeet.multitype.ItemViewBinder;

public class MenuItemAdapter extends ItemViewBinder {

  @NonNull
  protected MenuItemViewHolder createViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return new MenuItemViewHolder(inflater.inflate(R.layout.choose_item, parent, false));
  }

  protected void bindItem(@NonNull final MenuItemViewHolder holder, @NonNull final MenuItem2 item) {
    // A nonzero resource wins. Otherwise the background is first reset to 0 so a recycled row does
    // not keep the previous item's background, and then Glide loads the URL into the image.
    if (item.getBackgroundRes() != 0) {
      holder.icon.setBackgroundResource(item.getBackgroundRes());
    } else {
      holder.icon.setBackgroundResource(0);
      Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).into(holder.icon);
    }
    holder.subTitle.setText(item.getSubTitle());
    holder.label.setText(item.getLabel());

    // Type 5 gets a 12sp subtitle and every other type gets 14sp. Both branches set the size
    // because a recycled view keeps whatever size it had last.
    if (item.getType() == 5) {
      holder.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    } else {
      holder.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Types 0 and 1 open the user screen, 2 and 3 open media selection, 4 opens coin purchase
        // with the default type, and 5 launches an app. Any other type makes the click do nothing.
        switch (item.getType()) {
          case 0:
            IntentHelper.openUser(holder.itemView.getContext(), "TYPE_FOLLOWER");
            break;
          case 1:
            IntentHelper.openUser(holder.itemView.getContext(), "TYPE_GOLDEN_FOLLOWER");
            break;
          case 2:
            IntentHelper.openSelectMedia(holder.itemView.getContext(), "TYPE_LIKE");
            break;
          case 3:
            IntentHelper.openSelectMedia(holder.itemView.getContext(), "TYPE_VIEW");
            break;
          case 4:
            IntentHelper.openCoinPurchase(holder.itemView.getContext(), null);
            break;
          case 5:
            AppLauncher.launchFirstApp(holder.itemView.getContext());
            break;
        }
      }
    });
  }

  @NonNull @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @Override protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object menuItem2) {
    // Both casts assume every item given to this binder is a MenuItem2 and every holder came from
    // onCreateViewHolder. Anything else throws ClassCastException.
    bindItem((MenuItemViewHolder) holder, (MenuItem2) menuItem2);
  }

  static class MenuItemViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView label;
    TextView subTitle;

    public MenuItemViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_icon_menu_item);
      label = itemView.findViewById(R.id.tv_label);
      subTitle = itemView.findViewById(R.id.tv_sub_title);
    }
  }
}
