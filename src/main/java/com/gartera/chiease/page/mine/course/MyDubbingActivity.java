/*
 * Shows either the user's dubbing records or their oral test records, chosen by the "param_data"
 * extra, in a paged, pull-to-refresh list with an empty state. onCreate reads the mode, builds the
 * views and the header count, creates the API client and starts a refresh. The scroll listener
 * loads further pages while canLoadMore is set. loadSeq matches responses to the latest request. A
 * click opens either the lesson detail or the replay screen for the current mode.
 */
package com.gartera.chiease.page.mine.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.DividerItemDecoration;
import com.common.lib.widget.LineDrawable;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.lesson.DubLessonDetailActivity;
import com.gartera.chiease.page.dub.lesson.DubReplayActivity;
import com.gartera.chiease.page.oral.OralAndDubActivity;
import com.gartera.chiease.page.oral.lesson.OralLessonDetailActivity;
import com.gartera.chiease.page.oral.test.OralTestReplayActivity;
import com.gartera.chiease.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import app.callback.PairAction;

public class MyDubbingActivity extends BaseActivity {
    /**
     * True for dubbing and false for oral tests; a missing extra counts as true.
     */
    private boolean dubMode;

    @BindView(R.id.content_group)
    private View contentGroup;
    @BindView(R.id.empty_group)
    private View emptyGroup;
    @BindView(R.id.count)
    private TextView countView;


    @BindView(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    private RecyclerView recyclerView;

    private MyRecordAdapter adapter;
    private List<Lesson> lessons;
    private int pageIndex;
    private boolean canLoadMore;
    private boolean loading;
    private int loadSeq;
    private UserApi apiClient;

    private void initViews() {
        // A fresh StudyStatus stands in when there is no user or no study status, so the count
        // below always has an object to read.
        StudyStatus studyStatus = new StudyStatus();
        if (MyApplication.getUser() != null && MyApplication.getUser().getStudyStatus() != null) {
            studyStatus = MyApplication.getUser().getStudyStatus();
        }
        String label;
        // Only dubbing mode rewrites the title, banner icon, banner text and button label; oral
        // mode keeps those from the layout.
        if (dubMode) {
            TopBar topBar = findViewById(R.id.top_bar);
            topBar.setCenterText(R.string.action_my_dubbing);
            ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_record_dub_ad);
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.text_course_more_header_title);
            ((TextView) findViewById(R.id.action_go)).setText(R.string.btn_go);
            // The dubbing count comes from getDubCount and the oral count from getRecordCount,
            // each filling its label's placeholder.
            label = getString(R.string.text_count_courses);
            label = StringUtils.replacePlaceholders(label, studyStatus.getDubCount());
        } else {
            label = getString(R.string.text_speaking_test_open_count);
            label = StringUtils.replacePlaceholders(label, studyStatus.getRecordCount());
        }
        countView.setText(StringUtils.fromHtmlColored(label, AppConstants.themeColorTwo));


        refreshLayout.setOnRefreshListener(this::reloadLessons);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ListScrollListener(3) {
            @Override
            public void onLoadMore() {
                // Unlike the course fragment, reaching the end while canLoadMore is false does
                // nothing.
                if (canLoadMore) {
                    loadLessons(false);
                }
            }
        });
        LineDrawable drawable = new LineDrawable(0, 0, getResources().getColor(R.color.colorDivider));
        recyclerView.addItemDecoration(new DividerItemDecoration(drawable));
        adapter = new MyRecordAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
    }

    private void reloadLessons() {
        loadLessons(true);
    }

    private void onItemClick(View view, int position, int sub, Object[] data) {
        // No header offset is applied: positions index lessons directly. sub comes from
        // MyRecordAdapter; 1 opens the lesson detail and any other value opens the replay.
        Lesson lesson = lessons.get(position);
        if (dubMode) {
            if (sub == 1) {
                DubLessonDetailActivity.launch(this, lesson);
            } else {
                DubReplayActivity.launch(this, lesson.getLessonId());
            }
        } else {
            String lessonId = lesson.getLessonId();
            if (sub == 1) {
                OralLessonDetailActivity.startWithId(this, lessonId, null);
            } else {
                OralTestReplayActivity.start(this, lessonId);
            }
        }
    }

    private void loadLessons(final boolean refresh) {
        // Load-more calls made while a request is running are dropped, not queued. A refresh
        // always runs and supersedes any request still in flight.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        // For example, a refresh raises loadSeq from 2 to 3 while page 2 is in flight, so the
        // older callback returns early.
        final int seq = ++loadSeq;

        if (refresh) {
            refreshLayout.setRefreshing(true);
        }

        PairAction<Boolean, List> callback = (success, data) -> {
            if (seq != loadSeq) {
                return;
            }
            loading = false;
            refreshLayout.setRefreshing(false);
            // A failed or empty response ends paging. Only a refresh swaps in the empty view, so a
            // failed load-more keeps the current list.
            if (!success || data == null || data.isEmpty()) {
                if (refresh) {
                    contentGroup.setVisibility(View.GONE);
                    emptyGroup.setVisibility(View.VISIBLE);
                }
                canLoadMore = false;
                return;
            }
            contentGroup.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
            // Items are replaced only when a refresh returns data, so a refresh that fails leaves
            // the old items in the adapter behind the empty view.
            if (refresh) {
                lessons = new ArrayList<>();
                adapter.setItems(lessons);
                pageIndex = 0;
            }
            // canLoadMore is cleared before appending and set again 300 ms later only for a full
            // page of 20; a shorter page is taken as the last.
            canLoadMore = false;
            pageIndex++;
            int start = lessons.size();
            lessons.addAll(data);
            // With no header, insertion starts at the old size, e.g. position 20 for the second
            // page.
            adapter.notifyItemRangeInserted(start, data.size());
            if (data.size() >= 20) {
                refreshLayout.postDelayed(() -> canLoadMore = true, 300);
            }
        };
        // Both endpoints take a page number starting at 1, a page size of 20 and the same
        // callback.
        if (dubMode) {
            apiClient.getDubList(refresh ? 1 : pageIndex + 1, 20, callback);
        } else {
            apiClient.getOralList(refresh ? 1 : pageIndex + 1, 20, callback);
        }
    }

    @OnViewClick(R.id.action_go)
    private void clickGo() {
        // The screen closes before opening OralAndDubActivity, passing 2 in dubbing mode and 1
        // otherwise.
        finish();
        OralAndDubActivity.start(this, dubMode ? 2 : 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dubMode = getIntent().getBooleanExtra("param_data", true);
        setContentView(R.layout.activity_my_records);
        initViews();
        // apiClient is created after initViews but before the first load, which needs it;
        // user-driven reloads happen only after onCreate returns.
        apiClient = new UserApi(this);
        loadLessons(true);
    }

}
