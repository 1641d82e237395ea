/*
 * Shows one of several course lists, chosen by the param_mode extra that start passes in. Modes 4
 * and 8 fetch custom course lists of type "1" or "2" from CourseApi; mode 5 fetches recommended
 * trial courses and mode 6 fetches the courses of the param_id category, both from MiscServerApi.
 * onResume loads page 1 while needRefresh is set, and each response goes through a mode-specific
 * handler into onDataLoaded, which fills the shared items list, shows or hides the end footer and
 * re-arms paging. loadSeq tags each request so that only the latest response is applied, and a tap
 * maps the row back to items and opens the detail screen that matches the mode.
 */
package com.gartera.chiease.page.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.CardItemBinding2;
import com.gartera.chiease.binding.TopBarGroupBinding;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.course.CourseDetailActivity;
import com.gartera.chiease.page.specific.trial.CompositeCourseDetailActivity;
import com.gartera.chiease.page.specific.trial.TrialCourseDetailActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import app.res.image.loader.ImageLoader2;
import lombok.SneakyThrows;

/**
 * 通用课程列表。
 */
public class GeneralCourseListActivity extends BaseActivity {
    /**
     * These values are compared with the param_mode extra; any other value sends no request and
     * opens nothing on tap.
     */
    private static final int MODE_OPEN_COURSES = 4;
    // 体验课
    private static final int MODE_TRIAL_COURSES = 5;
    // 多个不同版本课程的单课程
    private static final int MODE_COMPOSITE_COURSES = 6;
    private static final int MODE_GLOBAL_STUDY = 8;

    private ArrayList<CourseItem> items;
    private CourseAdapter adapter;
    private HeaderRecyclerView recyclerView;
    private View footerView;
    private TopBarGroupBinding binding;

    private MiscServerApi api; // 体验课 ， 多个版本课
    private CourseApi courseApi; // 课程列表，

    private String paramId;
    /**
     * loadSeq is incremented by every request, and each callback compares its captured value
     * against it to drop stale responses.
     */
    private int mode, page, loadSeq;
    /**
     * needRefresh starts true, so the first onResume loads the list. The latest request's response
     * clears it. A
     * coin-unlock event sets it again, so the list reloads on the next resume.
     */
    private boolean autoLoad, loading, needRefresh = true;

    private void addFooterIfNeeded() {
        // Checking the footer count keeps the end-of-list footer from being added twice.
        if (this.recyclerView.getFooterCount() == 0) {
            this.recyclerView.addFooterView(this.footerView);
        }
    }

