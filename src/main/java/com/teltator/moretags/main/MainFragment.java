/*
 * Shows the current category's name and hosts its TagListFragment in R.id.frame, and reloads both
 * when a TagPair from AllTagFragment arrives on the EventBus. The fragment stays registered on the
 * bus from onCreate until onDestroy, while categoryText exists only after onViewCreated. A tap on
 * the all-tags button emits true on a subject that code holding getSubject can observe.
 */
package com.teltator.moretags.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.follower.R;
import com.teltator.moretags.base.BaseFragment;
import com.teltator.moretags.instag.InsTag;
import com.teltator.moretags.instag.TagListFragment;
import com.teltator.moretags.instag.TagPair;
import com.teltator.moretags.zcmkz.TagManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subjects.PublishSubject;

/**
 * Home page: the tags of the category at TagManager's page index in a child TagListFragment,
 * under the category's name and a button that asks, through the subject, for all categories.
 */
public class MainFragment extends BaseFragment {

    /**
     * A PublishSubject delivers only to subscribers present when onNext runs, so a tap made before
     * anyone subscribes is lost.
     */
    private PublishSubject<Boolean> subject = PublishSubject.create();
    private TextView categoryText;

    public PublishSubject<Boolean> getSubject() {
        return subject;
    }

    /**
     * Replaces the child with a TagListFragment of the current category.
     */
    private void loadTagList() {
        TagManager manager = TagManager.getInstance(getContext());
        // A page index outside the tag list fails here, for example when the tag list is empty.
        InsTag insTag = manager.getTags().get(manager.getPageIndex());
        categoryText.setText(insTag.kind);
        // replace removes the previous TagListFragment. commitAllowingStateLoss lets this run even
        // after the state has been saved, for example when an event arrives, but that change is
        // then missing when the fragment is restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, TagListFragment.newInstance(insTag), "MainFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime; the unregister call in onDestroy stops
        // events from reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryText = view.findViewById(R.id.tv_category);
        view.findViewById(R.id.btn_all_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject.onNext(true);
            }
        });
        // Runs only after categoryText is bound, because loadTagList writes to it.
        loadTagList();
    }

    /**
     * A category picked in AllTagFragment has changed the page index: show its tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagPair event) {
        // Matches the literal that AllTagFragment posts; a TagPair from any other sender is
        // ignored.
        if ("AllTagFragment".equals(event.fromTag)) {
            loadTagList();
        }
    }
}
