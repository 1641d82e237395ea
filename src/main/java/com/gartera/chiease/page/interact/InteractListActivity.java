/*
 * Lists online courses as a mixed list of header strings and CourseInfo rows. On resume, if more
 * than a minute has passed since the last load, refresh fetches the user's enrolled courses, then
 * loadPage(true) fetches page 1 of the sale list. onPageLoaded rebuilds the list with an optional
 * enrolled section and an all-courses section, and scrolling loads further pages of 20 while
 * hasMore is set. Row taps and per-row buttons go through onItemAction and openCourse to the live,
 * replay, detail or empty-state screens, and a submitted enrolment triggers a new refresh.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.Intent;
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
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GifDetailBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.SimpleTextBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

public class InteractListActivity extends BaseActivity {

    private static class HeaderViewHolder extends ItemListAdapter.BindingViewHolder<String> {
        private final SimpleTextBinding binding;

        public HeaderViewHolder(final LayoutInflater inflater, final ViewGroup parent, final ItemListAdapter.ItemClickListener itemClickListener) {
            super(SimpleTextBinding.inflate(inflater, parent, false), itemClickListener);
            binding = getBinding();
        }

        @Override
        public void bindItem(final Context context, final int position, final String item) {
            binding.messageText.setText(item);
        }
    }

    /**
     * Binds one course row; because holders are reused, bindItem sets or resets every
     * state-dependent view on each call.
     */
    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseInfo> {

        private static final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        private final GifDetailBinding binding;

        public CourseViewHolder(LayoutInflater inflater, ViewGroup parent, final ItemListAdapter.ItemClickListener itemClickListener) {
            super(GifDetailBinding.inflate(inflater, parent, false), itemClickListener);
            binding = getBinding();

            // The title and likes buttons report action ids 1 and 2 with the row's layout
            // position, which onItemAction turns into detail-or-live and replay.
            if (itemClickListener != null) {
                binding.title.setOnClickListener(v -> onEnrolClick(itemClickListener, v));
                binding.likes.setOnClickListener(v -> onReplayClick(itemClickListener, v));
            }
        }

        private void onEnrolClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onReplayClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        /**
         * Pauses the live animation when a row with a visible footer is recycled; bindItem resumes
         * it for live rows.
         */
        @Override
        public void onRecycled() {
            if (binding.footer.getVisibility() == View.VISIBLE) {
                binding.animation.setPaused(true);
            }
        }

        @Override
        public void bindItem(final Context context, final int position, final CourseInfo item) {
            int state = item.getLiveState();
            final LinearLayout footer = binding.footer;
            // Only state 1 shows the animated footer; the movie resource is loaded once per holder
            // and reused after that.
            if (state == 1) {
                footer.setVisibility(View.VISIBLE);
                if (binding.animation.getMovie() == null) {
                    binding.animation.setMovieResource(R.raw.interact_live_status);
                }
                binding.animation.setPaused(false);
            } else {
                footer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), binding.cover);
            } else {
                binding.cover.setImageResource(R.drawable.default_placeholder);
            }
            binding.tag.setText(item.getNameMulti().getValue());
            // Outside the class only class hours are shown; inside it, class and user hours fill
            // the two placeholders.
            if (!item.isInClass()) {
                binding.author.setText(StringUtils.replacePlaceholders(context.getString(R.string.interact_hours), item.getClassHour()));
            } else {
                binding.author.setText(StringUtils.replacePlaceholders(context.getString(R.string.interact_hours2), item.getClassHour(), item.getUserHour()));
            }

            if (item.isInClass() || state == 9) {
                binding.subtitle.setVisibility(View.GONE);
            } else {
                binding.subtitle.setVisibility(View.VISIBLE);
                binding.subtitle.setText(item.getIntroMulti().getValue());
            }

            // All action views start hidden on each bind so nothing from a previous course stays
            // visible.
            binding.comments.setVisibility(View.GONE);
            binding.title.setVisibility(View.GONE);
            binding.likes.setVisibility(View.GONE);
            binding.views.setVisibility(View.GONE);
            binding.date.setVisibility(View.GONE);
            if (state == 8) {
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(R.string.interact_card_enrol);
            } else if (state == 9) {
                binding.comments.setVisibility(View.VISIBLE);
                binding.comments.setTextColor(AppConstants.themeColorSeven);
                binding.comments.setText(R.string.interact_card_date_comment);
            } else {
                binding.comments.setVisibility(View.VISIBLE);
                int color = AppConstants.themeColorSeven;
                // States 1 and 2 get their own text colours; every other state here keeps the
                // theme colour.
                if (state == 1) {
                    color = -35798;
                } else if (state == 2) {
                    color = -14326582;
                }
                binding.comments.setTextColor(color);
                // State 0 shows the pending text; other states show the two entries of
                // getStateText on two lines, formatted with the MM-dd HH:mm pattern.
                if (state == 0) {
                    binding.comments.setText(R.string.interact_card_date_pending);
                } else {
                    String[] stateText = item.getStateText(context, dateFormat);
                    binding.comments.setText(stateText[0] + "\n" + stateText[1]);
                }


                // The enrolled button shows only for a started course the user is in, and the
                // replay button only when reviews exist.
                binding.title.setVisibility(item.isStarted() && item.isInClass() ? View.VISIBLE : View.GONE);
                binding.likes.setVisibility(item.getReviewNum() > 0 ? View.VISIBLE : View.GONE);

                binding.title.setText(R.string.interact_card_enrolled);
            }
        }
    }

    private static class CourseListAdapter extends ItemListAdapter<Object> {

        public CourseListAdapter(final Context context) {
            super(context);
        }

        /**
         * CourseInfo items use view type 1 and header strings type 0, which onCreateViewHolder
         * maps to the two holders.
         */
        @Override
        public int getItemViewType(final int position) {
            return getItem(position) instanceof CourseInfo ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return viewType == 1 ? new CourseViewHolder(inflater, parent, itemClickListener) :
                    new HeaderViewHolder(inflater, parent, itemClickListener);
        }
    }

    /**
     * Routes by live state with the sale flag off. State 1 opens the live page. States 2 and 3
     * open replays when reviews exist and the not-started page otherwise, while 0 opens replays or
     * the upcoming page. State 9 opens the ended page, and any other state, such as 8, opens the
     * detail page.
     */
    public static void openCourse(final Context context, final CourseInfo item) {
        final int state = item.getLiveState();
        if (state == 1) {
            InteractLiveActivity.launch(context, item);
        } else if (state == 2 || state == 3) {
            if (item.getReviewNum() <= 0) {
                InteractEmptyActivity.startNotStartedPage(context, item.getCourseId(), false);
            } else {
                ReplayListActivity.start(context, item);
            }
        } else if (state == 0) {
            if (item.getReviewNum() <= 0) {
                InteractEmptyActivity.startUpcomingPage(context, item.getCourseId(), false);
            } else {
                ReplayListActivity.start(context, item);
            }
        } else if (state == 9) {
            InteractEmptyActivity.startEndedPage(context, item.getCourseId(), false);
        } else {
            InteractDetailActivity.start(context, item.getCourseId(), false);
        }
    }


    private RefreshListBinding binding;
    /**
     * Count of sale-list pages loaded since the last refresh; the next page requested is pageIndex
     * + 1.
     */
    private int pageIndex;
    private boolean loading;
    /**
     * Incremented per request so a callback whose captured number no longer matches is dropped as
     * stale.
     */
    private int loadSeq;
    private boolean hasMore;
    /**
     * Adapter rows: header strings and courses in display order, excluding the RecyclerView header
     * view.
     */
    private List<Object> items;
    /**
     * Every course already listed, used to skip duplicates between the enrolled section and the
     * sale pages.
     */
    private List<CourseInfo> allCourses;
    private MiscServerApi api;
    private CourseListAdapter adapter;
    private List<CourseInfo> enrolledCourses;
    /**
     * Time the enrolled list last returned; it starts at 0, so the first onResume always
     * refreshes.
     */
    private long lastLoadTime;
    private InteractEnrolFormDialog enrolDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (enrolDialog != null) {
            enrolDialog.onRegionPicked(requestCode, resultCode, data);
        }
    }

    /**
     * Action 1 opens the detail page for state 8 and the live page otherwise; action 2 opens
     * replays; any other id falls back to openCourse.
     */
    private void onItemAction(final CourseInfo item, final int id) {
        final int state = item.getLiveState();
        if (id == 1) {
            if (state == 8) {
                InteractDetailActivity.start(this, item.getCourseId(), false);
            } else {
                InteractLiveActivity.launch(this, item);
            }
        } else if (id == 2) {
            ReplayListActivity.start(this, item);
        } else {
            openCourse(this, item);
        }
    }

    private void setupRecycler() {
        binding.topBar.setCenterText(R.string.interact_header);
        // Pull-to-refresh is turned off; reloading happens only through refresh().
        binding.refreshLayout.setEnabled(false);

        binding.recyclerView.setBackgroundColor(-10644481);
        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // Further pages are requested only while hasMore is set, which onPageLoaded clears
                // and sets again after a full page.
                if (hasMore) {
                    loadPage(false);
                }
            }
        });
        adapter = new CourseListAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        // A 6dp spacer is added as a header view, which shifts adapter positions; onItemClick and
        // onPageLoaded account for it with getHeaderCount().
        View view = new View(this);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(6f)));
        binding.recyclerView.addHeaderView(view);
    }

    private void onItemClick(View v, int position, int id, Object[] params) {
        // Maps the adapter position back to items, e.g. position 3 with one header view is
        // items[2]; header strings are ignored.
        position = position - binding.recyclerView.getHeaderCount();
        final Object item = items.get(position);
        if (item instanceof CourseInfo) {
            onItemAction((CourseInfo) item, id);
        }
    }

    private void markHasMore() {
        hasMore = true;
    }

    private void onPageLoaded(final boolean isRefresh, final Boolean success, final List<CourseInfo> data) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        // A failed or null response leaves the current list as it is but still clears the loading
        // flag.
        if (!success || data == null) {
            return;
        }
        // A refresh rebuilds both lists: an enrolled header and the enrolled courses when any
        // exist, then the all-courses header, and pageIndex restarts at 0.
        if (isRefresh) {
            items = new ArrayList<>();
            allCourses = new ArrayList<>();
            if (enrolledCourses != null) {
                items.add(getString(R.string.interact_enrolled));
                for (CourseInfo item : enrolledCourses) {
                    allCourses.add(item);
                    items.add(item);
                }
            }
            items.add(getString(R.string.interact_all));
            adapter.setItems(items);
            pageIndex = 0;
        }
        // hasMore stays false while new rows are inserted, so the scroll listener does not request
        // another page during the insert.
        hasMore = false;
        if (data.isEmpty()) {
            return;
        }
        pageIndex++;
        final int position = items.size();
        // Courses already in allCourses, by equals, are skipped so an enrolled course is not
        // listed twice; new ones get setInClass(null).
        for (CourseInfo item : data) {
            if (!allCourses.contains(item)) {
                item.setInClass(null);
                allCourses.add(item);
                items.add(item);
            }
        }
        // Notifies only the rows added: with 5 items before, 3 added and one header view, rows 6
        // to 8 are inserted.
        adapter.notifyItemRangeInserted(binding.recyclerView.getHeaderCount() + position, items.size() - position);
        // A full page means more pages may follow
        if (data.size() >= 20) {
            binding.recyclerView.postDelayed(this::markHasMore, 300L);
        }
    }

    /**
     * Records the load time, keeps the enrolled list only when it has courses, and loads the first
     * sale page whether or not this call succeeded.
     */
    private void onCoursesLoaded(final Boolean success, final List<CourseInfo> data) {
        lastLoadTime = System.currentTimeMillis();
        if (success && data != null && !data.isEmpty()) {
            enrolledCourses = data;
        }
        loadPage(true);
    }

    private void loadPage(final boolean isRefresh) {
        // Only one next-page request runs at a time. A refresh always runs and supersedes any
        // request still in flight.
        if (loading && !isRefresh) {
            return;
        }
        loading = true;
        // The number captured here is compared with loadSeq in the callback, so only the newest
        // request's result is applied.
        final int seq = ++loadSeq;
        if (isRefresh) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
        }
        // A refresh asks for page 1; otherwise it asks for page pageIndex + 1, e.g. page 3 after
        // two pages, with 20 courses per page.
        api.getListForSaleV2(isRefresh ? 1 : (pageIndex + 1), 20, (success, data) -> {
            if (seq == loadSeq) {
                onPageLoaded(isRefresh, success, data);
            }
        });
    }

    private void refresh() {
        binding.refreshLayout.setRefreshing(true);
        // Clearing the enrolled list first means an empty or failed enrolled response leaves no
        // enrolled section.
        enrolledCourses = null;
        api.getOnlineClassList(true, null, 1, 20, this::onCoursesLoaded);
    }

    @Subscriber
    private void onEvent(String event) {
        // A submitted enrolment form reloads both lists.
        if ("event_online_enrol_submit".equals(event)) {
            refresh();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupRecycler();
        // No load starts here; onResume performs the first refresh.
        api = new MiscServerApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when more than 60 seconds have passed since the enrolled list last
        // returned.
        final long timeout = 60 * 1000L;
        if (System.currentTimeMillis() - lastLoadTime > timeout) {
            refresh();
        }
    }
}
