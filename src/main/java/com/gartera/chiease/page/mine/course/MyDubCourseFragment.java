/*
 * Lists the user's dub courses in a paged, pull-to-refresh RecyclerView. onActivityCreated creates
 * the API client, sets up the list and starts a refresh. Later pages are requested from the scroll
 * listener only while pendingLoadMore is set. loadSeq numbers each request so that only the newest
 * response updates courses, pageIndex and the footer; the footer marks that no further page is
 * expected. Each row shows cover, lesson count, completion percent, score and coins, and a click
 * opens the course detail with the cover view.
 */
package com.gartera.chiease.page.mine.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.course.Course;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;

import app.net.NetResponse;
import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MyDubCourseFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    private HeaderRecyclerView recyclerView;

    private DubCourseAdapter adapter;
    /**
     * Replaced by a new list on each successful refresh response and handed to the adapter; later
     * pages are appended and signalled with notifyItemRangeInserted.
     */
    private List<Course> courses;
    /**
     * Counts the non-empty pages received since the last refresh; a load-more asks for page
     * pageIndex + 1.
     */
    private int pageIndex;
    /**
     * True only from 300 ms after a full page arrives until the next response; while it is false,
     * reaching the end shows the footer instead of loading.
     */
    private boolean pendingLoadMore;
    private View footerView;
    private boolean loading;
    /**
     * Incremented for each request; a response whose captured number differs from it is dropped.
     */
    private int loadSeq;
    private UserApi apiClient;

    private void addFooter() {
        // Checking the count keeps the same footer view from being added twice.
        if (recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(this::reloadCourses);

        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (pendingLoadMore) {
                    loadCourses(false);
                } else {
                    addFooter();
                }
            }
        });
        adapter = new DubCourseAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addDivider(16, 16, R.color.colorDivider, 0.5F);

        // The footer is inflated without a parent and reused by addFooter and removeFooter.
        footerView = View.inflate(getContext(), R.layout.layout_more_item_2, null);
    }

    private void reloadCourses() {
        loadCourses(true);
    }

    private void onItemClick(View view, int position, int sub, Object[] data) {
        // Adapter positions include header rows, so the header count is subtracted to index
        // courses. data[0] is the cover view passed by DubCourseViewHolder.handleClick.
        int index = position - recyclerView.getHeaderCount();
        DubCourseDetailActivity.start(getActivity(), courses.get(index), (View) data[0]);
    }

    private void loadCourses(final boolean refresh) {
        // Load-more calls made while a request is running are dropped, not queued. A refresh
        // always runs and supersedes any request still in flight.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        // The callback captures seq. If a refresh starts while a load-more is in flight, loadSeq
        // goes from 3 to 4, say; the response for 3 then returns early, and only the response for
        // 4 clears loading.
        final int seq = ++loadSeq;

        // A refresh scrolls to the top, shows the spinner and drops the footer before sending the
        // request; the old items stay until the response replaces them.
        if (refresh) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            removeFooter();
        }

        JsonResultParser<List<Course>> callback = new JsonResultParser<List<Course>>() {

            @Override
            public void onResponse(NetResponse<List<Course>> response) {
                if (seq != loadSeq) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                // On error the spinner stops, but courses, pageIndex and pendingLoadMore are left
                // as they were.
                if (response.hasError()) {
                    return;
                }
                List<Course> items = response.getData();
                // Resetting here rather than before the request keeps the old list on screen until
                // new data arrives.
                if (refresh) {
                    courses = new ArrayList<>();
                    adapter.setItems(courses);
                    pageIndex = 0;
                }
                pendingLoadMore = false;
                // An empty page ends paging: pendingLoadMore stays false and the footer is shown.
                if (items == null || items.isEmpty()) {
                    addFooter();
                } else {
                    pageIndex++;
                    int start = courses.size();
                    courses.addAll(items);
                    // Insert positions are shifted by the header count: with one header and 20
                    // courses already loaded, a new page is inserted from position 21.
                    adapter.notifyItemRangeInserted(start + recyclerView.getHeaderCount(), items.size());
                    // A page of 20 or more means another may follow. The 300 ms delay keeps scroll
                    // events caused by the insertion from starting the next request at once. A
                    // shorter page is taken as the last.
                    if (items.size() >= 20) {
                        refreshLayout.postDelayed(() -> pendingLoadMore = true, 300);
                        removeFooter();
                    } else {
                        addFooter();
                    }
                }
            }
        };
        // Pages are numbered from 1 and hold 20 items: a refresh always asks for page 1, and after
        // two pages a load-more asks for page 3.
        apiClient.getDubCourses(refresh ? 1 : pageIndex + 1, 20, callback);
    }

    private void removeFooter() {
        if (recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiClient = new UserApi(getContext());
        initRecyclerView();
        loadCourses(true);
    }

    private static class DubCourseViewHolder extends ItemListAdapter.BindingViewHolder<Course> {

        @BindView(R.id.iv_cover)
        private ImageView cover;
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.text_complete)
        private View completed;
        @BindView(R.id.count)
        private TextView count;
        @BindView(R.id.text_fresh)
        private TextView fresh;
        @BindView(R.id.intro)
        private TextView intro;
        @BindView(R.id.progress_bar)
        private ProgressBar progressBar;
        @BindView(R.id.coin)
        private TextView coin;

        public DubCourseViewHolder(View itemView, ItemListAdapter.ItemClickListener listener) {
            super(itemView, listener);
            // Without a listener, rows are not clickable.
            if (listener != null) {
                itemView.setOnClickListener(v -> handleClick(listener, v));
            }
        }


        private void handleClick(ItemListAdapter.ItemClickListener listener, View view) {
            // getLayoutPosition includes header rows, which the fragment subtracts. The cover is
            // passed as extra data and forwarded to DubCourseDetailActivity.start.
            listener.onItemClick(itemView, getLayoutPosition(), 0, cover);
        }

        @Override
        public void bindItem(Context context, int position, Course item) {
            ImageLoader2.load(item.getImagePath(), cover, R.drawable.default_course);

            title.setText(item.getName());
            count.setText(StringUtils.replacePlaceholders(context.getString(R.string.text_lesson_count), item.getChapterNum()));
            // A course is marked complete when finished chapters equal the chapter count; this
            // includes a course with zero chapters and zero finished.
            completed.setVisibility(item.getChapterNum() == item.getFinishChapter() ? View.VISIBLE : View.GONE);
            fresh.setVisibility(View.GONE);

            int percent = 0;
            if (item.getChapterNum() > 0) {
                // Integer percent, rounded down: 3 of 7 chapters gives 300 / 7 = 42. A zero
                // chapter count keeps 0 and avoids dividing by zero.
                percent = item.getFinishChapter() * 100 / item.getChapterNum();
            }

            String info = StringUtils.replacePlaceholders(context.getString(R.string.text_course_finish_and_score), percent + "%", String.valueOf(item.getScore()));
            intro.setText(StringUtils.fromHtmlColored(info, context.getResources().getColor(R.color.colorPrimary)));
            progressBar.setProgress(percent);
            // Once some coins are earned the text reads earned/total, e.g. 5/20; otherwise it
            // shows only the total.
            if (item.getUserCoin() > 0) {
                coin.setText(item.getUserCoin() + "/" + item.getCoin());
            } else {
                coin.setText(String.valueOf(item.getCoin()));
            }

        }
    }

    private static class DubCourseAdapter extends ItemListAdapter<Course> {

        public DubCourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_dub_course_list, parent, false);
            // itemClickListener and inflater come from ItemListAdapter. The listener must be set
            // before rows are created, or those rows never get a click handler.
            return new DubCourseViewHolder(itemView, itemClickListener);
        }
    }
}
