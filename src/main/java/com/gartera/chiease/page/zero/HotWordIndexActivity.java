/*
 * Shows hot words page by page: the first page's first three words fill three header cards, and
 * the remaining words, plus later pages, go into a RecyclerView through WordAdapter. loadPage
 * requests the hot-lexicon list with a page size of 20 and onPageLoaded merges the results, while
 * loadSeq drops any response a newer request has superseded. Pull-to-refresh reloads page 1 and
 * rebuilds the list. Scrolling near the end loads the next page only while loadCooldown is true,
 * which is set 300 ms after a full page arrives; otherwise it shows the footer. Tapping a card or
 * row opens HotWordDetailActivity with an index: 0–2 for cards, and list index plus 3 for rows.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class HotWordIndexActivity extends BaseActivity {
    /**
     * Four ids per header card (button, word, intro, hot count) for three cards; bindTopWords
     * steps through them four at a time.
     */
    private static final int[] itemIds = {R.id.btn0, R.id.word0, R.id.intro0, R.id.hot0, R.id.btn1, R.id.word1, R.id.intro1, R.id.hot1,
            R.id.btn2, R.id.word2, R.id.intro2, R.id.hot2};

    // views
    @BindView(R.id.refresh)
    private SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    private HeaderRecyclerView recyclerView;

    @BindView(R.id.top_bar)
    private TopBar topBar;

    // data
    private WordAdapter adapter;
    private CourseApi2 wordApi;
    private List<Word2> words;
    /**
     * Number of pages already merged; the next request asks for pageIndex + 1, and a refresh
     * resets it so page 1 counts as 1.
     */
    private int pageIndex;
    /**
     * True from the moment a request is sent until onPageLoaded runs; while set, next-page
     * requests are skipped, but refreshes are not.
     */
    private boolean loading;
    /**
     * Incremented for every request; a response is applied only if its captured value still
     * matches, so a refresh overrides any earlier request still pending.
     */
    private int loadSeq;

    /**
     * Guarded so the same footer view is never added twice.
     */
    private void addFooter() {
        if (recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    private void initViews() {
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // The bar fades in over three times the dp50 dimension of accumulated scroll.
        final float delta = getResources().getDimension(R.dimen.dp50) * 3f;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrolledDistance = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is summed because RecyclerView reports deltas rather than an absolute offset;
                // a negative total clamps below zero through the same expression.
                scrolledDistance += dy;
                final float alpha = Math.min(scrolledDistance, delta) * 1.0f / delta;
                topBar.setBackgroundColor(((int) (alpha * 0xFF)) << 24 | 0x00FFFFFF);
                // Squaring the alpha keeps the title fainter than the background until late in the
                // fade, for example 0.5 becomes 0.25.
                topBar.getDefaultCenterView().setAlpha(alpha * alpha);
            }
        });
        topBar.getDefaultCenterView().setAlpha(0f);

        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // Requests the next page only once onPageLoaded has re-armed the flag after a full
                // page; after a short or empty page it stays false, so reaching the end just shows
                // the footer.
                if (loadCooldown) {
                    loadPage(false);
                } else {
                    addFooter();
                }
            }
        });

        adapter = new WordAdapter(this, 3);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        // The header inflates with no parent, and its views are later filled by bindTopWords.
        cardsView = LayoutInflater.from(this).inflate(R.layout.fragment_workplace_top_word, null);
        recyclerView.addHeaderView(cardsView);

        int boundWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(12f);
        int itemWidth2 = (int) (boundWidth * 0.38);
        int itemWidth1 = (boundWidth - itemWidth2) / 2;
        // On narrow screens the first card is widened to 38% and the other two split the rest; for
        // example, a bound of 1000 px gives 380 and 310 and 310.
        if (boundWidth < DensityUtil.dpToPx(362f)) {
            // i advances by 4, so only the button id of each card (btn0, btn1, btn2) is resized.
            for (int i = 0; i < itemIds.length; i += 4) {
                View childView = cardsView.findViewById(itemIds[i]);
                childView.getLayoutParams().width = i == 0 ? itemWidth2 : itemWidth1;
                childView.requestLayout();
            }
        }

        // footer
        footerView = View.inflate(this, R.layout.fragment_workplace_foot_item, null);
    }

    private void onRefresh() {
        loadPage(true);
    }

    private void onItemClick(View view, int position, int flag, Object[] args) {
        // The adapter position counts the header, so it is subtracted to index into words.
        int index = position - recyclerView.getHeaderCount();
        Word2 item = words.get(index);
        // Adding 3 makes row colours continue after the three header cards, which use 0–2.
        HotWordDetailActivity.start(this, item.getId(), index + 3);
    }

    private boolean loadCooldown;
    private View cardsView;
    private View footerView;

    /**
     * Sets the flag that lets onLoadMore fetch again; onPageLoaded posts it 300 ms after a full
     * page.
     */
    private void clearCooldown() {
        loadCooldown = true;
    }

    /**
     * On failure only the loading and refreshing states are cleared, and the list is left as it
     * was.
     */
    private void onPageLoaded(final boolean isRefresh, final Boolean success, List<Word2> items) {
        loading = false;
        refreshLayout.setRefreshing(false);

        if (success && items != null) {
            int ignoreCount = 0;
            if (isRefresh) {
                words = new ArrayList<>();
                adapter.setItems(words);
                pageIndex = 0;
                // 上面header展示的数据，lower列表不要重复展示
                ignoreCount = Math.min(3, items.size());
                // The header words are copied out before items is narrowed to the remaining
                // sublist.
                List<Word2> topItems = new ArrayList<>(items.subList(0, ignoreCount));
                items = items.subList(ignoreCount, items.size());
                bindTopWords(topItems);
            }

            // Cleared before the checks below, so no further page loads until clearCooldown runs.
            loadCooldown = false;
            // An empty page, including a refresh that returned three words or fewer, marks the end
            // with the footer.
            if (items.isEmpty()) {
                addFooter();
                return;
            }

            pageIndex++;
            int oldCount = words.size();
            words.addAll(items);
            // Rows are notified at positions shifted by the header count, since the adapter
            // positions include the header.
            adapter.notifyItemRangeInserted(oldCount + recyclerView.getHeaderCount(), items.size());

            // A page counts as full when it fills its share of 20: for example, a refresh of 20
            // gives 3 cards plus 17 rows, and 17 >= 17 keeps paging on.
            if (items.size() >= 20 - ignoreCount) {
                refreshLayout.postDelayed(this::clearCooldown, 300);
                removeFooter();
            } else {
                addFooter();
            }
        }
    }

    private void onWordClick(List<Word2> items, View view) {
        // The tag is the card's position 0–2, set in bindTopWords.
        int index = (int) view.getTag();
        Word2 item = items.get(index);
        HotWordDetailActivity.start(this, item.getId(), index);
    }

    private void loadPage(final boolean isRefresh) {
        // Only one next-page request runs at a time. A refresh always runs and supersedes any
        // request still in flight.
        if (loading && !isRefresh) {
            return;
        }
        loading = true;
        final int seq = ++loadSeq;

        if (isRefresh) {
            // A refresh scrolls to the top, shows the spinner and drops the footer before the
            // request goes out.
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            removeFooter();
        }

        final int pageCursor = isRefresh ? 1 : pageIndex + 1;
        final int pageSize = 20;
        // The callback captures seq, so a response that arrives after a newer loadPage call is
        // ignored.
        wordApi.getHotLexiconList(pageCursor, pageSize, (success, data) -> {
            if (seq == loadSeq) {
                onPageLoaded(isRefresh, success, data);
            }
        });
    }

    private void removeFooter() {
        if (recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    private void bindTopWords(List<Word2> items) {
        // A single listener serves all three cards, reading each card's tag to pick the word from
        // this batch.
        View.OnClickListener listener = view -> onWordClick(items, view);
        // When fewer than three words arrive, the extra cards keep their earlier content and
        // listeners.
        int maxCount = Math.min(3, items.size());
        for (int i = 0, k = 0; i < maxCount; i++, k += 4) {
            Word2 item = items.get(i);
            int id = itemIds[k];
            View btn = cardsView.findViewById(id);
            btn.setTag(i);
            btn.setOnClickListener(listener);
            ((TextView) cardsView.findViewById(itemIds[k + 1])).setText(item.getWord());
            ((TextView) cardsView.findViewById(itemIds[k + 2])).setText(item.getWordMulti().getValueOrEn());
            ((TextView) cardsView.findViewById(itemIds[k + 3])).setText(item.getHotNumString());
        }
    }

    // callback
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_word_index);

        initViews();
        // wordApi is created after initViews but before the first loadPage, which relies on it.
        wordApi = new CourseApi2(this);
        loadPage(true);
    }

    public static class WordViewHolder extends ItemListAdapter.BindingViewHolder<Word2> {
        /**
         * Six background drawables, cycled by row index.
         */
        private static final int[] cardColors = {R.drawable.rect_game_idiom_d0, R.drawable.rect_game_idiom_d2,
                R.drawable.rect_game_idiom_d4, R.drawable.rect_game_idiom_d6, R.drawable.rect_game_idiom_d8, R.drawable.rect_game_idiom_d10};
        @BindView(R.id.iv_image)
        private ImageView iv_image;

        @BindView(R.id.tv_number)
        private TextView tv_number;

        @BindView(R.id.tv_ab)
        private TextView tv_ab;

        @BindView(R.id.tv_word)
        private TextView tv_word;

        @BindView(R.id.tv_hot)
        private TextView tv_hot;

        @BindView(R.id.tv_intro)
        private TextView tv_intro;
        private int numberOffset;

        public WordViewHolder(@NonNull View view, ItemListAdapter.ItemClickListener listener, int startIndex) {
            super(view, listener);
            if (listener != null) {
                // The play button reports flag 1 with the holder's layout position, which includes
                // the header offset.
                view.findViewById(R.id.btn_play).setOnClickListener(v -> handleClick(listener, v));
            }
            numberOffset = startIndex;
        }

        private void handleClick(ItemListAdapter.ItemClickListener listener, View view) {
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override
        public void bindItem(Context ctx, int index, Word2 item) {
            // Row numbers continue after the header cards: with an offset of 3, index 0 shows "4".
            tv_number.setText(String.valueOf(numberOffset + index + 1));
            iv_image.setImageResource(cardColors[index % cardColors.length]);

            // The badge shows the word's first character.
            tv_ab.setText(item.getWord().substring(0, 1));
            tv_word.setText(item.getWord());
            tv_hot.setText(item.getHotNumString());
            tv_intro.setText(item.getWordMulti().getValueOrEn());
        }
    }

    public static class WordAdapter extends ItemListAdapter<Word2> {
        /**
         * Holds the start index given to the constructor, which each holder uses as its numbering
         * offset.
         */
        private int spanCount;

        public WordAdapter(@NonNull Context context, int startIndex) {
            super(context);
            this.spanCount = startIndex;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.hot_word_item, parent, false);
            return new WordViewHolder(view, itemClickListener, spanCount);
        }
    }

}
