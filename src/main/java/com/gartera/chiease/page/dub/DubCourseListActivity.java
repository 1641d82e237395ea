/*
 * Lists dub courses of one category in pages of 20, and four tabs decide which DubCourseApi query
 * fills the list. loadCourses is the single entry point for fresh loads and next-page loads. Fresh
 * loads come from creation, tab changes, pull to refresh and a resume after a coin unlock, while
 * next-page loads come from the scroll listener. A request sequence number drops stale responses.
 * Paging state is held in pageIndex, loading and loadingMore, and a footer view marks the end of
 * the data. Card taps open the detail screen, or the unlock screen when the overlay of a locked
 * card is tapped.
 */
package com.gartera.chiease.page.dub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.DubCourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.binding.CourseCardBinding;
import com.gartera.chiease.course.model.CourseCategory;
import com.gartera.chiease.course.Course;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.TopBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class DubCourseListActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    private TopBar topBar;
    @BindView(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list)
    private HeaderRecyclerView recyclerView;
    @BindView(R.id.tab_layout)
    private TabLayout tabLayout;
    private View footerView;
    private CourseListAdapter adapter;
    private DubCourseApi api;
    private List<Course> courses;
    /**
     * loading stays true from a request until its matching response is applied. loadingMore
     * becomes true only after a full page, and it permits the scroll listener to ask for the next
     * page.
     */
    private boolean loading;
    private boolean loadingMore;
    /**
     * Counts the pages received since the last restart. The next request asks for pageIndex + 1,
     * since pages are numbered from 1.
     */
    private int pageIndex;
    private CourseCategory category;
    /**
     * The selected tab position: 0 main, 1 recommended, 2 latest, 3 free. loadCourses uses it to
     * pick the API call.
     */
    private int tabIndex = 0;
    /**
     * Each request increments this value. A response is applied only if the number it captured
     * still equals this, so a newer request makes older responses be ignored.
     */
    private int requestSeq;
    /**
     * Set by the "event_coin_unlock_success" event and cleared by the next applied response. While
     * it is set, each onResume restarts the list.
     */
    private boolean coinUnlocked; //积分解锁

    private void addFooter() {
        // The guard adds the footer only once, even when several end-of-data paths call this
        // method.
        if(recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    /**
     * 设置布局
     */
    private void setupViews() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.recommended).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.latest).setTag(2));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.free).setTag(3));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position check skips a reload when the listener fires for the tab that is
                // already shown.
                if(tabIndex != tab.getPosition()) {
                    tabIndex = tab.getPosition();
                    loadCourses(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshLayout.setOnRefreshListener(this::reload);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.background));
        // When onLoadMore fires and no further page is allowed, the listener only makes sure the
        // end footer is shown.
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if(loadingMore) {
                    loadCourses(false);
                } else {
                    addFooter();
                }
            }
        });
        adapter = new CourseListAdapter(this);
        adapter.setOnItemClickListener((v, pos, type, data) -> onCourseClick(v, pos, type, data));
        recyclerView.setAdapter(adapter);
        View header = new View(this);
        header.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, DensityUtil.dpToPx(16f)));
        header.setBackgroundColor(getResources().getColor(R.color.common_bg));
        recyclerView.addHeaderView(header);
        recyclerView.addDivider(114f, 12f, R.color.dividerLine, 0.5f);
        // In onCreate, loadCourses runs only after setupViews, so footerView already exists at the
        // first footer call.
        footerView = View.inflate(this, R.layout.course_list_footer, null);
    }

    private void reload() {
        loadCourses(true);
    }

    /**
     * 课程点击
     */
    private void onCourseClick(View v, int pos, int type, Object[] data) {
        // Adapter positions include the header views, so the header count is subtracted. With the
        // single 16dp header, position 3 maps to courses.get(2).
        Course course = courses.get(pos - recyclerView.getHeaderCount());
        if(course.isLock() && type == 1) {
            CourseUnlockActivity.start(this, course, "dub_list");
            AnalyticsUtil.logEvent("catalog_list_unlock_click");
        } else {
            // data[0] is the cover image of the card, passed on as the shared-element view.
            DubCourseDetailActivity.start(this, course, (View) data[0]);
        }
    }

    private void loadCourses(boolean restart) {
        // A load-more call made while a request is pending is dropped; a restart supersedes it.
        if(loading && !restart) return;
        loading = true;
        // The callback below captures seq and compares it with requestSeq when the response
        // arrives.
        final int seq = ++requestSeq;
        if(restart) {
            // A restart scrolls to the top, shows the spinner and removes the end footer before
            // the first page comes back.
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            removeFooter();
        }
        final JsonResultParser<List<Course>> l = new JsonResultParser<List<Course>>() {

            private void enableLoadingMore() {
                loadingMore = true;
            }

            @Override
            public void onSuccess(NetResponse<List<Course>> response) {
                // A superseded response leaves loading, the spinner and the list alone, because
                // the newer request owns them.
                if(seq != requestSeq) return;
                loading = false;
                // The latest request's response, even an error, clears the coin flag, so onResume
                // does not reload again.
                coinUnlocked = false;
                refreshLayout.setRefreshing(false);
                if(response.hasError()) {
                    return;
                }
                List<Course> list = response.getData();
                // The list is replaced only once the response arrives, so old courses stay visible
                // during a restart. pageIndex resets to 0 here and becomes 1 below when page 1
                // holds courses.
                if(restart) {
                    courses = new ArrayList<>();
                    adapter.setItems(courses);
                    pageIndex = 0;
                }
                // Cleared on every applied page, so no further page is requested until the delayed
                // enable below.
                loadingMore = false;
                if (list == null || list.isEmpty()) {
                    addFooter();
                } else {
                    pageIndex ++;
                    int previousCount = courses.size();
                    courses.addAll(list);
                    // The insert position is shifted by the header count. With 20 courses and one
                    // header, the next 20 go in at positions 21 to 40.
                    adapter.notifyItemRangeInserted(previousCount + recyclerView.getHeaderCount(), list.size());
                    // A full page of 20 means more may exist, so paging is re-enabled after 300 ms
                    // and the footer is removed. A shorter page, such as 7 items, is treated as
                    // the last one and shows the footer.
                    if(list.size() >= 20) {
                        refreshLayout.postDelayed(this::enableLoadingMore, 300);
                        removeFooter();
                    } else {
                        addFooter();
                    }
                }
            }
        };
        // When there is no category, every query gets a null category id.
        String categoryId = category == null ? null : category.getCategoryId();
        // This local variable shadows the field. A restart asks for page 1; otherwise it asks for
        // the page after the last one received, so page 3 after two pages.
        int pageIndex = restart ? 1 : this.pageIndex + 1;
        // Any position other than 1, 2 or 3 falls through to the category query, the same as tab
        // 0.
        switch (tabIndex) {
            case 1:
                api.getRecommendedCourses(categoryId, pageIndex, 20, l);
                break;
            case 2:
                api.getLatestCourses(categoryId, pageIndex, 20, l);
                break;
            case 3:
                api.getFreeCourses(categoryId, pageIndex, 20, l);
                break;
            default:
                api.getCoursesByCategory(categoryId, pageIndex, 20, l);
                break;
        }
    }

    private void removeFooter() {
        if(recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    public static void start(Context c, CourseCategory category) {
        Intent intent = new Intent(c, DubCourseListActivity.class);
        intent.putExtra("param_data", category);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (CourseCategory) getIntent().getSerializableExtra("param_data");
        // Without a category extra, the title falls back to dub_chinese.
        String title = category == null ? getString(R.string.dub_chinese) : category.getNameMulti().getValue();
        setContentView(R.layout.course_list_screen);
        topBar.setCenterText(title).setLineVisible(true);
        setupViews();
        api = new DubCourseApi(this);
        loadCourses(true);
    }

    @Subscriber
    private void onEvent(String action) {
        if("event_coin_unlock_success".equals(action)) {
            // The event only sets the flag. The list is restarted in onResume.
            coinUnlocked = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays set until the reloaded response is applied, so every resume before that
        // starts another restart.
        if(coinUnlocked) {
            loadCourses(true);
        }
    }

    /**
     * Binds one course card and reports two kinds of tap: 0 for the card itself and 1 for the lock
     * overlay. Both carry the cover image as data[0].
     */
    private static class CourseItemHolder extends ItemListAdapter.BindingViewHolder<Course> {
        private CourseCardBinding binding;

        private CourseItemHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener l) {
            super(CourseCardBinding.inflate(inflater, parent, false), l);
            binding = getBinding();
            if(l != null) {
                itemView.setOnClickListener(view -> onItemClick(l, view));
                binding.overlayView.setOnClickListener(view -> onLockClick(l, view));
            }
        }

        private void onItemClick(ItemListAdapter.ItemClickListener l, View view) {
            l.onItemClick(itemView, getLayoutPosition(), 0, binding.coverImage);
        }

        private void onLockClick(ItemListAdapter.ItemClickListener l, View view) {
            l.onItemClick(itemView, getLayoutPosition(), 1, binding.coverImage);
        }

        @Override
        public void bindItem(Context context, int pos, Course course) {
            ImageLoader2.load(course.getImagePath(), binding.coverImage, R.drawable.default_dub_detail);
            binding.tagText.setText(course.getName());
            // The detail group is visible only for locked courses.
            binding.detailGroup.setVisibility(course.isLock() ? View.VISIBLE : View.GONE);
            binding.ratingText.setText(course.getIntro());
            binding.priceText.setText(StringUtils.replacePlaceholders(context.getString(R.string.chapter_text), course.getChapterNum()));
            binding.countText.setVisibility(View.GONE);
            // Locked cards show the unlock coin cost. Unlocked cards show getUserCoin and getCoin
            // joined by a slash, such as "12/50".
            if(course.isLock()) {
                binding.subtitleText.setText(R.string.buy_with_coin);
                binding.titleText.setText(String.valueOf(course.getUnlockCoin()));
            } else {
                binding.subtitleText.setText(R.string.ji);
                binding.titleText.setText(course.getUserCoin() + "/" + course.getCoin());
            }
        }
    }

    private static class CourseListAdapter extends ItemListAdapter<Course> {

        private CourseListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets this same card holder, which is given the adapter's current
            // click listener.
            return new CourseItemHolder(inflater, parent, itemClickListener);
        }
    }
}
