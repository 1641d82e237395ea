/*
 * Shows the user's classes as a paged list, loaded from MiscServerApi at 20 per request. onCreate
 * builds the list and loads page 1. onPageLoaded appends each page and, after a full page, re-arms
 * pendingLoadMore 300ms later so that the scroll listener's onLoadMore can fetch the next page.
 * The loading flag keeps only one request in flight. Tapping a class opens it, while its enter
 * button opens the live room or the replay list.
 */
package com.gartera.chiease.page.specific.express;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GifCardBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.interact.InteractLiveActivity;
import com.gartera.chiease.page.interact.ReplayListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyClassActivity extends BaseActivity {

    private RefreshListBinding binding;


    private ClassAdapter adapter;
    /**
     * Counts the non-empty pages appended; the next request asks for page pageIndex + 1.
     */
    private int pageIndex;
    private boolean loading;
    /**
     * Set only after a full page and cleared when any page arrives, so a short or empty page ends
     * paging.
     */
    private boolean pendingLoadMore;
    private ArrayList<CourseInfo> items;

    private void initList() {
        binding.topBar.setCenterText(R.string.my_class);
        binding.refreshLayout.setEnabled(false);;
        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.color_bg_2));
        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // Ignored until a full page has been appended and the 300ms delay has passed.
                if (pendingLoadMore) {
                    loadPage(false);
                }
            }
        });
        adapter = new ClassAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        View footerView = new View(this);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(24)));
        binding.recyclerView.addFooterView(footerView);
    }

    private void onItemClick(View view, int position, int type, Object[] obj) {
        // The layout position includes headers, so subtracting them gives the index into items.
        position -= binding.recyclerView.getHeaderCount();
        CourseInfo item = items.get(position);
        // Type 1 comes from the enter button; a class that is not started and has no replays does
        // nothing.
        if (type == 1) {
            if (item.isStarted()) {
                InteractLiveActivity.launch(this, item);
            } else if (item.getReviewNum() > 0) {
                ReplayListActivity.start(this, item);
            }
        } else {
            ExpressClassActivity.launch(this, item);
        }
    }

    private void allowLoadMore() {
        pendingLoadMore = true;
    }


    private void onPageLoaded(boolean refresh, Boolean result, List data) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        // A failed request leaves pendingLoadMore as it was, so scrolling can retry the page.
        if (!result || data == null) {
            return;
        }
        // A refresh starts a new list instance and resets the page count.
        if (refresh) {
            items = new ArrayList<>();
            adapter.setItems(items);
            pageIndex = 0;
        }
        pendingLoadMore = false;
        if (data.isEmpty()) {
            return;
        }
        pageIndex++;
        int pos = items.size();
        items.addAll(data);
        // The inserted range is offset by the header count to match adapter positions.
        adapter.notifyItemRangeInserted(pos + binding.recyclerView.getHeaderCount(),
                items.size() - pos);
        // Example: page 1 returns 20, pageIndex becomes 1 and paging is re-armed; page 2 returns
        // 7, pageIndex becomes 2 and no further loads happen.
        if (data.size() >= 20) {
            binding.recyclerView.postDelayed(this::allowLoadMore, 300);
        }
    }

    private void loadPage(boolean refresh) {
        // A second call while a request is pending is dropped.
        if (loading) {
            return;
        }
        loading = true;
        binding.refreshLayout.setRefreshing(true);
        MiscServerApi api = new MiscServerApi(this, true);
        // A refresh always asks for page 1.
        api.getListForClass(refresh ? 1 : pageIndex + 1, 20, (result, data) ->
                onPageLoaded(refresh, result, data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initList();
        loadPage(true);
    }

    private static class ClassItemViewHolder extends
            ItemListAdapter.BindingViewHolder<CourseInfo> {

        private final GifCardBinding itemBinding;

        public ClassItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                                   ItemListAdapter.ItemClickListener listener) {
            super(GifCardBinding.inflate(inflater, parent, false), listener);
            this.itemBinding = getBinding();
            // Only the title text acts as the enter button, and it reports type 1 with that view.
            if (listener != null) {
                itemBinding.titleText.setOnClickListener(v -> onEnterClick(listener, v));
            }
        }

        private void onEnterClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(v, getLayoutPosition(), 1);
        }

        @Override
        public void onRecycled() {
            // Pauses the gif only when this row was showing the live info.
            if (itemBinding.infoLayout.getVisibility() == View.VISIBLE) {
                itemBinding.gifView.setPaused(true);
            }
        }

        @Override
        public void bindItem(Context context, int position, CourseInfo data) {
            int state = data.getLiveState();
            LinearLayout infoLayout = itemBinding.infoLayout;
            // State 1 shows the animated bar; the gif resource is set once per view and reused
            // when the view is rebound.
            if (state == 1) {
                infoLayout.setVisibility(View.VISIBLE);
                if (itemBinding.gifView.getMovie() == null) {
                    itemBinding.gifView.setMovieResource(R.raw.voice_bar);
                }
                itemBinding.gifView.setPaused(false);
            } else {
                infoLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getImagePath())) {
                ImageLoader2.load(data.getImagePath(), itemBinding.imageView,
                        R.drawable.ic_image_course);
            } else {
                itemBinding.imageView.setImageResource(R.drawable.ic_image_course);
            }
            itemBinding.footerText.setText(data.getNameMulti().getValue());
            itemBinding.subtitleText.setText(StringUtils.replacePlaceholders(
                    context.getString(R.string.class_count_fix), data.getClassHour()));

            // Times are formatted as month-day hour:minute with the China locale, and the two
            // state strings are joined by a space.
            String[] timeStrings = data.getStateText(context,
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA));
            itemBinding.descText.setText(timeStrings[0] + " " + timeStrings[1]);
            // States 1 and 2 are highlighted.
            itemBinding.descText.setTextColor(state == 1 || state == 2 ? 0xff5d6efc : 0xff242629);
            // The button shows for state 1 or when replays exist; it reads as enter for state 1
            // and as replay otherwise.
            itemBinding.titleText.setVisibility(state == 1
                    || data.getReviewNum() > 0 ? View.VISIBLE : View.GONE);
            itemBinding.titleText.setText(state == 1 ? R.string.enter_class_time : R.string.show_replay);
        }
    }

    private static class ClassAdapter extends ItemListAdapter<CourseInfo> {

        public ClassAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClassItemViewHolder(inflater, parent, itemClickListener);
        }
    }
}