    private void initViews() {
        String title = getIntent().getStringExtra("param_value");
        binding.topBar.setCenterText(title).setLeftVisible(true);
        binding.groupContent.setVisibility(View.GONE);

        // Pull-to-refresh reloads from page 1 even if a load-more request is still pending.
        binding.headerSection.refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = binding.headerSection.recyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.page_bg_2));
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // While autoLoad is false, reaching the end shows the footer as an end marker
                // instead of requesting another page.
                if (autoLoad) {
                    loadPage(false);
                } else {
                    addFooterIfNeeded();
                }
            }
        });

        adapter = new CourseAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addDivider(16, 16, R.color.item_divider_bg_2, 0.5f);

        // 底部 空间
        footerView = View.inflate(this, R.layout.recyclerview_footer, null);
    }

    private void onRefresh() {
        loadPage(true);
    }

    private void onItemClick(View v, int pos, int vId, Object[] safe) {
        // Click positions count header rows, so the header count is subtracted to get an index
        // into items.
        openCourse(pos - recyclerView.getHeaderCount());
    }

    private void onCourseLoaded(boolean refresh, Boolean code, List<? extends CourseItem> list) {
        onDataLoaded(refresh, code, list);
    }

    private void onTrialCourseLoaded(boolean refresh, Boolean code, List<? extends CourseItem> list) {
        onDataLoaded(refresh, code, list);
    }

    /**
     * Each CourseDetail is replaced by its custom course when it has one, so the list mixes
     * element types; a raw List carries them, and openCourse checks each item with instanceof
     * Course. A null list becomes an empty one, so a successful call still shows the footer.
     */
    private void onCompositeCourseLoaded(boolean refresh, Boolean code, List<CourseDetail> list) {
        List resultList = new ArrayList<>();
        if (list != null) {
            for (CourseDetail temp : list) {
                Object item = temp;
                if (temp.getCustomCourse() != null) {
                    item = temp.getCustomCourse();
                }
                resultList.add(item);
            }
        }
        onDataLoaded(refresh, code, resultList);
    }

    private void enableLoadMore() {
        autoLoad = true;
    }

    private void loadPage(final boolean refresh) {
        // A refresh always runs and supersedes any request still in flight.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        // Example: a refresh during a load-more raises loadSeq from 3 to 4, so the response tagged
        // 3 is ignored and only the refresh's result is applied.
        final int seq = ++loadSeq;
        if (refresh) {
            recyclerView.scrollToPosition(0);
            binding.headerSection.refreshLayout.setRefreshing(true);
            // The footer is removed because the list is about to be rebuilt; onDataLoaded adds it
            // back if the new data ends short.
            removeFooter();
        }
        // tp is used only by the trial-course request; the other modes always ask for page 1.
        final int tp = refresh ? 1 : page + 1;
        if (mode == MODE_OPEN_COURSES || mode == MODE_GLOBAL_STUDY) {
            if (courseApi == null) {
                courseApi = new CourseApi(this);
            }
            // Mode 4 requests list type "1" and mode 8 requests type "2".
            String ty = mode == MODE_OPEN_COURSES ? "1" : "2";
            courseApi.getCustomCourseList(ty, false, 1, 20, (code, list) -> {
                if (seq == loadSeq) {
                    onCourseLoaded(refresh, code, list);
                }
            });
        } else if (mode == MODE_TRIAL_COURSES) {
            if (api == null) {
                api = new MiscServerApi(this);
            }
            api.getSimpleRecommendCourses(tp, 20, (code, list) -> {
                if (seq == loadSeq) {
                    onTrialCourseLoaded(refresh, code, list);
                }
            });
        } else if (mode == MODE_COMPOSITE_COURSES) {
            if (api == null) {
                api = new MiscServerApi(this);
            }
            api.listSimpleCoursesByCategory(paramId, 1, 20, (code, list) -> {
                if (seq == loadSeq) {
                    onCompositeCourseLoaded(refresh, code, list);
                }
            });
        }
    }

    private void onDataLoaded(boolean refresh, boolean success, List<? extends CourseItem> list) {
        loading = false;
        // needRefresh is cleared by the latest response even when it fails, so a failed load is
        // not retried on the next resume.
        needRefresh = false;
        binding.headerSection.refreshLayout.setRefreshing(false);
        // On failure, items, footer and autoLoad keep their values.
        if (!success) {
            return;
        }
        if (refresh) {
            items = new ArrayList<>();
            adapter.setItems(items);
            page = 0;
        }
        // autoLoad is cleared before the size checks, so no load-more runs until enableLoadMore
        // sets it after a full page.
        autoLoad = false;
        if (list == null || list.isEmpty()) {
            addFooterIfNeeded();
            return;
        }

        page++;
        int ps = items.size();
        items.addAll(list);
        // With 20 items and one header, 20 new rows are inserted at adapter positions 21 to 40.
        adapter.notifyItemRangeInserted(ps + recyclerView.getHeaderCount(), list.size());

        // A full page of 20 re-arms paging after 300 ms and hides the footer; a short page shows
        // the footer as the end of the list.
        if (list.size() >= 20) {
            recyclerView.postDelayed(this::enableLoadMore, 300L);
            removeFooter();
        } else {
            addFooterIfNeeded();
        }
    }

    private void removeFooter() {
        if (recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    /**
     * pos is already an index into items, because onItemClick has removed the header offset.
     */
    private void openCourse(int pos) {
        CourseItem item = items.get(pos);
        if (mode == MODE_OPEN_COURSES || mode == MODE_GLOBAL_STUDY) {
            if (item instanceof Course) {
                Course course = (Course) item;
                CourseDetailActivity.start(this, course);
            } else {
                CourseDetailActivity.startById(this, item.getCourseId());
            }
        } else if (mode == MODE_TRIAL_COURSES) {
            TrialCourseDetailActivity.start(this, item.getCourseId());
        } else if (mode == MODE_COMPOSITE_COURSES) {
            // In the composite list, custom courses open the regular course detail and the other
            // entries open the composite detail by id.
            if (item instanceof Course) {
                Course c = (Course) item;
                CourseDetailActivity.start(this, c);
            } else {
                CompositeCourseDetailActivity.start(this, item.getCourseId());
            }
        }
    }

    private static class CourseAdapter extends ItemListAdapter<CourseItem> {
        public CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseItem> {
        private CardItemBinding2 binding = getBinding();

        public CourseViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(CardItemBinding2.inflate(inflater, parent, false), listener);
        }

        /**
         * Returns null when the item's class has no public method with that name, which lets
         * bindItem hide the subtitle for such items.
         */
        private Method findMethod(CourseItem obj, String name, Class<?>... paramTypes) {
            try {
                return obj.getClass().getMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * SneakyThrows lets the checked exceptions from Method.invoke propagate without being
         * declared.
         */
        @SneakyThrows
        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(Context context, int index, CourseItem item) {
            // A Course shows its sub image and falls back to the general image path when that is
            // empty; with neither, the default cover drawable is used.
            String image = item instanceof Course ? ((Course) item).getSubImage() : item.getImagePath();
            if (TextUtils.isEmpty(image)) {
                image = item.getImagePath();
            }
            if (!TextUtils.isEmpty(image)) {
                ImageLoader2.load(image, binding.coverImage);
            } else {
                binding.coverImage.setImageResource(R.drawable.ic_cover_default_1x1);
            }
            binding.infoGroup.setVisibility(item.isLock() ? View.VISIBLE : View.GONE);
            binding.timeText.setText(item.getNameMulti().getValue());
            binding.iconImage.setVisibility(item.isForVip() ? View.VISIBLE : View.GONE);

            // Only item classes that expose a public getStudyNum show a subtitle, which is that
            // method's result as text.
            Method m = findMethod(item, "getStudyNum");
            if (m != null) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(m.invoke(item).toString());
            } else {
                binding.subtitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * id becomes param_id (the category for mode 6), name becomes the top-bar title, and flag
     * becomes the list mode.
     */
    public static void start(Context context, String id, String name, int flag) {
        Intent intent = new Intent(context, GeneralCourseListActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_value", name);
        intent.putExtra("param_mode", flag);
        context.startActivity(intent);
    }

    @Subscriber
    private void onEvent(String event) {
        // A coin unlock only marks the list as stale; the reload happens on the next onResume.
        if ("event_coin_unlock_success".equals(event)) {
            needRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramId = getIntent().getStringExtra("param_id");
        mode = getIntent().getIntExtra("param_mode", 0);
        binding = TopBarGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // No request is sent here: needRefresh starts true, so the first onResume performs the
        // initial load.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadPage(true);
        }
    }
}
