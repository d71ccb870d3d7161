/*
 * Builds a dialog from a DetailTag passed under the key tag in its arguments bundle, which
 * newInstance sets. The button's label is chosen from TagManager's favourite state when the view
 * is created. A tap checks that state again before toggling it.
 */
package com.teltator.moretags.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltator.follower.R;
import com.teltator.moretags.zcmkz.DetailTag;
import com.teltator.moretags.zcmkz.TagManager;

/**
 * Shows one tag's text with a button that adds the tag to the favourites or, when it is one
 * already, removes it, and then closes.
 */
public class TagDetailDialog extends DialogFragment {

    public static TagDetailDialog newInstance(DetailTag tag) {
        Bundle bundle = new Bundle();
        // Putting the Parcelable in the arguments lets it come back with the fragment when the
        // fragment is recreated.
        bundle.putParcelable("tag", tag);
        TagDetailDialog dialog = new TagDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is null for a dialog built without newInstance, and this line then throws.
        final DetailTag tag = getArguments().getParcelable("tag");
        final TagManager manager = TagManager.getInstance(getContext());
        View view = inflater.inflate(R.layout.dialog_tag_detail, container, false);
        ((TextView) view.findViewById(R.id.tv_detail)).setText(tag.detail);
        Button favoriteButton = view.findViewById(R.id.btn_favorite);
        // The label is set once and never refreshed, since the dialog closes on the same tap that
        // changes the state.
        favoriteButton.setText(manager.isFavorite(tag) ? R.string.tags_remove_favorite : R.string.tags_add_favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first: a favourites page may replace this dialog's parent on the change.
                dismissAllowingStateLoss();
                // Reads the state again at tap time instead of reusing the choice made for the
                // label, so the toggle follows TagManager's current state.
                if (manager.isFavorite(tag)) {
                    manager.removeFavorite(tag);
                } else {
                    manager.addFavorite(tag);
                }
            }
        });
        return view;
    }
}
