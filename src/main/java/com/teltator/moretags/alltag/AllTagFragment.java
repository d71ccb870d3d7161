/*
 * Builds a single-choice list of category names from TagManager's tags, in the same order, so a
 * list position is also a tag index. A tap stores that position as the page index and then posts a
 * TagPair on the default EventBus, where MainFragment's subscriber reloads from the new index.
 */
package com.teltator.moretags.alltag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltator.follower.R;
import com.teltator.moretags.base.BaseFragment;
import com.teltator.moretags.instag.InsTag;
import com.teltator.moretags.instag.TagPair;
import com.teltator.moretags.zcmkz.TagManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every category with the current one checked. Picking one makes it TagManager's page and
 * posts a TagPair back to MainFragment.
 */
public class AllTagFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TagManager manager = TagManager.getInstance(getContext());
        List<String> kinds = new ArrayList<>();
        for (InsTag tag : manager.getTags()) {
            kinds.add(tag.kind);
        }
        // The layout's root view must itself be a ListView, or this cast throws a
        // ClassCastException.
        ListView listView = (ListView) view;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, kinds));
        // Checks the row at the current page index; this is correct only because kinds was filled
        // in getTags order.
        listView.setItemChecked(manager.getPageIndex(), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the event is posted, so the subscriber already reads
                // the new page.
                manager.setPageIndex(position);
                // The fromTag literal must match the string that MainFragment compares in
                // onMessageEvent, or the event is ignored there.
                EventBus.getDefault().post(new TagPair("AllTagFragment", "MainFragment"));
            }
        });
    }
}
