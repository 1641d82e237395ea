/*
 * Lists a category's video courses in pages of 20, showing a list passed in the intent as the
 * first page or else fetching page 1 from CourseApi2. Pull-to-refresh reloads from page 1, and the
 * scroll listener asks for the next page only while canLoadMore is set. loadCourses,
 * onCoursesLoaded and appendCourses share courses, pageIndex, canLoadMore and loading to keep one
 * request at a time and to track the page number. A footer view marks the end when a page comes
 * back short or empty. Tapping a row closes this screen and starts an unlock flow for locked
 * courses or opens the detail screen for the others.
 */
package com.gartera.chiease.page.videocourse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.DetailInfoBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseCatalogActivity extends BaseActivity {
    private CourseApi2 courseApi;
    private RefreshListBinding binding;
    private String categoryId;
    private CourseAdapter adapter;
    private View footerView;
    private List<CourseItem> courses;
    /**
     * Counts the non-empty pages appended since the last reset; the next request asks for
     * pageIndex + 1 as a 1-based page.
     */
    private int pageIndex;
    /**
     * Cleared on every append and set again 300 ms later only after a full page.
     */
    private boolean canLoadMore;
    /**
     * Blocks a second request while one is pending; cleared when the response callback runs.
     */
    private boolean loading;

    public VideoCourseCatalogActivity() {
    }

    /**
     * With reset, a fresh list goes to the adapter and the page count restarts. A batch of 20
     * raises pageIndex, removes the footer and allows loading again after 300 ms; a batch of 7
     * raises pageIndex and adds the footer; an empty batch only adds the footer.
     */
    private void appendCourses(boolean reset, List<? extends CourseItem> items) {
        if (reset) {
            this.courses = new ArrayList<>();
            this.adapter.setItems(this.courses);
            this.pageIndex = 0;
        }

        this.canLoadMore = false;
        if (items.isEmpty()) {
            this.addFooter();
        } else {
            ++this.pageIndex;
            int oldSize = this.courses.size();
            this.courses.addAll(items);
            // Adapter positions include header views, so the insert range is shifted by the header
            // count.
            this.adapter.notifyItemRangeInserted(oldSize + this.binding.recyclerView.getHeaderCount(), items.size());
            // A full page means more data may follow
            if (items.size() >= 20) {
                this.binding.recyclerView.postDelayed(this::allowLoadMore, 300L);
                this.removeFooter();
            } else {
                this.addFooter();
            }
        }

    }

    /**
     * Adds the footer only when none is attached, so repeated calls never stack footers.
     */
    private void addFooter() {
        if (this.binding.recyclerView.getFooterCount() == 0) {
            this.binding.recyclerView.addFooterView(this.footerView);
        }

    }

    private void initViews() {
        this.binding.topBar.setCenterText(2131888075);
        this.binding.refreshLayout.setBackgroundColor(-1);
        this.binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // When loading more is not yet allowed, reaching the end shows the footer instead.
                if (VideoCourseCatalogActivity.this.canLoadMore) {
                    VideoCourseCatalogActivity.this.loadCourses(false);
                } else {
                    VideoCourseCatalogActivity.this.addFooter();
                }

            }
        });
        this.adapter = new CourseAdapter(this);
        this.adapter.setOnItemClickListener(this::onItemClick);
        this.binding.recyclerView.setAdapter(this.adapter);
        // This 10 dp spacer is the header that getHeaderCount counts when adapter positions are
        // mapped to courses.
        View header = new View(this);
        header.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(10.0F)));
        this.binding.recyclerView.addHeaderView(header);
        this.footerView = View.inflate(this, 2131559023, null);
    }

    private void allowLoadMore() {
        this.canLoadMore = true;
    }

    private void onRefresh() {
        this.loadCourses(true);
    }

    private void onItemClick(View view, int position, int extra, Object[] args) {
        // The activity finishes before the next screen starts; the tapped row maps to courses by
        // subtracting the header count.
        this.finish();
        CourseItem course = this.courses.get(position - this.binding.recyclerView.getHeaderCount());
        if (course.isLock()) {
            // CourseItem2 runs its own unlock with its category code; other locked items open
            // CourseUnlockActivity, and both pass video_list as the source.
            if (course instanceof CourseItem2) {
                CourseItem2 categoryCourse = (CourseItem2)course;
                categoryCourse.unlock(categoryCourse.getCategoryCode(), "video_list", this, null);
            } else {
                CourseUnlockActivity.start(this, course, "video_list");
            }
        } else {
            String courseId = course.getCourseId();
            String category = this.categoryId;
            List<CourseItem> list = this.courses;
            List<CourseItem> firstPage;
            if (list != null) {
                // Passes at most the first 20 courses; subList is a view backed by courses, not a
                // copy.
                firstPage = list.subList(0, Math.min(20, list.size()));
            } else {
                firstPage = null;
            }

            VideoCourseDetailActivity.startCourse(this, courseId, category, firstPage);
        }

    }

    private void onCoursesLoaded(boolean reset, Boolean success, List items) {
        // Runs for every response; on failure or null items the list and pageIndex stay unchanged,
        // so the next load asks for the same page again.
        this.loading = false;
        this.binding.refreshLayout.setRefreshing(false);
        if (success && items != null) {
            this.appendCourses(reset, items);
        }

    }

    private void removeFooter() {
        if (this.binding.recyclerView.getFooterCount() > 0) {
            this.binding.recyclerView.removeFooterView(this.footerView);
        }

    }

    public void loadCourses(boolean reset) {
        if (!this.loading) {
            this.loading = true;
            if (reset) {
                this.binding.recyclerView.scrollToPosition(0);
                this.binding.refreshLayout.setRefreshing(true);
                this.removeFooter();
            }

            // Reset asks for page 1, otherwise for the page after the last one appended; after two
            // full pages pageIndex is 2 and page 3 is requested.
            this.courseApi.getVideoCoursesByCategory(this.categoryId, null, reset ? 1 : this.pageIndex + 1, 20, (success, items) -> {
                this.onCoursesLoaded(reset, success, items);
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.categoryId = this.getIntent().getStringExtra("param_value");
        this.binding = RefreshListBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.initViews();
        this.courseApi = new CourseApi2(this);
        // A non-empty preloaded list is shown as page 1 without a request; with 20 entries the
        // next scroll asks for page 2.
        ArrayList preloaded = (ArrayList)this.getIntent().getSerializableExtra("param_data");
        if (preloaded != null && !preloaded.isEmpty()) {
            this.appendCourses(true, preloaded);
        } else {
            this.loadCourses(true);
        }

    }

    private static class CourseAdapter extends ItemListAdapter<CourseItem> {
        CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(this.inflater, parent, this.itemClickListener);
        }
    }

    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseItem> {
        DetailInfoBinding itemBinding;

        public CourseViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(DetailInfoBinding.inflate(inflater, parent, false), listener);
            this.itemBinding = this.getBinding();
        }

        /**
         * Numbers rows from position + 1, shows the getZh text in statusText and the getValueOrEn
         * text in nameText, and for a finished VideoLesson switches the status color and shows
         * amountText (0 is View.VISIBLE, 8 is View.GONE).
         */
        @Override
        public void bindItem(Context context, int position, CourseItem item) {
            this.itemBinding.dateText.setText(String.valueOf(position + 1));
            this.itemBinding.statusText.setText(item.getNameMulti().getZh());
            this.itemBinding.nameText.setText(item.getNameMulti().getValueOrEn());
            boolean finished;
            if (item instanceof VideoLesson && ((VideoLesson)item).isFinished()) {
                finished = true;
            } else {
                finished = false;
            }

            this.itemBinding.statusText.setTextColor(finished ? AppConstants.themeColorEight : AppConstants.themeColorSeven);
            this.itemBinding.amountText.setVisibility(finished ? 0 : 8);
        }
    }
}
