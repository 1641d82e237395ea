/*
 * Shows the replay list of a live course: a header card with the lecturer image, the name and a
 * shortened remark, followed by replay items fetched 20 at a time. loadPage sends the request and
 * onListLoaded appends the results. The loading flag stops requests from overlapping, and
 * loadMoreEnabled decides whether the scroll listener may ask for the next page. A refresh resets
 * the list and the page counter, and paging goes on only after a full page of 20. The static start
 * method opens the series course detail directly, instead of this list, when a course with one
 * review entry turns out to hold exactly one item.
 */
package com.gartera.chiease.page.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.CardItemBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.ReplayItemBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史回放列表
 */
public class LiveReplayListActivity extends BaseActivity {
    private RefreshListBinding binding;
    private MiscServerApi api;
    private ReplayAdapter adapter;
    private CardItemBinding headerBinding;

    private CourseInfo liveCourse;
    /**
     * Replaced by a new list on each successful refresh and handed to the adapter, so appending to
     * it changes what the adapter shows.
     */
    private List<CourseItem2> items;
    /**
     * Number of pages loaded so far; the next page asked for is pageIndex + 1.
     */
    private int pageIndex;
    private boolean loading;
    /**
     * Set only after a full page arrives and cleared on every successful load, so the scroll
     * listener asks for at most one page per full page received.
     */
    private boolean loadMoreEnabled;

    private void initViews() {
        binding.topBar.setCenterText(R.string.label_live_history);
        binding.refreshLayout.setBackgroundResource(R.drawable.app_background);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (loadMoreEnabled) {
                    loadPage(false);
                }
            }
        });
        adapter = new ReplayAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);

        headerBinding = CardItemBinding.inflate(getLayoutInflater(), binding.recyclerView, false);
        binding.recyclerView.addHeaderView(headerBinding.getRoot());

        if (!TextUtils.isEmpty(liveCourse.getImagePath())) {
            ImageLoader2.load(liveCourse.getImagePath(), headerBinding.avatarImage);
        }
        headerBinding.nameText.setText(liveCourse.getLecturer());
        if (!TextUtils.isEmpty(liveCourse.getRemark())) {
            headerBinding.descText.setVisibility(View.VISIBLE);
            headerBinding.descText.setText(StringUtils.ellipsize(liveCourse.getRemark(), 20));
        }
    }

    private void onRefresh() {
        loadPage(true);
    }

    private void onItemClick(View view, int position, int viewType, Object[] subItem) {
        // Adapter positions include header views, so the header count is subtracted to index into
        // items. With one header, tapping position 1 gives p = 0, the first replay, which opens
        // without the VIP check. Any later replay needs isVip2.
        int p = position - binding.recyclerView.getHeaderCount();
        if (p > 0) {
            if (!MyApplication.isVip2()) {
                // 超会
                VipExpiringDialog.showVipRenew(this, "live");
                return;
            }
        }

        VideoCourseDetailActivity.startSeriesCourse(this, items.get(p).getCourseId(), liveCourse.getLecturerId());
    }

    private static class ReplayAdapter extends ItemListAdapter<CourseItem2> {

        public ReplayAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplayViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class ReplayViewHolder extends ItemListAdapter.BindingViewHolder<CourseItem2> {
        private final ReplayItemBinding binding = getBinding();

        public ReplayViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ReplayItemBinding.inflate(inflater, parent, false), itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, CourseItem2 item) {
            binding.titleText.setText(item.getNameMulti().getValue());
            binding.timeText.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(item.getVideoTime())));

            // Follows the click rule: the item at position 0 never gets the tag, and every later
            // item is tagged when the user is not logged in or not VIP2.
            boolean shouldVip = position > 0 && (!MyApplication.isLoggedIn() || !MyApplication.isVip2());// 会员标签
            binding.vipTag.setVisibility(shouldVip ? View.VISIBLE : View.GONE);
        }
    }

    private void enableLoadMore() {
        loadMoreEnabled = true;
    }

    /**
     * On failure only the loading flag and the refresh indicator are reset, so the items already
     * shown stay.
     */
    private void onListLoaded(boolean refresh, Boolean ok, List result) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        if (ok && result != null) {
            if (refresh) {
                items = new ArrayList<>();
                adapter.setItems(items);
                pageIndex = 0;
            }

            // Cleared before the size checks, so an empty or short page ends paging until the next
            // full page.
            loadMoreEnabled = false;
            if (result.isEmpty()) {
                return;
            }
            // The counter also grows for a short page. For example, two full pages and then 7
            // items leave pageIndex at 3 with paging off.
            pageIndex++;
            int pos = items.size();
            items.addAll(result);
            // Offset by the header count, because adapter positions include the header card.
            adapter.notifyItemRangeInserted(pos + binding.recyclerView.getHeaderCount(), result.size());

            if (result.size() >= 20) {
                // Paging is switched back on 300 ms later through the view's message queue rather
                // than at once.
                binding.recyclerView.postDelayed(this::enableLoadMore, 300);
            }
        }
    }

    private void loadPage(boolean refresh) {
        // A refresh or page load asked for while a request is in flight is dropped.
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
        }

        // A refresh always asks for page 1; otherwise, after two pages have loaded, it asks for
        // page 3. The size of 20 matches the full-page check in onListLoaded.
        api.getLiveCourseReview(liveCourse.getCourseId(), null, refresh ? 1 : 1 + pageIndex, 20, (ok, result) -> onListLoaded(refresh, ok, result));
    }

    public static void start(Context context, CourseInfo course) {
        Intent intent = new Intent(context, LiveReplayListActivity.class);
        // The course is passed as a serializable extra under "param_data" and read back in
        // onCreate.
        intent.putExtra("param_data", course);
        if (course.getReviewNum() == 1) {
            // 页面跳转时优化下
            ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
            progressDialog.show();
            // Fetches the first page ahead of time behind a progress dialog. Only a successful
            // result with exactly one item skips the list. Any other outcome, including failure,
            // opens the list, which then loads its data again.
            new MiscServerApi(context, true).getLiveCourseReview(course.getCourseId(), null, 1, 20, (ok, result) -> {
                progressDialog.dismiss();
                if (ok && result != null && result.size() == 1) {
                    // 只有一个子目录课转正式课程详情页
                    VideoCourseDetailActivity.startSeriesCourse(context, result.get(0).getCourseId(), course.getLecturerId());
                } else {
                    // 其余情况进入列表
                    context.startActivity(intent);
                }
            });
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads liveCourse for the header, so it must be set first. api must exist
        // before the first loadPage.
        liveCourse = (CourseInfo) getIntent().getSerializableExtra("param_data");
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();

        api = new MiscServerApi(this);
        loadPage(true);
    }
}
