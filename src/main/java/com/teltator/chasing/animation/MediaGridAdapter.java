/*
 * Shows MediaNode thumbnails in a grid through Glide, each with a badge and either its video view
 * count or its like count. While hasMore is true, getItemCount adds one position after the media
 * and getItemViewType marks it as type 2, a loading footer whose visibility follows loadingVisible
 * when it is bound; all other positions are type 1 media cells. The setters only store the flags,
 * so the list needs a notify call before a change shows. Thumbnail taps go to the listener with
 * the holder's current position.
 */
package com.teltator.chasing.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltator.chasing.confirm.TintUtil;
import com.teltator.chasing.drawable.AppInitializer;
import com.teltator.chasing.login.AppState;
import com.powerad.tags.R;
import com.tornedex.instagramprofile.module.MediaNode;

import java.util.ArrayList;

/**
 * Grid of media with a like or view count on each cell. While hasMore is true, a loading footer
 * follows the last media.
 */
public class MediaGridAdapter extends RecyclerView.Adapter {


    /**
     * Gets the whole cell view and the holder's position at tap time, not the position it had at
     * bind.
     */
    public interface MediaItemClickListener {
        void onItemClick(View view, int position);
    }

    private ArrayList<MediaNode> nodes;
    private Context context;
    private MediaItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Read only when the footer is bound; false keeps the footer hidden.
     */
    private boolean loadingVisible = false;
    /**
     * Starts true, so a new adapter has a footer slot until setHasMore(false) is called.
     */
    private boolean hasMore = true;

    public MediaGridAdapter(Context context, ArrayList<MediaNode> nodes) {
        this.nodes = nodes;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Video cells get the views icon untinted; photo cells get the likes icon tinted with the
     * likes color. The drawable is looked up again on each bind.
     */
    private Drawable buildBadge(boolean forViews){
        Drawable drawable;
        if(forViews){
            drawable = ContextCompat.getDrawable(AppInitializer.getApplication(),R.mipmap.purchase_views);
        } else {
            drawable = TintUtil.tintDrawable(R.mipmap.purchase_likes, R.color.icon_color_likes);
        }
        return drawable;
    }

    /**
     * Type 1 inflates a media cell and any other type the loading footer; the holder then picks
     * its views by the same type.
     */
    public MediaViewHolder inflateItem(ViewGroup viewGroup, int type) {
        View root =  type == 1?inflater.inflate(R.layout.selectmedia_item, viewGroup, false):inflater.inflate(R.layout.listitem_loading, viewGroup, false);
        return new MediaViewHolder(root,type);
    }


    public void bindItem(final MediaViewHolder holder, final int position) {
        // With hasMore set, the position after the last media holds the footer.
        if(hasMore){
            // Every position before the last is media, e.g. with 10 media and hasMore the count is
            // 11 and positions 0 to 9 bind media.
            if(position < getItemCount()-1){
                MediaNode node = this.nodes.get(position);
                // SOURCE caching keeps the original download on disk, and dontAnimate swaps the
                // placeholder for the thumbnail without a fade.
                Glide.with(context)
                        .load(node.thumbnailSrc)
                        .centerCrop()
                        .placeholder(R.drawable.media_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(holder.thumbnail);

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(holder.itemView, holder.getPosition());
                    }
                });
                // Video cells show the view count with the views badge; other cells show
                // likes.count with the likes badge.
                if (node.isVideo) {
                    holder.starIcon.setBackground(buildBadge(true));
                    holder.likesText.setText(String.valueOf(node.videoViews));
                } else {
                    holder.starIcon.setBackground(buildBadge(false));
                    holder.likesText.setText(String.valueOf(node.likes.count));
                }

            } else{
                // Position 0 is skipped here, so with hasMore set an empty list keeps the footer
                // hidden.
                if(position != 0 && position ==getItemCount() -1){
                    if(loadingVisible){
                        holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.loadMoreLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Without the footer every position maps to a media entry, so the same binding as
            // above applies to all of them.
            MediaNode node = this.nodes.get(position);
            Glide.with(context)
                    .load(node.thumbnailSrc)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.media_place_holder)
                    .dontAnimate()
                    .into(holder.thumbnail);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, holder.getPosition());
                }
            });
            if (node.isVideo) {
                holder.starIcon.setBackground(buildBadge(true));
                holder.likesText.setText(String.valueOf(node.videoViews));
            } else {
                holder.starIcon.setBackground(buildBadge(false));
                holder.likesText.setText(String.valueOf(node.likes.count));
            }
        }
    }

    public void setOnItemClickListener(MediaItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect the next time the footer is bound, so the caller must notify the footer
     * position afterwards.
     */
    public void setLoadingVisible(boolean loadingVisible){
       this.loadingVisible = loadingVisible;
    }

    /**
     * Changes getItemCount by one, so the caller must notify the adapter afterwards to keep the
     * count in step with the shown rows.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getItemCount() {
        // A null list counts as empty. While hasMore is set, the footer takes one more position.
        return (this.nodes == null ? 0 : this.nodes.size()) + (hasMore ? 1 : 0);
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView likesText;
        View container;
        ImageView starIcon;
        RelativeLayout loadMoreLayout;
        /**
         * The footer gets type 2 and a hidden load-more layout; media cells get type 1 and their
         * thumbnail, count and badge views. The fields of the other type stay null.
         */
        public MediaViewHolder(View view,int type) {
            super(view);
            container = view;
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // Every cell, the footer included, is a third of AppState.screenWidth tall, e.g. 1080
            // gives 360px.
            lp.height = AppState.screenWidth / 3;
            container.setLayoutParams(lp);
            if(type == 1){
            thumbnail = view.findViewById(R.id.id_num);
            likesText = view.findViewById(R.id.tv_media_Like);
             starIcon = view.findViewById(R.id.id_star);
            } else if (type == 2) {
            loadMoreLayout = view.findViewById(R.id.rl_loadmore);
            loadMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
       // Type 2 is returned only for the last position while hasMore holds; e.g. 5 media with
       // hasMore give a count of 6, so position 5 is the footer.
       if(getItemCount()-1 !=position || !hasMore){
        return 1;
        } else {
          return 2;
        }
    }


    /**
     * The cast holds because onCreateViewHolder only creates MediaViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((MediaViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateItem(viewGroup, viewType);
    }
}
