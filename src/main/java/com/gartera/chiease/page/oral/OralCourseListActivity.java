/*
 * Lists oral courses in pages of 20, with pull-to-refresh, load-more on scroll and two dropdown
 * filters for difficulty and order. The intent picks the source: a category code with a title and
 * value, a CourseCategory object, or nothing for the recommended list. Every load goes through
 * loadCourses, whose sequence number lets only the latest request's response change the list, the
 * paging and the footer; a reload also replaces the list. Tapping a row opens the course detail,
 * while the button on a locked course opens the unlock screen.
 */
package com.gartera.chiease.page.oral;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.CourseCategory;
import com.gartera.chiease.binding.CardItemBinding2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class OralCourseListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    private HeaderRecyclerView recyclerView;
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.difficultyView)
    private TextView difficultyView;
    @BindView(R.id.orderView)
    private TextView orderView;

    private OralCourseApi courseApi;
    private CourseCategory category; // 课程分类
    /**
     * listId and listValue are set only for mode 1 launches; a non-null listId selects the
     * category-code request in loadCourses.
     */
    private String listId;
    private String listValue;
    private boolean needReload;
    /**
     * Backing list shared with the adapter; reload responses replace it with a new list, and later
     * pages are appended to it.
     */
    private List<Course> courses;
    private CourseAdapter adapter;
    private boolean loading;
    /**
     * Number of pages loaded so far; a load-more asks for page + 1 and a reload for page 1.
     */
    private int page;
    private View footerView;
    /**
     * Set 300 ms after a full page arrives and cleared by every response, so onLoadMore cannot
     * start the next page before then.
     */
    private boolean canLoadMore;
    /**
     * -1 is the all-levels choice, which is menu index 0; menu index n sets n - 1.
     */
    private int difficulty = -1;
    /**
     * Order value sent with every request; the empty string is the default order.
     */
    private String order = "";
    /**
     * Each load increments it, and a response whose number is no longer current is ignored.
     */
    private int requestSeq;

    public static void start(Context context, String typeId, String typeName, String typeValue) {
        Intent intent = new Intent(context, OralCourseListActivity.class);
        intent.putExtra("param_mode", 1);
        intent.putExtra("param_id", typeId);
        intent.putExtra("param_data", typeName);
        intent.putExtra("param_value", typeValue);
        context.startActivity(intent);
    }

    @Subscriber
    private void onEvent(String tag) {
        if ("event_coin_unlock_success".equals(tag)) {
            // The reload happens in onResume, and the latest request's response clears the flag.
            needReload = true; // 需要重新加载
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title;
        // Mode 1 launches carry the strings from start(); other launches put a CourseCategory
        // under param_id, and a null category titles the page as all courses and loads the
        // recommended list.
        if (getIntent().getIntExtra("param_mode", 0) == 1) {
            listId = getIntent().getStringExtra("param_id");
            title = getIntent().getStringExtra("param_data");
            listValue = getIntent().getStringExtra("param_value");
        } else {
            category = (CourseCategory) getIntent().getSerializableExtra("param_id");
            title = category == null? getString(R.string.all_courses) : category.getNameMulti().getValue();
        }
        setContentView(R.layout.activity_oral_course_list);
        topBar.setCenterText(title).setLineVisible(true);
        setupRecyclerView();

        courseApi = new OralCourseApi(this);
        // The first load is a reload, so it requests page 1.
        loadCourses(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            loadCourses(true);
        }
    }

    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorPageBackground));
        // At the end of the list a load-more runs only if the last page was full and its delay has
        // passed; otherwise the end footer is shown.
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadCourses(false);
                } else {
                    showFooter();
                }
            }
        });
        adapter = new CourseAdapter(this);
        adapter.setOnItemClickListener(this::onCourseItemClick);
        recyclerView.setAdapter(adapter);
        // A 16 dp header strip in the primary colour sits above the first course, so adapter
        // positions run one ahead of course indices.
        View headerView = new View(this);
        headerView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, DensityUtil.dpToPx(16.0F)));
        headerView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        recyclerView.addHeaderView(headerView);

        recyclerView.addDivider(16, 16, R.color.colorDivider, 0.5f);

        // The end footer is inflated once and added or removed as needed; the footer-count checks
        // keep it from being added twice.
        footerView = View.inflate(this, R.layout.inner_list_api_item_footer, null);
    }

    // 点击课程项
    private void onCourseItemClick(View item, int position, int type, Object[] extra) {
        // type 1 comes from a row's divider button and type 0 from the row itself; only the button
        // on a locked course opens the unlock screen, and any other tap opens the detail with the
        // cover image view from extra[0].
        Course course = courses.get(position - recyclerView.getHeaderCount());
        if (course.isLock() && type == 1) {
            CourseUnlockActivity.start(this, course, "oral_list");
            AnalyticsUtil.logEvent("catalog_list_unlock_click");
        } else {
            OralCourseDetailActivity.startFromCourse(this, course, (View) extra[0]);
        }
    }

    private void onRefresh() {
        loadCourses(true);
    }

    private void showFooter() {
        if (recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    private void loadCourses(boolean reload) {
        // A load-more made while a request is running is dropped; a reload replaces it.
        if (loading && !reload) return;
        loading = true;
        // Each call takes a new number, so a request still in flight loses its response once a
        // newer load starts.
        final int seq = ++requestSeq;
        // A reload scrolls to the top, shows the refresh spinner and removes the end footer before
        // the request goes out.
        if (reload) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            hideFooter();
        }

        JsonResultParser<List<Course>> listParser = new JsonResultParser<List<Course>>() {
            @Override
            public void onResponse(NetResponse<List<Course>> response) {
                // A stale response returns before touching loading, so only the newest request
                // ends the loading state.
                if (seq != requestSeq) return;
                loading = false;
                needReload = false;
                refreshLayout.setRefreshing(false);
                // An error keeps the current list, including the old rows when this was a reload.
                if (response.hasError()) return;

                List<Course> items = response.getData();
                // The new list goes to the adapter first, so the append below inserts into the
                // list it shows.
                if (reload) {
                    courses = new ArrayList<>();
                    adapter.setItems(courses);
                    page = 0;
                }
                canLoadMore = false;
                if (items == null || items.isEmpty()) {
                    showFooter();
                } else {
                    page ++;
                    int oldSize = courses.size();
                    courses.addAll(items);
                    // Inserted positions are shifted by the header: with 20 courses shown and one
                    // header, 20 new items are inserted from position 21.
                    adapter.notifyItemRangeInserted(oldSize + recyclerView.getHeaderCount(), items.size());
                    // A full page of 20 may have more after it, while fewer means the end. A
                    // reload returning 20 sets page to 1 and the next load-more asks for page 2;
                    // if that returns 7, page becomes 2 and the footer appears.
                    if (items.size() >= 20) {
                        refreshLayout.postDelayed(this::enableLoadMore, 300);
                        hideFooter();
                    } else {
                        showFooter();
                    }
                }
            }

            private void enableLoadMore() {
                canLoadMore = true;
            }
        };

        // All three requests use the same page-number rule, page size 20 and the current
        // difficulty and order filters.
        if (listId != null) {
            int no = reload? 1 : page + 1;
            courseApi.getOralCoursesByCategoryCode(listId, difficulty, order, listValue, no, 20, listParser);
        } else {
            if (category == null) {
                int no = reload? 1 : page + 1;
                courseApi.getRecommendedOralCoursesSorted(difficulty, order, no, 20, listParser);
            } else {
                int pageNo = reload? 1 : page + 1;
                courseApi.getOralCoursesByCategory(category.getCategoryId(), difficulty, order, pageNo, 20, listParser);
            }
        }
    }

    private void hideFooter() {
        if (recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    private void onDifficultySelected(int[] labels, DialogInterface dialog, int which) {
        // Menu index maps to difficulty index - 1, so the third entry, index 2, sets difficulty 1;
        // picking the current level again does nothing.
        if (this.difficulty != which - 1) {
            this.difficultyView.setText(labels[which]);
            this.difficulty = which - 1;
            loadCourses(true);
        }
    }
    private void onOrderSelected(String[] values, int[] labels, DialogInterface dialog, int which) {
        // values and labels are parallel arrays; picking the current order again skips the reload.
        if (!values[which].equals(this.order)) {
            this.order = values[which];
            this.orderView.setText(labels[which]);
            loadCourses(true);
        }
    }

    @OnViewClick(R.id.difficultyContainer)
    private void clickDifficulty() {
        int[] labels = {
                R.string.section_all,
                R.string.course_level_familiar,
                R.string.course_level_beginner,
                R.string.course_level_primary,
                R.string.course_level_middle,
        };
        View anchor = findViewById(R.id.difficultyContainer);
        showFilterMenu(labels, difficultyView, anchor, (dialog, which) -> onDifficultySelected(labels, dialog, which));
    }

    @OnViewClick(R.id.orderContainer)
    private void clickOrder() {
        int[] labels = {
                R.string.course_order_default,
                R.string.course_order_new,
                R.string.course_order_hot,
                R.string.course_order_free
        };
        // Order values sent to the server, one for each label above, in the same order.
        String[] values = {
                "", "create_time", "recommend", "free"
        };
        View anchor = findViewById(R.id.orderContainer);
        showFilterMenu(labels, orderView, anchor, (dialog, which) -> onOrderSelected(values, labels, dialog, which));
    }

    private void showFilterMenu(int[] labels, TextView textView, View anchor, DialogInterface.OnClickListener listener) {
        // Highlights the tapped filter label and drops the popup below the anchor; any dismissal,
        // by a choice or otherwise, restores the label style.
        textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_half, 0);

        List<String> items = new ArrayList<>();
        for (int label : labels) {
            items.add(getString(label));
        }

        OralDropdownPopup popup = new OralDropdownPopup(this);
        popup.setItems(items);
        popup.setOnItemClickListener(listener);
        popup.setOnDismissListener(() -> resetMenuStyle(textView));
        popup.showAsDropDown(anchor);
    }

    private void resetMenuStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.colorListText1));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
    }

    /**
     * Uses the base adapter's list and click listener, with a CourseViewHolder for each row.
     */
    private static class CourseAdapter extends ItemListAdapter<Course> {

        private CourseAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CourseViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<Course> {


        private CardItemBinding2 itemBinding;

        private CourseViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener clickListener) {
            super(CardItemBinding2.inflate(inflater, parent, false), clickListener);
            itemBinding = getBinding();

            // Without a listener no click handlers are attached, so the rows don't respond to
            // taps.
            if (clickListener != null) {
                itemView.setOnClickListener(v -> this.onItemClick(clickListener, v));
                itemBinding.divider.setOnClickListener(v -> this.onButtonClick(clickListener, v));
            }
        }

        private void onItemClick(ItemListAdapter.ItemClickListener listener, View v) {
            // getLayoutPosition counts the header view, which onCourseItemClick subtracts.
            int pos = getLayoutPosition();
            listener.onItemClick(itemView, pos, 0, itemBinding.coverImage);
        }

        private void onButtonClick(ItemListAdapter.ItemClickListener listener, View v) {
            int pos = getLayoutPosition();
            listener.onItemClick(itemView, pos, 1, itemBinding.coverImage);
        }

        @Override
        public void bindItem(Context context, int position, Course course) {
            ImageLoader2.load(course.getImagePath(), itemBinding.coverImage, R.drawable.bg_round_a);
            itemBinding.timeText.setText(course.getName());
            // The info group shows only for locked courses.
            itemBinding.infoGroup.setVisibility(course.isLock()? View.VISIBLE : View.GONE);
            // The subtitle shows the study count.
            itemBinding.subtitleText.setText(String.valueOf(course.getStudyNum()));
        }
    }
}
