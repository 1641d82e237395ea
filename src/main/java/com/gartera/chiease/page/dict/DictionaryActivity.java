/*
 * Lists dictionary words page by page from MiscServerApi as numbered cards with gradient badges,
 * and opens WordActivity when a card is tapped. loadWords starts a request guarded by the loading
 * flag. onPageLoaded appends the results and uses canLoadMore to decide whether scrolling near the
 * end may fetch another page. The page size of 20 appears both in the request and in the check for
 * further data.
 */
package com.gartera.chiease.page.dict;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.DividerItemDecoration;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.LineDrawable;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.StatsBinding;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class DictionaryActivity extends BaseActivity {
    private RefreshListBinding binding;

    private ArrayList<Word2> words;
    private WordCardAdapter adapter;

    /**
     * loading blocks overlapping requests. canLoadMore only turns true after a successful full
     * page, so words is already non-null whenever a load-more runs. page counts the pages received
     * so far.
     */
    private boolean loading;
    private boolean canLoadMore;
    private int page;


    private MiscServerApi api;

    private void setupList() {
        binding.topBar.setCenterText(R.string.cardinal4);
        // Pull-to-refresh is disabled; the spinner only shows during the initial load.
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadWords(false);
                }
            }
        });
        adapter = new WordCardAdapter(this);
        adapter.setOnItemClickListener((view, position, viewType, args) -> {
            onItemClick(view, position, viewType, args);
        });
        binding.recyclerView.setAdapter(adapter);
        int drawableId = R.color.line;
        LineDrawable lineDrawable = new LineDrawable(this, 56.0F, 0.0F, drawableId);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(lineDrawable));
    }

    /**
     * viewType 1 comes only from WordCardViewHolder's title click and is the only type logged to
     * analytics; every click opens the word's detail screen.
     */
    private void onItemClick(View view, int position, int viewType, Object[] args) {
        Word2 word = words.get(position);
        if (viewType == 1) {
            // 卡片
            AnalyticsUtil.logEventWithPairs("dictionary_index_detail", "word", word.getWord());
        }
        WordActivity.start(this, word);
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    // 加载回调
    private void onPageLoaded(boolean refresh, Boolean success, List<Word2> data) {
        // Always clears loading and the spinner first. On failure, words, page and canLoadMore
        // stay as they were, so a failed load-more can be retried by scrolling again.
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        if (!success) {
            return;
        }
        // A refresh replaces the list given to the adapter and restarts the page count.
        if (refresh) {
            words = new ArrayList<>();
            adapter.setItems(words);
            page = 0;
        }
        // Stays off unless this batch shows that a further page may exist.
        canLoadMore = false;
        if (data != null && !data.isEmpty()) {
            page++;
            int oldCount = words.size();
            words.addAll(data);
            // The insert position is shifted by the list's header count so that the notified range
            // matches the rows on screen.
            adapter.notifyItemRangeInserted(oldCount + binding.recyclerView.getHeaderCount(), data.size());
            // 如果数据达到了每页条数限制, 说明后续还有数据
            if (data.size() >= 20) {
                // Example: a first reply of 20 words sets page to 1 and, 300ms later, lets a
                // scroll request page 2. A second reply of 7 words sets page to 2 and leaves
                // loading more off.
                binding.recyclerView.postDelayed(this::enableLoadMore, 300);
            }
        }
    }


    private void loadWords(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            binding.refreshLayout.setRefreshing(true);
        }
        // A refresh always asks for page 1; otherwise the request is for the page after the last
        // one received.
        api.getWorkplaceList(refresh ? 1 : page + 1, 20, (success, data) -> onPageLoaded(refresh, success, data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupList();
        // api must be set before loadWords, which uses it immediately.
        api = new MiscServerApi(this);
        loadWords(true);
    }

    private static class WordCardAdapter extends ItemListAdapter<Word2> {
        public WordCardAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
            return new WordCardViewHolder(inflater, view, itemClickListener);
        }
    }

    private static class WordCardViewHolder extends ItemListAdapter.BindingViewHolder<Word2> {
        private static final float cornerRadius = DensityUtil.dpToPx(7.0F);
        /**
         * GradientDrawable reads x/y radius pairs for top-left, top-right, bottom-right and
         * bottom-left, so every corner is rounded by 7dp except bottom-right.
         */
        private static final float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius};
        /**
         * Gradient stops are cycled by position; each palette holds two or three colors.
         */
        private static final int[][] colorPalettes = new int[][]{
                {0xffffe5c7, 0xfff4b780, 0xffee9e5b},
                {0xffa0fdeb, 0xff80d1bd},
                {0xffc3e7fe, 0xff98bbf7, 0xff7c9ef3},
                {0xfff0d0ff, 0xff957ff4},
                {0xffb8ffa2, 0xff82d968}
        };
        private final StatsBinding binding2;
        private final GradientDrawable background;

        public WordCardViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(StatsBinding.inflate(layoutInflater, parent, false), itemClickListener);
            binding2 = getBinding();
            // Each holder owns its drawable and recolors it in bindItem, so a recycled holder
            // takes the colors for its new position.
            background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadii(cornerRadii);
            background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            background.setOrientation(GradientDrawable.Orientation.TL_BR);
            // Only the title text is clickable, and only when a listener was supplied.
            if (itemClickListener != null) {
                binding2.titleText.setOnClickListener(v -> onCardClick(itemClickListener, v));
            }
        }

        private void onCardClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override
        public void bindItem(Context context, int position, Word2 word) {
            // Position 7 uses palette 7 % 5 = 2, the third palette, and its badge shows 8.
            background.setColors(colorPalettes[position % colorPalettes.length]);
            binding2.valueText.setBackground(background);
            binding2.valueText.setText(String.valueOf(position + 1));
            binding2.footerText.setText(word.getWord());
            binding2.subtitleText.setText(word.getWordMulti().getValueOrEn());
        }
    }
}
