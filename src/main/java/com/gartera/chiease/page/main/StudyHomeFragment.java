/*
 * Shows a study home page made of a header and a paged list of the course chapters the user has
 * studied. The header holds the nearest live lesson and three study statistics. A reload
 * (loadData(true)) requests the live lesson, the statistics and list page 1 in parallel. Scrolling
 * calls loadData(false) to append the next page through onListLoaded. The loading flag lets only
 * one list request run at a time, and canLoadMore gates paging. Reloads happen on creation, on
 * pull-to-refresh, on resume or show after a minute, and on resume after a course-update event.
 * Tapping a row opens a detail screen chosen by course type.
 */
package com.gartera.chiease.page.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ProfileBinding4;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.binding.RoundImageItemBinding;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.dub.lesson.DubLessonDetailActivity;
import com.gartera.chiease.page.interact.InteractLiveActivity;
import com.gartera.chiease.page.interact.ReplayListActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.express.ExpressClassActivity;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;
import com.gartera.chiease.page.specific.express.MyClassActivity;
import com.gartera.chiease.page.specific.trial.CompositeCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 学习首页
 */
public class StudyHomeFragment extends BaseFragment {


    /**
     * Set when a list request starts and cleared only in onListLoaded, so any loadData call made
     * while a page is in flight is dropped, refreshes included.
     */
    private boolean loading;

    private RefreshListBinding2 mainBinding;
    private ProfileBinding4 headerBinding;
    private MiscServerApi api;
    private CourseAdapter adapter;
    private List<CourseChapter> courses;

    /**
     * Cleared every time a list result arrives; it is set back to true 300 ms later only if fewer
     * rows than totalCount are shown.
     */
    private boolean canLoadMore;
    /**
     * Count of non-empty pages appended since the last reload; the next page requested is
     * pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Largest total the server has reported; it only grows and is not reset on reload.
     */
    private int totalCount;

    /**
     * Live lesson currently in the header; replaced only by a non-null result and read by the
     * header click handlers.
     */
    private CourseInfo selectedLesson;
    /**
     * Set by course-update events and cleared when a reload result is applied; while true,
     * onResume reloads regardless of elapsed time.
     */
    private boolean needRefresh;
    /**
     * Time of the last applied reload, compared against a one-minute (60,000 ms) window.
     */
    private long lastLoadTime;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the views and listeners must exist before loadData touches the bindings,
        // and api must be created before loadData uses it.
        super.onActivityCreated(savedInstanceState);
        initViews();
        api = new MiscServerApi(getContext());
        loadData(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated with the recycler view as parent for layout params but not
        // attached, because initViews adds it as a header view. Its top bar is padded by the
        // status-bar height.
        mainBinding = RefreshListBinding2.inflateAttached(inflater, container, false);
        headerBinding = ProfileBinding4.inflate(getLayoutInflater(), mainBinding.recyclerView, false);
        headerBinding.topBar.setPadding(0, DensityUtil.getStatusBarHeight(inflater.getContext()), 0, 0);
        return mainBinding.getRoot();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a transition to visible reloads, and only when the last reload is older than a
        // minute; for example, 90,000 ms since the last load triggers one, 30,000 ms does not.
        super.onHiddenChanged(hidden);
        if (!hidden && System.currentTimeMillis() - lastLoadTime > (1 * 60_000L)) {
            loadData(true);
        }
    }

    @Override
    public void onResume() {
        // Unlike onHiddenChanged, a pending needRefresh forces a reload here even inside the
        // one-minute window.
        super.onResume();
        if (needRefresh || System.currentTimeMillis() - lastLoadTime > (1 * 60_000L)) {
            loadData(true);
        }
    }

