/*
 * Screen listing oral courses in a two-column grid, filtered by a difficulty and a sort order that
 * are each picked from a dropdown. A filter change, a pull-to-refresh, or a return to the screen
 * after a coin-unlock event reloads from page 1, and scrolling appends further pages. Each request
 * takes a generation number, and only the newest response is applied. A short or empty page shows
 * the footer and stops further loading. Tapping a course opens either the unlock screen or the
 * course detail screen.
 */
package com.gartera.chiease.page.oral;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.TopBar;

import app.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class OralIndexActivity extends BaseActivity {
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.difficultyText)
    private TextView difficultyView;
    @BindView(R.id.orderText)
    private TextView orderView;

    @BindView(R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    private HeaderRecyclerView recyclerView;

    private OralCourseApi courseApi;

    private OralCourseAdapter courseAdapter;
    /**
     * Handed to the adapter on each reset response and appended to in place for later pages.
     */
    private List<Course> courses;

    private boolean canLoadMore;
    private boolean isLoading;
    private int pageIndex;
    /**
     * Increased by every request; a response whose number is no longer current is ignored.
     */
    private int loadGeneration;

    /**
     * -1 stands for all difficulties. Dropdown choice 0 maps to -1, choice 1 to 0, and so on.
     */
    private int difficultyIndex = -1;
    /**
     * The empty key is the first sort option in clickOrder.
     */
    private String orderKey = "";

    private View footerView;

    /**
     * Set by the unlock event and cleared by the latest load's response, so onResume reloads at
     * most once per unlock.
     */
    private boolean needsReload;

    private void showFooter() {
        if (recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    private void initViews() {
        refreshLayout.setOnRefreshListener(this::refresh);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_page));
        recyclerView.addOnScrollListener(new ListScrollListener(4) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadCourses(false);
                }
                else {
                    showFooter();
                }
            }
        });
        courseAdapter = new OralCourseAdapter(this);
        courseAdapter.setOnItemClickListener(this::onCourseClick);
        recyclerView.setAdapter(courseAdapter);

        // A 16 dp spacer header. It counts toward getHeaderCount, so every adapter position is
        // offset by one.
        View headerView = new View(this);
        headerView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(16f)));
        recyclerView.addHeaderView(headerView);

        int spacing = DensityUtil.dpToPx(12f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing).setIncludeTop(false));

        footerView = View.inflate(this, R.layout.component_view_list_footer, null);
    }

    private void onDifficultySelected(int[] resIds, DialogInterface dialog, int which) {
        // The choice is shifted down by one. For example, picking the fourth entry (index 3) sets
        // difficultyIndex to 2. Picking the current difficulty again does nothing.
        if (difficultyIndex != which - 1) {
            difficultyView.setText(resIds[which]);
            difficultyIndex = which - 1;
            loadCourses(true);
        }
    }
    @OnViewClick(R.id.difficultyLayout)
    private void clickDifficulty() {
        int[] resIds = new int[]{ R.string.all, R.string.difficulty_zero, R.string.difficulty_1, R.string.difficulty_2, R.string.difficulty_3 };
        showDropdown(resIds, difficultyView, findViewById(R.id.difficultyLayout), (dialog, which) -> onDifficultySelected(resIds, dialog, which));
    }

    @OnViewClick(R.id.orderLayout)
    private void clickOrder() {
        int[] resIds = new int[]{ R.string.order_1, R.string.order_2, R.string.order_3, R.string.order_4 };
        // Keys line up with resIds by index, and the empty key stands for the first option.
        String[] keys = new String[]{ "", "create_time", "recommend", "free" };
        showDropdown(resIds, orderView, findViewById(R.id.orderLayout), (dialog, which) -> onOrderSelected(keys, resIds, dialog, which));
    }

    private void onOrderSelected(String[] keys, int[] resIds, DialogInterface dialog, int which) {
        String key = keys[which];
        // Compares keys rather than positions, so choosing the current order again does not
        // reload.
        if (!key.equals(orderKey)) {
            orderKey = key;
            orderView.setText(resIds[which]);
            loadCourses(true);
        }
    }

    private void refresh() {
        loadCourses(true);
    }

    private void onCourseClick(View itemView, int position, int clickType, Object[] args) {
        Course course = courses.get(position - recyclerView.getHeaderCount());
        // A locked course opens the unlock screen only for click type 1; every other click opens
        // the detail screen with the cover view from args[0].
        if (course.isLock() && clickType == 1) {
            CourseUnlockActivity.start(this, course, "oral_list");
            AnalyticsUtil.logEvent("catalog_list_unlock_click");
        }
        else {
            OralCourseDetailActivity.startFromCourse(this, course, (View) args[0]);
        }
    }

    private void restoreDropdownStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.text_2));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_down, 0);
    }

    private void loadCourses(final boolean reset) {
        // Only the latest request is used. A next-page request made while a page is loading is
        // dropped; a refresh or filter change starts a new request and the older response is ignored.
        if (isLoading && !reset) {
            return;
        }

        isLoading = true;
        // Captured per request so that the callback can tell whether a newer request started after
        // it.
        final int generation = ++loadGeneration;
        if (reset) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            hideFooter();
        }

        JsonResultParser<List<Course>> jsonResultParser = new JsonResultParser<List<Course>>() {
            @Override
            public void onSuccess(NetResponse<List<Course>> r) {
                // A stale response is dropped without touching isLoading, because the newer
                // request is still running.
                if (generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                // Any current response clears the reload request, including one that returns an
                // error.
                needsReload = false;
                refreshLayout.setRefreshing(false);
                if (r.hasError()) {
                    return;
                }

                List<Course> datas = r.getData();

                // The old list is replaced only once the reset response arrives, so the previous
                // courses stay visible while the reload runs.
                if (reset) {
                    courses = new ArrayList<>();
                    courseAdapter.setItems(courses);
                    pageIndex = 0;
                }

                canLoadMore = false;
                if (datas == null || datas.isEmpty()) {
                    showFooter();
                }
                else {
                    pageIndex++;
                    int start = courses.size();
                    courses.addAll(datas);
                    // Adapter positions include the spacer header, so with 20 courses already
                    // shown the new items start at position 21.
                    courseAdapter.notifyItemRangeInserted(start + recyclerView.getHeaderCount(), datas.size());

                    int pageSize = 20;
                    // A page of 20 may have more after it, so loading is enabled again after 300
                    // ms. A page of 5 shows the footer and leaves loading off.
                    if (datas.size() >= pageSize) {
                        refreshLayout.postDelayed(() -> allowLoadMore(), 300);
                        hideFooter();
                    }
                    else {
                        showFooter();
                    }
                }
            }
            private void allowLoadMore() {
                canLoadMore = true;
            }
        };
        // The filters are read when the request is sent, and a reset always asks for page 1.
        courseApi.getRecommendedOralCoursesSorted(difficultyIndex, orderKey, reset ? 1 : pageIndex + 1, 20, jsonResultParser);
    }

    private void hideFooter() {
        if (recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    private void showDropdown(int[] resIds, TextView textView, View anchorView, DialogInterface.OnClickListener onClickListener) {
        // The label is styled as open here, and the dismiss listener restores it however the popup
        // closes.
        textView.setTextColor(getResources().getColor(R.color.primary));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_up, 0);

        List<String> texts = new ArrayList<>();
        for (int resId : resIds) {
            texts.add(getString(resId));
        }
        // A new popup is built for every tap. It sets no selected or highlighted index, so no row
        // is marked.
        OralDropdownPopup dropdown = new OralDropdownPopup(this);
        dropdown.setItems(texts);
        dropdown.setOnItemClickListener(onClickListener);
        dropdown.setOnDismissListener(() -> restoreDropdownStyle(textView));
        dropdown.showAsDropDown(anchorView);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, OralIndexActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_index);

        topBar.setCenterText(R.string.oral_course).setLineVisible(true).setSettingsIcon();

        initViews();

        courseApi = new OralCourseApi(this);
        // courseApi must exist before this first load.
        loadCourses(true);
    }

    @Subscriber
    private void onEvent(final String event) {
        // Only this event string marks the list for reloading, and the reload waits until the next
        // onResume.
        if ("event_coin_unlock_success".equals(event)) {
            needsReload = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, but needsReload is still false then, so the first
        // load is not repeated.
        if (needsReload) {
            loadCourses(true);
        }
    }

}
