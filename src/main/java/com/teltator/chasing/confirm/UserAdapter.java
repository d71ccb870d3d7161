/*
 * Lists saved accounts in a RecyclerView, one row per AccountInfo with its username and profile
 * picture. Each row has a delete button and a clickable row layout, and both report to the same
 * listener with the row's position. The listener tells delete from row taps by the view it
 * receives.
 */
package com.teltator.chasing.confirm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltator.chasing.common.AccountInfo;
import com.powerad.tags.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference without copying, so changes the caller makes to this list are what the
     * adapter shows.
     */
    private ArrayList<AccountInfo> users;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;
    private Context context;

    public UserAdapter(Context context, ArrayList<AccountInfo> users) {
        this.users = users;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new UserViewHolder(inflater.inflate(R.layout.user_item,parent,false));
    }

    public void bindHolder(UserViewHolder viewHolder, int position) {
        AccountInfo info = users.get(position);
        viewHolder.nameText.setText(info.username);
        Glide.with(context).load(info.profilePicUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.profileImage);
    }

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView profileImage;
        TextView nameText;
        Button deleteButton;
        View layout;

        public UserViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profile_image_small);
            deleteButton = itemView.findViewById(R.id.user_del);
            nameText = itemView.findViewById(R.id.User_name);
            layout = itemView.findViewById(R.id.user_layout);

            deleteButton.setOnClickListener(this);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Both the delete button and the row layout land here, so the view passed along is
                // what tells them apart; nothing happens until a listener is set.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds UserViewHolder instances.
        bindHolder((UserViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