    private void initViews() {
        headerBinding.iconImage.setOnClickListener(v -> SocialFragment.openCustomerService(v.getContext()));
        headerBinding.nationText.setOnClickListener(this::openMyClass);
        headerBinding.divider2.setOnClickListener(this::openExpressClass);
        headerBinding.titleText.setOnClickListener(this::onJoinClick);

        mainBinding.refreshLayout.setBackgroundColor(0xFFF0F0F0);
        mainBinding.refreshLayout.setOnRefreshListener(this::refresh);
        // Paging is driven only by this listener; the canLoadMore check keeps it from requesting
        // while the 300 ms delay in onListLoaded is pending or when no rows remain.
        mainBinding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadData(false);
                }
            }
        });
        adapter = new CourseAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        mainBinding.recyclerView.setAdapter(adapter);
        // Adding the header shifts adapter positions, which is why onItemClick and onListLoaded
        // offset by getHeaderCount().
        mainBinding.recyclerView.addHeaderView(headerBinding.getRoot());

        // Decorative footer: a full-width, 21 dp tall rounded card with 10 dp side and bottom
        // margins, given 7 dp of elevation on API 21 and above.
        View footerView = new View(getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(21.0F));
        layoutParams.rightMargin = layoutParams.leftMargin = layoutParams.bottomMargin = DensityUtil.dpToPx(10.0F);
        footerView.setLayoutParams(layoutParams);
        footerView.setBackgroundResource(R.drawable.bg_card_round_row);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            footerView.setElevation(7 * Resources.getSystem().getDisplayMetrics().density);
        }
        mainBinding.recyclerView.addFooterView(footerView);
    }

    private void openMyClass(View v) {
        Intent intent = new Intent(v.getContext(), MyClassActivity.class);
        startActivity(intent);
    }

    private void openExpressClass(View v) {
        ExpressClassActivity.launch(v.getContext(), selectedLesson);
    }

    private void refresh() {
        loadData(true);
    }

    private void onItemClick(View view, int index, int which, Object[] args) {
        // Adapter positions count header rows; with one header, a tap at position 3 maps to
        // courses.get(2).
        int realIndex = index - mainBinding.recyclerView.getHeaderCount();
        openCourse(courses.get(realIndex));
    }

    /**
     * 通过通知来刷新
     */
    @Subscriber
    private void onEvent(String tag) {
        // Only these three tags mark the list stale; the reload itself waits for the next
        // onResume.
        if ("event_dub_course_update".equals(tag) ||
                "event_oral_course_update".equals(tag) ||
                "event_spec_course_update".equals(tag)) {
            needRefresh = true;
        }
    }


    private void openCourse(CourseChapter course) {
        String courseType = course.getCourseType();
        // Each course type opens its own screen. "online" opens the replay list only for "review"
        // chapters, and any other type does nothing.
        switch (courseType) {
            case "simple":
                CompositeCourseDetailActivity.startWithChapter(getContext(), course);
                break;
            case "custom":
                MeetDetailActivity.launch(getContext(), course);
                break;
            case "online":
                if ("review".equals(course.getChapterType())) {
                    ReplayListActivity.startForChapter(getContext(), course);
                }
                break;
            case "video":
                VideoCourseDetailActivity.startCourse(getContext(), course.getCourseId(), null, null);
                break;
            case "oral":
                OralCourseDetailActivity.startFromChapter(getContext(), course);
                break;
            case "dub":
                DubLessonDetailActivity.launchByLessonId(getContext(), course.getChapterId());
                break;
        }
    }

    /**
     * 加入直播课，看回放
     */
    private void onJoinClick(View v) {
        // A started lesson opens the live room. Otherwise the replay list opens if replays exist,
        // and in any other case the tap is ignored.
        if (selectedLesson.isStarted()) {
            InteractLiveActivity.launch(v.getContext(), selectedLesson);
        } else if (selectedLesson.getReviewNum() > 0) {
            ReplayListActivity.start(v.getContext(), selectedLesson);
        }
    }

    private void bindLiveLesson(CourseInfo courseInfo) {
        // A non-null lesson is stored and shown. A null result hides the info block and turns the
        // admin text white, but selectedLesson keeps any earlier value.
        if (courseInfo != null) {
            selectedLesson = courseInfo;
            headerBinding.infoLayout.setVisibility(View.VISIBLE);
            headerBinding.adminText.setTextColor(AppConstants.themeColorSeven);
            // 课程名称，课时，开课时间
            ImageLoader2.load(courseInfo.getImagePath(), headerBinding.coverImage, R.drawable.loading);
            headerBinding.nameText.setText(courseInfo.getNameMulti().getValue());
            headerBinding.tagText.setText(StringUtils.replacePlaceholders(getString(R.string.num_hour), courseInfo.getClassHour()));

            int liveState = courseInfo.getLiveState();
            // Month-day hour:minute pattern in the China locale, handed to getStateText, which
            // returns two parts joined here with a space.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            String[] stateText = courseInfo.getStateText(getContext(), format);
            headerBinding.vipDateText.setText(stateText[0] + " " + stateText[1]);
            // Live states 1 and 2 get the blue accent; every other state uses the dark text color.
            headerBinding.vipDateText.setTextColor(liveState == 1 || liveState == 2 ? 0xFF5D6EFC : 0xFF242629);
            // 直播中或有回放时显示
            headerBinding.titleText.setVisibility((liveState == 1 || courseInfo.getReviewNum() > 0) ? View.VISIBLE : View.GONE);
            headerBinding.titleText.setText(liveState == 1 ? R.string.start_class : R.string.watch_replay);
        } else {
            headerBinding.infoLayout.setVisibility(View.GONE);
            headerBinding.adminText.setTextColor(0xFFFFFFFF);
        }
    }

    private void showStudyStats(StudyStatus data) {
        // Today's duration, total duration and study-day count are shown as raw numbers with no
        // unit conversion.
        headerBinding.scoreText.setText(String.valueOf(data.getTodayStudyDuration()));
        headerBinding.levelText.setText(String.valueOf(data.getStudyDuration()));
        headerBinding.speedText.setText(String.valueOf(data.getStudyDay()));
    }

    //===============================加载数据================================
    private void onLiveLessonLoaded(Boolean b, CourseInfo courseInfo) {
        // The success flag is ignored; bindLiveLesson handles a null lesson by hiding the block.
        bindLiveLesson(courseInfo);
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    private void onListLoaded(boolean reload, Integer t, List list) {
        // Clearing loading and the spinner first means every result, even an empty one, ends the
        // request.
        loading = false;
        mainBinding.refreshLayout.setRefreshing(false);
        // A zero total or null list stops paging and returns before any reset, so a reload with no
        // data keeps the old rows and does not update lastLoadTime.
        if (t.intValue() == 0 || list == null) {
            canLoadMore = false;
            return;
        }
        if (t.intValue() > totalCount) {
            totalCount = t;
        }
        // The old list is replaced only once a valid response is in hand, so rows stay visible
        // during the refresh.
        if (reload) {
            needRefresh = false;
            lastLoadTime = System.currentTimeMillis();
            courses = new ArrayList<>();
            adapter.setItems(courses);
            pageIndex = 0;
        }
        canLoadMore = false;
        if (list.isEmpty()) {
            return;
        }
        pageIndex++;
        int itemCount = courses.size();
        courses.addAll(list);
        // Insert positions are shifted past the header; for example, with 10 rows, 1 header and 10
        // new rows, the notification starts at 11 for a count of 10.
        adapter.notifyItemRangeInserted(itemCount + mainBinding.recyclerView.getHeaderCount(), list.size());
        // With a total of 25 and pages of 10, paging is re-enabled after 10 and 20 rows but not
        // after 25.
        if (courses.size() < totalCount) {
            // 防止加载一次就到不可滚动
            mainBinding.recyclerView.postDelayed(this::enableLoadMore, 300L);
        }
    }


    private void loadData(boolean reload) {
        // The guard also covers reloads, so a refresh started while a page is loading is ignored,
        // not queued.
        if (loading) {
            return;
        }
        loading = true;
        // The live-lesson and statistics requests do not touch the loading flag. Statistics apply
        // only without an error and with a signed-in user, whose cached status is updated and
        // announced with event_user_update.
        if (reload) {
            mainBinding.refreshLayout.setRefreshing(true);
            mainBinding.recyclerView.scrollToPosition(0);
            // 直播课
            api.getRecentClass(this::onLiveLessonLoaded);
            // 学习状态
            api.getStudyData(new JsonResultParser<StudyStatus>() {
                @Override
                public void onSuccess(NetResponse<StudyStatus> response) {
                    if (!response.hasError() && MyApplication.getUser() != null) {
                        MyApplication.getUser().setStudyStatus(response.getData());
                        EventBus.getDefault().post("event_user_update");
                        showStudyStats(response.getData());
                    }
                }
            });
        }

        // A reload always asks for page 1; otherwise, after two pages, page 3 is requested, 10
        // rows per page.
        int index = reload ? 1 : pageIndex + 1;
        api.getStudyRecord(index, 10, (t, list) -> onListLoaded(reload, t, list));
    }

    /**
     * One medium-date, short-time formatter in the default locale is created per adapter and
     * shared by every view holder.
     */
    private static class CourseAdapter extends ItemListAdapter<CourseChapter> {

        private final DateFormat dateFormat;

        public CourseAdapter(Context context) {
            super(context);
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(inflater, parent, itemClickListener, dateFormat);
        }
    }

    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseChapter> {
        private final RoundImageItemBinding binding;
        private final DateFormat dateFormat;


        public CourseViewHolder(LayoutInflater from, ViewGroup parent,
                                ItemListAdapter.ItemClickListener itemClickListener, DateFormat dateFormat) {
            super(RoundImageItemBinding.inflate(from, parent, false), itemClickListener);
            binding = getBinding();
            this.dateFormat = dateFormat;
        }

        @Override
        public void bindItem(Context context, int position, CourseChapter item) {
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), binding.image, R.drawable.loading_rect);
            } else {
                binding.image.setImageResource(R.drawable.loading_rect);
            }
            // The "price" view shows the chapter name and the "title" view the course name.
            binding.price.setText(item.getChapterMulti().getValue());
            binding.title.setText(item.getNameMulti().getValue());
            int resId;
            // Checks run in order, so a "video" chapter gets the video icon even inside an oral
            // course. Online review chapters get the live icon, oral or "part" items the class
            // icon, and everything else the book icon.
            if ("video".equals(item.getChapterType())) {
                resId = R.drawable.ic_course_video;
            } else if ("online".equals(item.getCourseType()) && "review".equals(item.getChapterType())) {
                resId = R.drawable.ic_course_live;
            } else {
                if ("oral".equals(item.getChapterType()) || "oral".equals(item.getCourseType()) || "part".equals(item.getChapterType())) {
                    resId = R.drawable.ic_part_class;
                } else {
                    resId = R.drawable.ic_course_book;
                }
            }
            binding.subtitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            // getStudyTime is passed to Date as epoch milliseconds.
            binding.subtitle.setText(dateFormat.format(new Date(item.getStudyTime())));
        }
    }
}
