/*
 * Shows the favorite tags by placing a TagListFragment, built from TagManager's current favorites,
 * into this fragment's frame. Each time TagManager emits a favorites update, the child list is
 * rebuilt and then given the emitted list, until the view is destroyed.
 */
package com.teltator.moretags.main2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltator.follower.R;
import com.teltator.moretags.base.BaseFragment;
import com.teltator.moretags.zcmkz.DetailTag;
import com.teltator.moretags.zcmkz.TagManager;
import com.teltator.moretags.instag.InsTag;
import com.teltator.moretags.instag.TagListFragment;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Action1;

public class FavoriteFragment extends BaseFragment {

    /**
     * Always the most recently created child list; each reload replaces it.
     */
    private TagListFragment tagListFragment;

    public FavoriteFragment() {
    }

    private void loadTagList() {
        // A fresh child is built on every call, wrapping the favorites in an InsTag with an empty
        // first argument.
        tagListFragment = TagListFragment.newInstance(new InsTag("", TagManager.getInstance(getContext()).getFavorites()));
        // replace drops any earlier child in the frame, so only one list is ever attached;
        // commitAllowingStateLoss lets this run after state is saved, at the risk of the change
        // not surviving a restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, tagListFragment, "FavoriteFragment")
                .commitAllowingStateLoss();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadTagList();

        // The subscription is made once per view, in onViewCreated, so it lasts until that view is
        // destroyed.
        TagManager
                .getInstance(getContext())
                .getFavoriteUpdates()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<List<DetailTag>>() {
                    @Override
                    public void call(List<DetailTag> detailTags) {
                        // The child is rebuilt from getFavorites() first, and only then handed the
                        // emitted list.
                        loadTagList();
                        if (tagListFragment != null) {
                            tagListFragment.setTag(new InsTag("", detailTags));
                        }
                    }
                });

    }
}
