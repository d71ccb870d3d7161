/*
 * Shows one InsTag's entries in a RecyclerView: a title row, then each DetailTag, with a native-ad
 * row after every third entry. The tag comes in as a parcelable argument through newInstance, is
 * read back in onCreate and flattened by buildItems into the list the adapter renders; setTag
 * rebuilds that list later. The adapter picks a view holder per row from DetailTag.otherType,
 * fills ad rows from NativeAdCache, and publishes tag-row taps through a PublishSubject that the
 * fragment turns into a TagDetailDialog.
 */
package com.teltator.moretags.instag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobvista.msdk.out.Campaign;
import com.teltator.chasing.booster.AdAfterCopyActivity;
import com.teltator.chasing.booster.NativeAdCache;
import com.teltator.chasing.login.SharePreferceManager;
import com.teltator.chasing.util.DisplayUtils;
import com.teltator.follower.R;
import com.teltator.moretags.base.BaseFragment;
import com.teltator.moretags.main.TagDetailDialog;
import com.teltator.moretags.zcmkz.DetailTag;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class TagListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private InsTag tag;
    /**
     * Null until the first onViewCreated; setTag checks this before pushing items.
     */
    private TagAdapter adapter;
    private RecyclerView.ItemDecoration decoration;

    /**
     * Stores the tag under the "tag" argument key, which onCreate reads back, so the fragment must
     * be built through this method.
     */
    public static TagListFragment newInstance(InsTag tag) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("tag", tag);
        TagListFragment fragment = new TagListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Title row first, then the tags with an ad row after every third tag
    @NonNull
    private List<DetailTag> buildItems() {
        List<DetailTag> items = new ArrayList<>();
        DetailTag title = new DetailTag("", getResources().getString(R.string.most_popular));
        title.otherType = DetailTag.TYPE_TITLE;
        items.add(title);
        // index counts only tag rows, so the title never shifts the ad spacing. Seven tags give
        // title, t1, t2, t3, ad, t4, t5, t6, ad, t7: ten rows, with no ad after t7. Empty content
        // yields only the title.
        int index = 0;
        for (DetailTag item : tag.content) {
            items.add(item);
            index ++;
            if(index % 3 == 0) {
                // Ad rows are empty placeholders; the campaign is chosen when the row is bound.
                DetailTag adItem = new DetailTag("", "");
                adItem.otherType = DetailTag.TYPE_AD;
                items.add(adItem);
            }
        }
        return items;
    }

    /**
     * Before the adapter exists this only stores the tag, which onViewCreated later builds from;
     * afterwards it pushes a freshly built list. A tag set before onCreate is replaced there by
     * the argument tag.
     */
    public void setTag(InsTag tag) {
        this.tag = tag;
        if(adapter != null) {
            adapter.setItems(buildItems());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, so the argument tag, without its selected flag, is always the
        // starting state.
        tag = getArguments().getParcelable("tag");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root must itself be a RecyclerView for this cast.
        recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // decoration doubles as a first-time flag: the adapter and its click subscription are made
        // once per fragment instance, and a later onViewCreated on the same instance reuses them
        // instead of subscribing again.
        if (decoration == null) {
            decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each row gets 8dp below and 7dp on both sides, converted to pixels by
                    // DisplayUtils.dpToPx.
                    outRect.bottom = DisplayUtils.dpToPx(8.0F);
                    outRect.left = DisplayUtils.dpToPx(7.0F);
                    outRect.right = DisplayUtils.dpToPx(7.0F);
                }
            };
            adapter = new TagAdapter(getContext(), buildItems());

            adapter.getClicks().subscribe(new Action1<DetailTag>() {
                @Override
                public void call(DetailTag detailTag) {
                    // Recorded under the key open_tag_detail before the dialog opens; the child
                    // fragment manager ties the dialog to this fragment.
                    SharePreferceManager.One.recordTimes("open_tag_detail");
                    TagDetailDialog.newInstance(detailTag).show(TagListFragment.this.getChildFragmentManager(), "detailTag");
                }
            });
        }
        // The shared decoration is added to each freshly inflated RecyclerView, so its offsets are
        // applied once per view.
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, iconView;
        private TextView appNameView, appDescView;
        private Button installButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgv_ad);
            iconView = itemView.findViewById(R.id.imgv_icon);
            // The app-name id comes from com.powerad.tags.R, unlike the other ids.
            appNameView = itemView.findViewById(com.powerad.tags.R.id.tv_app_name);
            appDescView = itemView.findViewById(R.id.tv_app_content);
            installButton = itemView.findViewById(R.id.btn_install);
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    private static class CommonViewHolder extends RecyclerView.ViewHolder{
        private TextView leftTextView;
        private Button copyButton;

        public CommonViewHolder(View itemView) {
            super(itemView);
            copyButton = itemView.findViewById(R.id.btn_copy);
            leftTextView = itemView.findViewById(R.id.tv_left);
        }
    }

    private static class TagAdapter extends RecyclerView.Adapter {
        /**
         * Taps emitted before anyone subscribes are dropped; the fragment subscribes right after
         * constructing the adapter.
         */
        private PublishSubject<DetailTag> clickSubject = PublishSubject.create();

        public Observable<DetailTag> getClicks() {
            return clickSubject;
        }

        /**
         * Copies into the adapter's own list instead of swapping the reference, then redraws every
         * row; a null argument or a null current list leaves the rows unchanged.
         */
        public void setItems(List<DetailTag> items) {
            if(items != null && this.items != null) {
                this.items.clear();
                this.items.addAll(items);
                this.notifyDataSetChanged();
            }
        }

        public TagAdapter(Context context, List<DetailTag> items) {
            this.context = context;
            this.items = items;
        }

        private Context context;
        private List<DetailTag> items;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions map to -1, which onCreateViewHolder gives the ad layout and
            // onBindViewHolder leaves unbound.
            return (position >= 0 && position < items.size()) ? items.get(position).otherType : -1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (getItemViewType(position) == DetailTag.TYPE_SELF) {
                // The leading "1" is a placeholder that the icon span replaces
                String text = "1" + items.get(position).detail;
                SpannableString spannableString = new SpannableString(text);
                ImageSpan span=new ImageSpan(context, R.mipmap.yellow_small);
                // SPAN_INCLUSIVE_EXCLUSIVE over 0 to 1 covers only the placeholder character.
                spannableString.setSpan(span, 0, "1".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // Bold runs from just after the placeholder to the first space: detail "#love
                // 2.3M" gives text "1#love 2.3M", space at 6, so "#love" is bold. With no space
                // nothing is bolded.
                int spaceIndex = text.indexOf(" ");
                if(spaceIndex != -1) {
                    spannableString.setSpan(styleSpan, "1".length(), text.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((CommonViewHolder) holder).leftTextView.setText(spannableString);
                // Listeners are replaced on every bind, so a recycled holder acts on the position
                // it was last bound to.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Emits the tapped DetailTag to getClicks subscribers.
                        clickSubject.onNext(items.get(position));
                    }
                });
                ((CommonViewHolder) holder).copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tag's detail text to this helper, records copy_tag, then
                        // opens AdAfterCopyActivity from the adapter's context.
                        com.litesuits.common.a.a_2.a(context, items.get(position).detail);
                        SharePreferceManager.One.recordTimes("copy_tag");
                        context.startActivity(new Intent(context, AdAfterCopyActivity.class));
                    }
                });

            } else if(getItemViewType(position) == DetailTag.TYPE_TITLE) {
                ((TitleViewHolder) holder).titleView.setText(items.get(position).detail);
            } else if(getItemViewType(position) == DetailTag.TYPE_AD){
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // One campaign is taken per bind, so a row scrolled back into view can show a
                // different ad; when the cache returns nothing, the holder keeps what it last
                // showed or its layout defaults.
                List<Campaign> ads = NativeAdCache.getInstance().takeAds(1);
                if(ads != null && ads.size() > 0) {
                    Campaign campaign = ads.get(0);
                    adViewHolder.appNameView.setText(campaign.getAppName());
                    adViewHolder.appDescView.setText(campaign.getAppDesc());
                    Glide.with(context).load(campaign.getImageUrl()).into(adViewHolder.imageView);
                    Glide.with(context).load(campaign.getIconUrl()).into(adViewHolder.iconView);
                    // registerView runs only when loader 0 exists; the text and images above are
                    // filled regardless.
                    if(NativeAdCache.getInstance().getLoader(0) != null) {
                        NativeAdCache.getInstance().getLoader(0).registerView(holder.itemView, campaign);
                    }
                }

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // TYPE_SELF and TYPE_TITLE get their own layouts; TYPE_AD and any other type,
            // including -1, get the ad layout.
            return viewType == DetailTag.TYPE_SELF ?
                    new CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_common, parent, false)) :
                    viewType == DetailTag.TYPE_TITLE ? new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, parent, false)) :
                            viewType == DetailTag.TYPE_AD ? new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_ad, parent, false)):
                                            new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_ad, parent, false));
        }
    }
}
