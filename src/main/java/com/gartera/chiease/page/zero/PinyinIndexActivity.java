/*
 * Shows the pinyin video lessons as a paged list of 20 per page, with a header image at the top
 * and a footer link that swaps to the Hanzi index. Scrolling through the part of the header below
 * the top bar fades the bar from clear to white and shifts the icon and text colors. Tapping an
 * unlocked lesson opens PinyinDetailActivity. A locked one goes through login and coin checks and
 * a purchase dialog, and a successful purchase reloads the list, opens the lesson and posts an
 * update event. The loading flag keeps one request in flight, and canLoadMore turns on only after
 * a full page arrives.
 */
package com.gartera.chiease.page.zero;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TimedAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PinyinIndexActivity extends BaseActivity {

    @BindView(R.id.backIcon) private ImageView backIcon;
    @BindView(R.id.topbar) private View topbar;
    @BindView(R.id.titleView) private TextView titleView;
    @BindView(R.id.recyclerView) private HeaderRecyclerView recyclerView;
    @BindView(R.id.tipView) private TextView tipView;
    @BindView(R.id.actionIcon) private ImageView actionIcon;

    private EpisodeListAdapter adapter;
    private ActivityProgressDialog loadingDialog;
    private CourseApi2 api;
    private List<VideoLesson> courses;

    private TextView footerView;

    private LinearLayoutManager layoutManager;

    // 分页加载相关字段
    private int pageNumber;
    private boolean loading;
    private boolean canLoadMore;

    /**
     * Gives the footer a top margin equal to the gap between the last visible item's bottom and
     * the list bottom, so it sits at the bottom of a short list: a 2000 px list whose last item
     * ends at 1400 gets 600; a full list gets 0. Any failure, such as no visible item, leaves the
     * footer as it was.
     */
    private void updateFooterPosition() {
        try {
            int recycleHeight = recyclerView.getHeight();
            View view = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
            int lastVisibleItemHeight = view.getBottom();
            int height = Math.max(0, recycleHeight - lastVisibleItemHeight);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = height;
            footerView.setLayoutParams(lp);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_pinyin_index);
        // The adapter must be set up before loadCourses, whose callback fills it.
        setupRecyclerView();
        api = new CourseApi2(this);
        loadCourses(true);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EpisodeListAdapter(this);
        adapter.setOnItemClickListener((view, position, childIndex, objects) -> onCourseClicked(view, position, childIndex, objects));

        recyclerView.setAdapter(adapter);

        ImageView headerImage = new ImageView(this);
        headerImage.setImageResource(R.drawable.pinyin_index_header);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Header height is 7/15 of screen width, e.g. 504 px on a 1080 px screen.
        int headerHeight = screenWidth * 7 / 15;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(screenWidth, headerHeight);
        headerImage.setLayoutParams(lp);
        recyclerView.addHeaderView(headerImage);

        int padding = DensityUtil.dpToPx(12);
        footerView = new TextView(this);
        footerView.setText(R.string.en_to_chinese);
        footerView.setTextColor(Color.WHITE);
        footerView.setTextSize(13);
        footerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right2, 0);
        footerView.setCompoundDrawablePadding(DensityUtil.dpToPx(3));
        footerView.setPadding(padding, padding, padding, padding * 2);
        footerView.getPaint().setFlags(footerView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        footerView.setOnClickListener(this::openHanziIndex);

        LinearLayout container = new LinearLayout(this);
        container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        container.addView(footerView);
        recyclerView.addFooterView(container);

        // The fade completes after scrolling by the header part that shows below the status bar
        // and top bar.
        int headerVisibleHeight = headerHeight - getResources().getDimensionPixelSize(R.dimen.top_bar_h) - DensityUtil.getStatusBarHeight(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollY = recyclerView.computeVerticalScrollOffset();
                // Clamping keeps progress in 0..1 once the header has scrolled past.
                scrollY = Math.min(scrollY, headerVisibleHeight);
                float progress = scrollY * 1.0f / headerVisibleHeight;

                // Progress becomes the top alpha byte: the bar goes from clear to white and the
                // title from clear to black; at 0.5 the alpha is 127.
                int alpha = (int) (255 * progress) << 24;
                topbar.setBackgroundColor(alpha | 0x00FFFFFF);
                titleView.setTextColor(alpha);

                // The tip text goes from white (255) to gray (119) as progress goes from 0 to 1.
                alpha = (int) (255 - 136 * progress);
                tipView.setTextColor(0xFF000000 | alpha << 16 | alpha << 8 | alpha);

                // The back icon tints from white to black, and the action icon's white tint fades
                // out.
                alpha = (int) ((1 - progress) * 255);
                backIcon.setColorFilter(0xFF000000 | (alpha << 16) | (alpha << 8) | alpha);
                alpha <<= 24;
                actionIcon.setColorFilter(alpha | 0x00FFFFFF);
            }
        });
        recyclerView.addOnScrollListener(new ListScrollListener(3) {
            @Override
            public void onLoadMore() {
                // canLoadMore is false while a page is loading and after a short page, so this
                // keeps extra requests from going out.
                if (PinyinIndexActivity.this.canLoadMore) {
                    loadCourses(false);
                }
            }
        });
    }

    private void openHanziIndex(View view) {
        // This list closes as the Hanzi index opens.
        finish();
        startActivity(new Intent(this, HanziIndexActivity.class));
    }

    @OnViewClick({ R.id.actionIcon, R.id.tipView })
    private void clickAction() {
        Intent intent = new Intent(this, PinyinTableActivity.class);
        startActivity(intent);
    }

    private void onCourseClicked(View view, int position, int childIndex, Object[] objects) {
        // Adapter positions count the header rows, so they are removed to index courses.
        VideoLesson item = courses.get(position - recyclerView.getHeaderCount());
        if (item.isLocked()) {
            confirmPurchase(item);
        } else {
            launchCourse(item, false);
        }
    }

    private void confirmPurchase(final VideoLesson course) {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(this);
            return;
        }
        // Without study status, or with fewer coins than the price, a prompt shows and no purchase
        // is offered.
        if (MyApplication.getUser().getStudyStatus() == null || MyApplication.getUser().getStudyStatus().getCoin() < course.getPrice()) {
            new TimedAlertDialog(this).setTitleRes(R.string.no_enough_point2).setButtonRes(R.string.to_get_point, this::openCoinArticle).show();
            return;
        }

        new PurchaseConfirmDialog(this, course).setResultListener(result -> onPurchaseResult(course, result)).show();
    }

    private void onPurchaseResult(VideoLesson course, Boolean result) {
        if (result) {
            // Buying is sent only after the user confirms in the dialog.
            api.buyVideoCourse(course.getCourseId(), success -> onBuySuccess(course, success));
        }
    }

    private void onBuySuccess(VideoLesson course, Boolean result) {
        if (result) {
            // Reloads from page 1 and opens the bought lesson with the flag set.
            loadCourses(true);
            launchCourse(course, true);
            EventBus.getDefault().post("event_punch_update");
        }
    }

    private void launchCourse(VideoLesson course, boolean value) {
        PinyinDetailActivity.launch(this, course.getCourseId(), value);
    }

    private void openCoinArticle(View view) {
        ArticleActivity.start(this, "coin", R.string.study_coin_title);
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    private void onPageLoaded(boolean reset, Boolean success, List list) {
        // Cleared even on failure so later loads are not blocked.
        loading = false;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!success) {
            return;
        }

        // Waits for layout before measuring the last item for the footer.
        recyclerView.postDelayed(this::updateFooterPosition, 50);

        if (reset) {
            // A reset drops the old items and restarts page counting.
            courses = new ArrayList<>();
            adapter.setItems(courses);
            pageNumber = 0;
        }

        // Stays off until a full page arrives, so a short or empty page ends paging.
        canLoadMore = false;
        if (list == null || list.isEmpty()) {
            return;
        }
        pageNumber++;

        int oldSize = courses.size();
        courses.addAll(list);
        // The insert index is shifted by the header rows.
        adapter.notifyItemRangeInserted(oldSize + recyclerView.getHeaderCount(), list.size());

        // A full page of 20 means more may exist; load-more is enabled after 300 ms.
        if (list.size() >= 20) {
            recyclerView.postDelayed(this::enableLoadMore, 300);
        }
    }

    /**
     * 加载拼音课程列表
     *
     * @param isLoadAll true-加载最新的，false-加载分页数据
     */
    private void loadCourses(boolean isLoadAll) {
        // One request at a time; a load-more during a reload is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        if (isLoadAll) {
            // Only a full reload shows the blocking dialog.
            loadingDialog = new ActivityProgressDialog(this);
            loadingDialog.show();
        }

        // A reset asks for page 1; otherwise the next page, e.g. page 3 after two loaded pages.
        api.getVideoCoursesByCategory("pinyin", null, isLoadAll ? 1 : pageNumber + 1, 20, (success, data) -> onPageLoaded(isLoadAll, success, data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnViewClick(R.id.backIcon)
    private void clickBack() {
        onBackPressed();
    }
}
