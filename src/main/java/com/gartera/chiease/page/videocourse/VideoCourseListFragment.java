/*
 * Lists the video lessons of one category in a paged RecyclerView with pull-to-refresh and
 * load-more on scroll. loadVideos asks the host activity's repository for a page of 20.
 * onRequestResult clears the loading state and passes the result to appendVideos, which grows the
 * list, counts pages and decides whether more can load or the end footer is shown. Clicks open the
 * unlock screen or the course detail, depending on the lesson's lock state. The RecyclerView
 * carries one spacer header, so positions are shifted by the header count both when rows are
 * inserted and when clicks are mapped back.
 */
package com.gartera.chiease.page.videocourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.common.lib.widget.ItemListAdapter.BindingViewHolder;
import com.common.lib.widget.ItemListAdapter.ItemClickListener;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.InfoCardBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoCourseListFragment extends BaseFragment {
    /**
     * Shared by the adapter and the click handling; replaced with a new list on every refresh.
     */
    private ArrayList<VideoLesson> videos;
    private View footerView;
    /**
     * Read by the scroll listener; while false, load-more is blocked until appendVideos enables it
     * again after a full page.
     */
    private boolean hasMore;
    /**
     * Counts the pages appended since the last refresh; the next load-more requests page + 1.
     */
    private int page;
    /**
     * Set while a request is out, so refresh and load-more cannot send overlapping requests.
     */
    private boolean loading;
    private String categoryId;
    private RefreshListBinding2 binding;
    private VideoCourseAdapter adapter;

    private void appendVideos(boolean refresh, List<VideoLesson> newVideos) {
        // A refresh swaps in a new empty list, points the adapter at it and restarts page
        // counting.
        if (refresh) {
            videos = new ArrayList<>();
            adapter.setItems(videos);
            page = 0;
        }
        // Further loading stays off until a full page shows that more may exist.
        hasMore = false;
        if (newVideos.isEmpty()) {
            showFooter();
            return;
        }
        page++;
        int k = videos.size();
        videos.addAll(newVideos);
        // Insert positions are shifted by the header count; with one header and 20 existing items,
        // 20 new items are announced from position 21.
        adapter.notifyItemRangeInserted(k + binding.recyclerView.getHeaderCount(), newVideos.size());
        // a full page means more may follow
        if (newVideos.size() >= 20) {
            binding.recyclerView.postDelayed(this::enableLoadMore, 300L);
            hideFooter();
        } else {
            showFooter();
        }
    }

    private void showFooter() {
        // The footer count check keeps the footer from being added twice.
        if (binding.recyclerView.getFooterCount() == 0) {
            binding.recyclerView.addFooterView(footerView);
        }
    }

    private void initViews() {
        binding.refreshLayout.setBackgroundColor(-1);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // At the end of the list, scrolling past the bottom shows the footer instead of
                // sending a request.
                if (hasMore) {
                    loadVideos(false);
                } else {
                    showFooter();
                }
            }
        });
        adapter = new VideoCourseAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addDivider(13, 13, R.color.color_item_line, 0.5f);
        View headerView = new View(getContext());
        headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(16)));
        headerView.setBackgroundColor(-526345);
        // This 16 dp spacer is the header that getHeaderCount counts in the position offsets.
        binding.recyclerView.addHeaderView(headerView);
        footerView = View.inflate(getContext(), R.layout.footer_vip_exist, null);
    }

    private void enableLoadMore() {
        hasMore = true;
    }

    private void onRefresh() {
        loadVideos(true);
    }

    private void onItemClick(View view, int position, int type, Object[] objects) {
        // The header offset is removed to map the adapter position back into videos.
        VideoLesson video = videos.get(position - binding.recyclerView.getHeaderCount());
        if (video.isLocked()) {
            CourseUnlockActivity.start(getActivity(), video, "video_list");
        } else {
            VideoCourseDetailActivity.startCourse(getContext(), video.getCourseId(), categoryId, videos);
        }
        // The event logs the Chinese form of the lesson name.
        AnalyticsUtil.logEventWithPairs("course_click", "type", "video", "course", video.getNameMulti().getZh(), "from", "video_list");
    }

    private void onRequestResult(boolean refresh, Boolean result, List<VideoLesson> videoLessons) {
        // Loading and the refresh spinner are cleared on every response, success or not, so a
        // failed request still allows the next try.
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        // A failed or null result leaves the list and the page count unchanged.
        if (result && videoLessons != null) {
            appendVideos(refresh, videoLessons);
        }
    }

    private void hideFooter() {
        if (binding.recyclerView.getFooterCount() > 0) {
            binding.recyclerView.removeFooterView(footerView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The category id comes from the "param_data" argument and stays null when no
            // arguments are given.
            categoryId = args.getString("param_data");
        }
        // With saved state and a list already held, the existing lessons are appended again as a
        // refresh instead of being fetched; a non-empty list then leaves page at 1.
        if (savedInstanceState != null && videos != null) {
            appendVideos(true, videos);
        } else {
            loadVideos(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RefreshListBinding2.inflateAttached(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    public void loadVideos(boolean refresh) {
        // Skips when a request is already running or the fragment is not attached to its activity.
        if (loading || !isAdded()) {
            return;
        }
        loading = true;
        if (refresh) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
            hideFooter();
        }
        // Pages are 1-based: a refresh asks for page 1, and after two appended pages load-more
        // asks for page 3. The host must be a VideoCourseListActivity, and the page size of 20
        // matches the full-page test in appendVideos.
        int requestPage = refresh ? 1 : 1 + page;
        ((VideoCourseListActivity) getActivity()).repository.getVideoCoursesByCategory(categoryId, null, requestPage, 20,
                (success, data) -> onRequestResult(refresh, success, data));
    }

    public static class VideoCourseAdapter extends ItemListAdapter<VideoLesson> {
        public VideoCourseAdapter(Context context) {
            super(context);
        }

        @Override
        public VideoCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoCourseViewHolder(inflater, parent, itemClickListener);
        }
    }

    public static class VideoCourseViewHolder extends BindingViewHolder<VideoLesson> {
        InfoCardBinding itemBinding;

        VideoCourseViewHolder(LayoutInflater inflater, ViewGroup parent, ItemClickListener itemClickListener) {
            super(InfoCardBinding.inflate(inflater, parent, false), itemClickListener);
            itemBinding = getBinding();
        }

        private String padTwoDigits(int number) {
            // Zero-pads to two digits; values of 100 or more keep all their digits.
            return number < 10 ? "0" + number : String.valueOf(number);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(Context context, int position, VideoLesson item) {
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), itemBinding.avatarImage);
            } else {
                itemBinding.avatarImage.setImageResource(R.mipmap.lesson_cover);
            }
            itemBinding.countText.setText(item.getNameMulti().getValue());
            itemBinding.priceText.setText(item.getContentMulti().getValue());
            itemBinding.nameText.setText(StringUtils.formatCount(item.getStudyNum()));
            itemBinding.timeText.setText(StringUtils.formatCount(item.getLikeNum()));
            // The duration is in seconds: 125 gives 2 minutes and 5 seconds, shown as "02:05".
            int minutes = item.getDuration() / 60;
            int seconds = item.getDuration() % 60;
            itemBinding.statusText.setText(padTwoDigits(minutes) + ":" + padTwoDigits(seconds));
            itemBinding.countText.setTextColor(AppConstants.themeColorSeven);
            itemBinding.priceText.setTextColor(AppConstants.themeColorSeven);
            // Non-VIP users see a badge: the free badge at position 0 and the trial badge
            // everywhere else.
            itemBinding.badgeImage.setVisibility(MyApplication.isVip2() ? View.GONE : View.VISIBLE);
            if (!MyApplication.isVip2()) {
                itemBinding.badgeImage.setImageResource(position == 0 ? R.mipmap.badge_free : R.mipmap.badge_trial);
            }
            // The video time is read as milliseconds since the epoch and formatted with a medium
            // date and a short time in the device locale; a value of zero or less hides the line.
            if (item.getVideoTime() > 0) {
                itemBinding.infoText.setVisibility(View.VISIBLE);
                itemBinding.infoText.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.SHORT, Locale.getDefault()).format(new Date(item.getVideoTime())));
            } else {
                itemBinding.infoText.setVisibility(View.GONE);
            }
        }
    }
}
