/*
 * Builds the home screen: a looping top advert pager, several advert slots, a daily-sentence tile,
 * a live card, grid sections for custom, basic and oral courses and e-books, and a language menu.
 * onActivityCreated creates the API clients and the handler, wires the views, then calls
 * refreshHome, which starts asynchronous requests whose callbacks fill each section. Tracked
 * requests set bits in loadFlags and clear them through updateLoadFlags; the pull-to-refresh
 * spinner stops at zero, and refreshHome will not start while any bit is still set. The shared
 * handler runs the 8-second auto-scroll, delayed dialogs and replayed clicks, and onDestroy drops
 * everything still queued on it. EventBus string events and onResume decide when data is reloaded.
 */
package com.gartera.chiease.page.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.app.BaseActivity;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GridBinding;
import com.gartera.chiease.binding.ImageTextItemBinding;
import com.gartera.chiease.binding.ImageWithTextsBinding;
import com.gartera.chiease.binding.SwipePagerBinding;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.VideoClip;
import com.gartera.chiease.model.VipInfo;
import com.gartera.chiease.model.portrait.PortraitCourse;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.guide.StudyGuideActivity;
import com.gartera.chiease.page.guide.UsingGuideActivity;
import com.gartera.chiease.page.live.LiveDetailActivity;
import com.gartera.chiease.page.live.LiveListActivity;
import com.gartera.chiease.page.mine.SwitchLanguageActivity;
import com.gartera.chiease.page.misc.DailyReportDialog;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.oral.OralIndexActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.specific.course.CourseDetailActivity;
import com.gartera.chiease.page.specific.trial.CompositeCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoAdvertCarousel;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.FlutterRouter;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.AdvertPopupDialog;
import com.gartera.chiease.view.SelectionPopup;
import com.google.gson.JsonObject;
import com.umeng.lib.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页 Fragment，展示首页轮播、广告、功能区等。
 */
public class HomeFragment extends BaseFragment {

    /**
     * View binding inflated in onCreateView; every view this fragment touches is reached through
     * it, so nothing here may run before onCreateView.
     */
    private SwipePagerBinding binding;

    // 广告轮播当前显示的广告数据列表
    private List<Advert> advertItems;

    // 页面切换后的短暂静默期标记，期间不处理边界跳转
    private boolean autoScrollPaused = false;

    /**
     * Video advert carousel built by showAdvertBanner; the previous instance is released before it
     * is replaced, and the current one is released in onDestroy.
     */
    private VideoAdvertCarousel advertCarousel;

    // 主线程 Handler，用于延迟执行轮播滚动任务及其他异步回调
    private Handler handler;

    // 标记是否需要在下次 onResume 时刷新数据
    private boolean needsRefresh;

    /**
     * A single deferred click, stored while the study guide is shown and replayed from
     * onActivityResult; a second guarded click before the guide returns overwrites the first.
     */
    private Runnable pendingClick;

    // 加载中请求标记（位掩码）：0x1 用户数据，0x2 顶部广告，0x10 定制课程，0x20 基础课程，0x40 口语课程，0x80 电子书
    private int loadFlags;

    /**
     * Created in onActivityCreated; callbacks passed to it run later and may arrive after the view
     * has changed, which is why several of them check isAdded.
     */
    private MiscServerApi miscApi;
    /**
     * Course list client, also created in onActivityCreated; used only by loadCourseSections for
     * the two custom course sections.
     */
    private CourseApi courseApi;

    /**
     * Set once the first custom course section loads successfully; while it stays false, even a
     * non-full refresh reloads adverts, header and course sections.
     */
    private boolean coursesLoaded;
    /**
     * Timestamp of the last successful course or study-status load; onResume reloads when more
     * than 60000 ms have passed since it. It starts at 0, so the first onResume sees a huge gap.
     */
    private long lastRefreshTime;
    /**
     * Set after the study report dialog is shown here or when another screen posts
     * "event_daily_report_shown"; showPendingDialog then skips the report.
     */
    private boolean dailyReportShown;

    // 用户数据相关请求计数器，用于判断是否全部完成
    private int pendingRequests;

    // ---- 广告轮播 ----

    /**
     * 处理 ViewPager 页面切换事件，实现无缝循环轮播。
     * 当滑到两端 dummy 位置时在滚动停止后静默跳转，并在 100ms 内忽略后续的边界处理。
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // 标记是否需要在滑动静止后跳转到真实页面
        private boolean needsJump;

        // 需要跳转到的目标页面索引
        private int targetPosition;

        // Scroll offsets are not needed; the loop logic relies only on page selection and scroll
        // state.
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Dots are refreshed before the pause check, so they also follow the silent jump made
            // from onPageScrollStateChanged.
            updateDots();

            // 静默期内直接返回，无需处理边界跳转
            if (autoScrollPaused) {
                return;
            }

            // 进入静默期，防止跳转过程中再次触发边界处理
            suspendAutoScroll();

            // 获取当前适配器中总页数（包含两端 dummy），用于判断是否到达边界
            int count = binding.viewpager.getAdapter().getCount();

            // Example with three adverts: the adapter count is 5. Landing on position 0 sets the
            // target to 3 (the last real advert); landing on position 4 sets it to 1 (the first
            // real advert). The jump is deferred until the scroll goes idle so the animation is
            // not cut off.
            if (position == 0) {
                // 滑到最前面的 dummy 页（实际为最后一项），标记需要跳转到倒数第二项（真实的最后一项）
                needsJump = true;
                targetPosition = count - 2;
            } else if (position == count - 1) {
                // 滑到最后面的 dummy 页（实际为第一项），标记需要跳转到第二项（真实的第一项）
                needsJump = true;
                targetPosition = 1;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 滚动停止时，如果标记了需要跳转，执行无动画跳转
                if (needsJump) {
                    needsJump = false;
                    // Jumping without animation fires onPageSelected again; the 100 ms pause set a
                    // moment earlier makes that call return early, so the jump does not trigger
                    // another boundary check.
                    binding.viewpager.setCurrentItem(targetPosition, false);
                }
                // 恢复自动轮播定时器
                startAutoScroll();
            } else {
                // 用户开始拖拽或滚动中时暂停自动轮播
                stopAutoScroll();
            }
        }
    };

    /**
     * 自动轮播定时任务。
     * 调用 viewPager.setCurrentItem(item+1) 平滑滚动到下一页，
     * 滚动完成后由 pageChangeListener 中的边界逻辑处理无缝跳转。
     */
    private final Runnable autoScrollTask = this::scrollToNextPage;

    /**
     * 启动广告轮播的自动滚动。延迟 8 秒执行下一次滚动。
     * 如果 ViewPager 无适配器则不启动。
     */
    private void startAutoScroll() {
        // 先停止已有的定时任务，避免重复
        stopAutoScroll();
        // No adapter means showBanner has not run yet, so there is nothing to scroll and no task
        // is queued.
        if (null != binding.viewpager.getAdapter()) {
            // 给 8 秒延迟执行 autoScrollTask
            handler.postDelayed(autoScrollTask, 8000);
        }
    }

    /**
     * 停止广告轮播的自动滚动定时任务。
     */
    private void stopAutoScroll() {
        // Removes only the auto-scroll task; the pause reset and other delayed runnables on the
        // handler stay queued.
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * 结束静默期（取消暂停标志），由 suspendAutoScroll 延迟调用。
     */
    private void resumeAutoScroll() {
        autoScrollPaused = false;
    }

    /**
     * 执行 ViewPager 滚动到下一页，带平滑动画。
     */
    private void scrollToNextPage() {
        // Moving to current + 1 can reach the trailing copy page; the page listener then schedules
        // the jump back to position 1 once scrolling stops.
        int current = binding.viewpager.getCurrentItem();
        binding.viewpager.setCurrentItem(current + 1);
    }

    /**
     * 进入静默期，防止 setCurrentItem 过程中触发额外的边界处理。
     * 延迟 100ms 后调用 resumeAutoScroll 结束静默期。
     */
    private void suspendAutoScroll() {
        // The reset is posted on the same handler, so onDestroy's removeCallbacksAndMessages also
        // drops it.
        autoScrollPaused = true;
        // 用于重置标记为 false
        handler.postDelayed(this::resumeAutoScroll, 100);
    }

    /**
     * 将 ViewPager 的页面位置（包含两端 dummy）换算为广告列表中的真实索引。
     */
    private int toRealPosition(int position) {
        // Maps pager positions to advert indexes: with size 3, position 0 gives 2, position 4
        // gives 0 and position 2 gives 1. With a single advert, positions 0, 1 and 2 all map to
        // index 0.
        int size = advertItems.size();
        if (position == 0) {
            return size - 1;
        }
        if (position == size + 1) {
            return 0;
        }
        return position - 1;
    }

    /**
     * 根据当前页更新指示点的选中状态。
     */
    private void updateDots() {
        // Dot i in viewPartOption1 is built for advert index i by showBanner, so the real index
        // selects exactly one dot.
        int current = toRealPosition(binding.viewpager.getCurrentItem());
        for (int i = 0; i < binding.viewPartOption1.getChildCount(); i++) {
            binding.viewPartOption1.getChildAt(i).setSelected(i == current);
        }
    }

    /**
     * 显示顶部轮播广告，重建指示点并从第一条真实广告开始自动轮播。
     */
    private void showBanner(List<Advert> adverts) {
        // Cancels any queued scroll first, so the old task cannot move the pager while the list
        // and dots are being replaced.
        stopAutoScroll();
        this.advertItems = adverts;
        binding.viewpager.setVisibility(View.VISIBLE);
        // The adapter and page listener are attached only the first time; later calls reuse the
        // adapter, which reads advertItems, and just notify it, so the listener is never added
        // twice.
        if (null == binding.viewpager.getAdapter()) {
            setupBannerPager();
        } else {
            binding.viewpager.getAdapter().notifyDataSetChanged();
        }
        binding.viewPartOption1.removeAllViews();
        // Each dot is 6 dp square with 4 dp side margins, one per advert and in list order to
        // match toRealPosition.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(6.0f), DensityUtil.dpToPx(6.0f));
        params.leftMargin = params.rightMargin = DensityUtil.dpToPx(4.0f);
        for (int i = 0; i < adverts.size(); i++) {
            View dot = new View(getContext());
            // The background resource is expected to show the selected state that updateDots
            // toggles through setSelected.
            dot.setBackgroundResource(2131230820);
            binding.viewPartOption1.addView(dot, params);
        }
        // The layout is requested again after the visibility change, before the pager is moved to
        // its first real page.
        binding.viewpager.requestLayout();
        // Position 1 is the first real advert; position 0 is the copy of the last advert used for
        // looping.
        binding.viewpager.setCurrentItem(1);
        // Restarts the 8-second timer from now for the new list.
        startAutoScroll();
    }

    /**
     * 为轮播 ViewPager 设置适配器（两端各多一页用于循环）和页面切换监听。
     */
    private void setupBannerPager() {
        binding.viewpager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Two extra pages wrap the real adverts: one copy of the last before them and one
                // copy of the first after them. A null list gives 0 pages.
                return null == advertItems ? 0 : advertItems.size() + 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh image view bound to its advert, so both copy pages open
                // the same advert as the real page they mirror.
                Advert advert = advertItems.get(toRealPosition(position));
                RoundRectImageView image = new RoundRectImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bindAdvert(image, advert);
                // The view added to the container is also the returned key, which is what
                // isViewFromObject compares and destroyItem removes.
                container.addView(image, new ViewPager.LayoutParams());
                ImageLoader2.load(advert.getAdvertImg(), image);
                return image;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        binding.viewpager.addOnPageChangeListener(pageChangeListener);
    }

    // ---- 点击实现 ----

    /**
     * 广告点击回调。从 view tag 获取广告对象并执行跳转，同时记录埋点。
     */
    private void onAdvertClick(View view) {
        // The tag is set by bindAdvert, the only place this listener is attached, so it holds the
        // Advert for that view.
        Advert advert = (Advert) view.getTag();
        advert.go(view.getContext());
        // Reports the click to the server with no result callback, then logs the Chinese title to
        // analytics.
        miscApi.clickAdvert(advert.getAdvertId(), null);
        AnalyticsUtil.logEventWithPairs("advert_click", "name", advert.getTitleMulti().getZh());
    }

    /**
     * 电子书点击回调，打开电子书详情页。
     */
    private void onHeaderCourseClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the JsonObject set by CourseGridAdapter; its "edId" is passed to the e-book
        // detail route and "edSubject" is logged.
        JsonObject courseObj = (JsonObject) view.getTag();
        FlutterRouter.openFlutterPageWithArgs(view.getContext(), "/ebookDetail", "edId", courseObj.get("edId").getAsString());
        AnalyticsUtil.logEventWithPairs("course_click", "type", "oral", "course", courseObj.get("edSubject").getAsString(), "from", "home");
    }

    /**
     * 口语课程点击回调，跳转到口语课程详情页。
     */
    private void onFooterCourseClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the item set by MixedGridAdapter, which for this section is the oral course
        // list; the item's icon view is passed along to the detail screen.
        com.gartera.chiease.course.model.Course course = (com.gartera.chiease.course.model.Course) view.getTag();
        View icon = view.findViewById(R.id.icon);
        OralCourseDetailActivity.startFromCourse(view.getContext(), course, icon);
        AnalyticsUtil.logEventWithPairs("course_click", "type", "oral", "course", course.getNameMulti().getZh(), "from", "home");
    }

    /**
     * 每日一句区域点击，跳转到每日一句页面。
     */
    private void onDailySentence(View view) {
        // Opens the daily sentence screen with 0 as the second argument.
        DailySentenceActivity.launch(view.getContext(), 0);
    }

    /**
     * 直播卡片区域点击：根据当前直播卡片的 tag 判断是跳转直播列表还是直播详情。
     */
    private void onLiveCardClick(View view) {
        // The tag comes from onLiveCardLoaded and is cleared when that load fails, so a tap before
        // any successful load does nothing.
        CourseItem2 item = (CourseItem2) binding.ivForeB.getTag();
        if (null == item) {
            return;
        }
        if ("VIDEO".equals(item.getCourseType())) {
            // 视频类型跳转到直播列表
            startActivity(new Intent(getContext(), LiveListActivity.class));
        } else if ("LIVE".equals(item.getCourseType())) {
            // 直播类型跳转到直播详情页
            LiveDetailActivity.startById(getContext(), item.getCourseId());
        }
    }

    /**
     * 更多直播入口点击：跳转到直播列表页。
     */
    private void onLiveClick(View view) {
        // Always opens the list, unlike the card tap, which depends on the loaded item type.
        startActivity(new Intent(view.getContext(), LiveListActivity.class));
    }

    /**
     * 网格项点击：需要显示学习引导时先记下点击，引导返回后再执行，否则直接执行。
     */
    private void dispatchItemClick(AdapterView.OnItemClickListener listener, AdapterView<?> parent, View view, int position, long id) {
        // When the guide is launched, the click is captured with its original arguments and
        // replayed from onActivityResult; otherwise it runs at once.
        if (StudyGuideActivity.launchIfFirstRun(this)) {
            pendingClick = () -> listener.onItemClick(parent, view, position, id);
        } else {
            listener.onItemClick(parent, view, position, id);
        }
    }

    // ---- 数据更新 ----

    /**
     * 显示直播预告。直播类型显示开始时间，正在直播时播放动态图标；其它类型显示名称。
     */
    private void onLiveCardLoaded(Boolean success, CourseItem2 item) {
        // The response may arrive after the fragment is detached; getString below would fail then,
        // so the callback stops early.
        if (!isAdded()) {
            return;
        }
        // On success the item is stored as the card's tag for onLiveCardClick; an item without an
        // image keeps the current image.
        if (success && null != item) {
            binding.ivForeB.setTag(item);
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), binding.ivForeB, 2131232021);
            }
            // Only a LIVE item with a positive notice time shows the formatted start time (short
            // date and time in the default locale) inside a localized string; any other item shows
            // its localized name instead.
            if ("LIVE".equals(item.getCourseType()) && item.getNoticeTime() > 0) {
                binding.tvCenterEnd.setText(StringUtils.replacePlaceholders(getString(2131886976),
                        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(item.getNoticeTime()))));
                // playStatus 为 1 时显示动态图标
                if (1 == item.getPlayStatus()) {
                    binding.viewSwipe.setVisibility(View.VISIBLE);
                    // The animation resource is set only once and afterwards just paused or
                    // resumed, so repeated loads do not reload it.
                    if (null == binding.ivImgWhole.getMovie()) {
                        binding.ivImgWhole.setMovieResource(2131820549);
                    }
                    binding.ivImgWhole.setPaused(false);
                } else {
                    // Pausing is only attempted when an animation was set earlier; the indicator
                    // is then hidden.
                    if (null != binding.ivImgWhole.getMovie()) {
                        binding.ivImgWhole.setPaused(true);
                    }
                    binding.viewSwipe.setVisibility(View.GONE);
                }
            } else {
                binding.tvCenterEnd.setText(item.getNameMulti().getValue());
            }
        } else {
            binding.ivForeB.setTag(null);
        }
    }

    /**
     * 第二类定制课程回调：仅一门课程时显示大卡片，多于两门时只显示前两门并显示“更多”入口。
     */
    private void onSecondCoursesLoaded(Boolean success, List<Course> courses) {
        // Drops the child at index 2, beyond the section's first two children, so a card appended
        // by an earlier showSingleCourse call is not stacked again on refresh; the grid is shown
        // again for the multi-course case.
        if (null != courses) {
            if (binding.viewTopOption.getRoot().getChildCount() > 2) {
                binding.viewTopOption.getRoot().removeViewAt(2);
            }
            binding.viewTopOption.gridView.setVisibility(View.VISIBLE);
            // 只有一个课程时改为显示大卡片结构
            if (courses.size() == 1) {
                // The one-course layout is used even when success is false, as long as a list was
                // returned.
                showSingleCourse(courses.get(0));
                return;
            }
            // Example: five courses keep the first two and reveal the "more" text; exactly two
            // courses keep the grid and leave the text hidden as initViews set it.
            if (courses.size() > 2) {
                courses = courses.subList(0, 2);
                binding.viewTopOption.countText.setVisibility(View.VISIBLE);
            }
        }
        // A failed call passes null, which hides the whole section; an empty list hides it too.
        showGridSection(!success ? null : courses, binding.viewTopOption, (parent, view, position, id) -> {
            Course item = (Course) view.getTag();
            CourseDetailActivity.start(view.getContext(), item);
            AnalyticsUtil.logEventWithPairs("course_click", "type", "custom", "course", item.getNameMulti().getZh(), "from", "home");
        });
    }

    /**
     * 切换显示模式：仅一个课程时使用大卡片布局显示单个课程。
     */
    private void showSingleCourse(Course course) {
        // The card is inflated into the section root with attach enabled, so it is appended after
        // the existing children and later removed by onSecondCoursesLoaded.
        binding.viewTopOption.getRoot().setVisibility(View.VISIBLE);
        binding.viewTopOption.gridView.setVisibility(View.GONE);
        int padding = DensityUtil.dpToPx(4.0f);
        // 下面使用一个图文卡片显示内容，实现单个卡片显示
        ImageTextItemBinding card = ImageTextItemBinding.inflate(getLayoutInflater(), binding.viewTopOption.getRoot(), true);
        // Side padding is three times the 4 dp top padding, and the image height is fixed at 135
        // dp before any ratio is applied.
        card.getRoot().setPadding(padding * 3, padding, padding * 3, 0);
        card.thumbnailImage.getLayoutParams().height = DensityUtil.dpToPx(135.0f);
        // The image path is chosen by chaining emptyToDefault over the wide image, the sub image
        // and the image path; if the result is empty, a placeholder resource is shown instead.
        String imagePath = StringUtils.emptyToDefault(StringUtils.emptyToDefault(course.getWideImage(), course.getSubImage()), course.getImagePath());
        if (!TextUtils.isEmpty(imagePath)) {
            // wideImage不为空时，约束图片比例
            if (!TextUtils.isEmpty(course.getWideImage())) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) card.thumbnailImage.getLayoutParams();
                // In a ConstraintLayout ratio the "h," prefix makes the height follow the width:
                // 3126:1209 means a view 313 px wide is about 121 px high.
                layoutParams.dimensionRatio = "h,3126:1209";
            }
            ImageLoader2.load(imagePath, card.thumbnailImage, 2131231356);
        } else {
            card.thumbnailImage.setImageResource(2131231356);
        }
        // The title shows the study count as a number and the subtitle the localized course name.
        card.titleText.setText(String.valueOf(course.getStudyNum()));
        card.subtitleText.setText(course.getNameMulti().getValue());
        Runnable doYourLearn = () -> openCustomCourse(course);
        // The click goes through runGuarded, so the study guide can appear first and the course
        // opens after it returns.
        card.getRoot().setOnClickListener(v -> {
            runGuarded(doYourLearn, v);
        });
    }

    /**
     * 打开定制课程详情页并记录埋点。
     */
    private void openCustomCourse(Course course) {
        // Same destination and analytics event as the grid click in onSecondCoursesLoaded, used
        // here for the single-card layout.
        CourseDetailActivity.start(getContext(), course);
        AnalyticsUtil.logEventWithPairs("course_click", "type", "custom", "course", course.getNameMulti().getZh(), "from", "home");
    }

    /**
     * 有数据时显示网格区域并设置内容，否则隐藏该区域。
     */
    private void showGridSection(List<?> customCourses, GridBinding grid, AdapterView.OnItemClickListener itemClickListener) {
        // Null and empty lists both hide the section root; setupGrid is reached only with at least
        // one item, which its first-item type check needs.
        if (null != customCourses && !customCourses.isEmpty()) {
            grid.getRoot().setVisibility(View.VISIBLE);
            setupGrid(customCourses, grid.gridView, itemClickListener);
        } else {
            grid.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * 弹出 VIP 到期提醒或学习日报提示。
     * 延迟 2 秒显示，并确保 Activity 仍处于活跃状态。
     */
    private void showPendingDialog() {
        // The VIP expiry reminder takes precedence; the study report is chosen only when there is
        // no expiring VIP, the user's study status asks for it and it was not shown yet.
        Runnable action = null;
        // VIP 到期前的提醒弹窗
        if (MyApplication.isVip2() && MyApplication.getUser().getUserVip().isExpiring()) {
            action = this::openVipPage;
        } else if (null != MyApplication.getUser() && null != MyApplication.getUser().getStudyStatus()
                && MyApplication.getUser().getStudyStatus().isStudyReport() && !dailyReportShown) {
            action = this::showStudyReport;
        }
        if (null != action) {
            Runnable finalAction = action;
            // The action runs after 2 seconds and only if the activity still exists and is not
            // finishing.
            handler.postDelayed(() -> runIfAlive(finalAction), 2000);
        }
    }

    private void openVipPage() {
        // Passes "home" as the source to the expiry dialog.
        VipExpiringDialog.showExpiringOnce(getActivity(), "home");
    }

    private void showStudyReport() {
        // Marks the report as shown so later completions of loadUserData do not open it again.
        DailyReportDialog.showDailyReport(getContext());
        dailyReportShown = true;
    }

    /**
     * 检查 Activity 存活后再执行动作，避免在已销毁的页面上显示弹窗。
     */
    private void runIfAlive(Runnable action) {
        // Skips the action if the fragment has no activity or the activity is finishing, since a
        // dialog on it would have no valid window.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        action.run();
    }

    /**
     * 在语言按钮下方弹出语言选择菜单，选中后切换语言。
     */
    private void showLanguageMenu() {
        // The popup reports the chosen row index to switchLanguage.
        SelectionPopup selection = new SelectionPopup(getContext(), this::switchLanguage);
        ArrayList<String> entries = new ArrayList<>();
        int selectedIndex = 0;
        int idx = 0;
        for (AppLanguage lang : SwitchLanguageActivity.languages) {
            // Each row is the language code, three spaces and the display name; the index of the
            // current language is remembered so that row starts selected.
            entries.add(lang.getLanguageCode() + "   " + formatLanguageLabel(lang.getDisplayName()));
            if (lang == AppLanguage.current()) {
                selectedIndex = idx;
            }
            ++idx;
        }
        // The menu drops from the language button with an 8 dp horizontal offset and bottom-right
        // gravity.
        selection.setItems(entries).setSelectedIndex(selectedIndex).showAsDropDown(binding.tvAvatarEnd, DensityUtil.dpToPx(8.0f), 0, Gravity.BOTTOM | Gravity.RIGHT);
        // 关闭时重设右侧箭头方向
        selection.setOnDismissListener(() -> binding.tvAvatarEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131232518, 0));
        // 语言切换按钮右侧箭头向上，表示展开菜单
        binding.tvAvatarEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131232649, 0);
    }

    /**
     * 语言名称中的左括号前插入换行，使多语言名称分两行显示。
     */
    private String formatLanguageLabel(String name) {
        // Every "(" gets a line break and two full-width spaces before it, e.g. "Name (X)" becomes
        // "Name ", then on the next line an indented "(X)".
        return name.replace("(", "\n　　(");
    }

    /**
     * 切换应用语言。接收 SelectionPopup 的回调（索引），语言变化时更新设置并发送重启事件。
     */
    private void switchLanguage(Integer position) {
        // The index refers to the same languages array used to build the menu rows, so positions
        // line up.
        AppLanguage newLang = SwitchLanguageActivity.languages[position];
        // Picking the current language does nothing; a different one updates the resources' locale
        // and posts a restart event on the default EventBus.
        if (newLang != AppLanguage.current()) {
            AppLanguage.applyLocale(getResources(), newLang);
            EventBus.getDefault().post(R.id.main_activity, "event_restart");
        }
    }

    /**
     * 显示视频广告轮播，插入在定制课程区域之前。
     *
     * @param ads 广告列表
     */
    private void showAdvertBanner(List<Advert> ads) {
        // Only one carousel is kept: the previous one is released before a new one is created.
        if (null != advertCarousel) {
            advertCarousel.release();
        }
        // Passing the index of the first custom section's root makes the carousel go in the
        // container just before that section.
        int index = binding.container.indexOfChild(binding.viewTop.getRoot());
        advertCarousel = new VideoAdvertCarousel((BaseActivity) getActivity(), ads, binding.container, index, this::trackAdvertClick);
    }

    /**
     * 广告点击埋点回调，上报点击统计并记录事件。
     */
    private void trackAdvertClick(Advert advert) {
        miscApi.clickAdvert(advert.getAdvertId(), null);
        AnalyticsUtil.logEventWithPairs("advert_click", "name", advert.getTitleMulti().getZh());
    }

    /**
     * 二级广告位回调。一条广告时显示单张大图，多条时显示前两条。
     */
    private void onSecondaryLoaded(Boolean success, List<Advert> list) {
        // A failure or an empty list leaves the slots as they are, hidden unless an earlier load
        // showed them.
        if (!success || null == list || list.isEmpty()) {
            return;
        }
        // 正式 VIP 用户不显示二级广告位
        if (MyApplication.isVip2() && !MyApplication.getUser().getUserVip().isTrialVip()) {
            return;
        }
        View target;
        Advert targetAdvert;
        // One advert uses the single large image; two or more fill the two small images from the
        // first two adverts, and any further adverts are ignored.
        if (list.size() == 1) {
            binding.ivCoverImg.setVisibility(View.VISIBLE);
            ImageLoader2.load(list.get(0).getAdvertImg(), binding.ivCoverImg);
            target = binding.ivCoverImg;
            targetAdvert = list.get(0);
        } else {
            binding.viewPartOption2.setVisibility(View.VISIBLE);
            ImageLoader2.load(list.get(0).getAdvertImg(), binding.ivAvatar);
            bindAdvert(binding.ivAvatar, list.get(0));
            ImageLoader2.load(list.get(1).getAdvertImg(), binding.ivPlayIcon);
            target = binding.ivPlayIcon;
            targetAdvert = list.get(1);
        }
        // The last shown view is bound here; in the two-advert case the first view was already
        // bound above.
        bindAdvert(target, targetAdvert);
    }

    /**
     * 中部广告回调，显示第一条广告。
     */
    private void onMiddleLoaded(Boolean success, List<Advert> list) {
        // Only the first advert of the list is shown; failures and empty lists leave the slot
        // unchanged.
        if (success && null != list && !list.isEmpty()) {
            showMiddleAdvert(list.get(0));
        }
    }

    /**
     * 显示中部广告。
     */
    private void showMiddleAdvert(Advert ad) {
        // Both views are made visible before the image loads, and the image view is bound so a tap
        // opens the advert.
        binding.tvDurationStart.setVisibility(View.VISIBLE);
        binding.ivForeLarge.setVisibility(View.VISIBLE);
        ImageLoader2.load(ad.getAdvertImg(), binding.ivForeLarge);
        bindAdvert(binding.ivForeLarge, ad);
    }

    // ---- 初始化 ----

    /**
     * 为网格设置适配器、间距和点击事件。Fragment 未添加时不处理。
     */
    private void setupGrid(List<?> customCourses, GridView gridView, AdapterView.OnItemClickListener itemClickListener) {
        // Late callbacks can arrive after detach, when getLayoutInflater cannot be used, so the
        // grid is left alone.
        if (!isAdded()) {
            return;
        }
        // 首项为 JsonObject 时使用电子书适配器，否则使用课程适配器
        int space = DensityUtil.dpToPx(12.0f);
        BaseAdapter adapter;
        // The first item decides the adapter for the whole list, so a list must not mix JsonObject
        // with other types.
        if (customCourses.get(0) instanceof JsonObject) {
            adapter = new CourseGridAdapter(getLayoutInflater(), customCourses);
        } else {
            adapter = new MixedGridAdapter(getLayoutInflater(), customCourses);
        }
        gridView.setAdapter(adapter);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setPadding(space, 0, space, 0);
        // Item taps go through dispatchItemClick so the study guide can be shown first and the tap
        // replayed afterwards.
        gridView.setOnItemClickListener((parent, view, position, id) -> dispatchItemClick(itemClickListener, parent, view, position, id));
    }

    /**
     * 需要显示学习引导时先记下 runnable，引导返回后再执行，否则直接执行。
     */
    private void runGuarded(Runnable runnable, View view) {
        // Same guard as dispatchItemClick, for plain runnables; the view argument is not used.
        if (StudyGuideActivity.launchIfFirstRun(this)) {
            pendingClick = runnable;
        } else {
            runnable.run();
        }
    }

    /**
     * 初始化首页所有 View 的交互和布局。
     * 包括顶部滚动渐变、下拉刷新、点击监听及各区域的初始文本绑定。
     */
    private void initViews() {
        // The fading shadow is only set up from Lollipop on; below it the scroll listener is not
        // installed and the shadow keeps its layout state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The fade distance is twice the given dimension; the shadow reaches full opacity
            // after scrolling that far.
            final float fadeHeight = getResources().getDimension(2131165614) * 2;
            binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, i1, i2, i3, i4) -> onScrollChanged(fadeHeight, v, i1, i2, i3, i4));
            // The shadow starts transparent and gone, and is given the status bar's height.
            binding.viewLinkShadow.setAlpha(0.0f);
            binding.viewLinkShadow.setVisibility(View.GONE);
            binding.viewLinkShadow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight(this.getContext())));
        }

        // 下拉刷新
        binding.viewRefresh.setOnRefreshListener(this::onPullRefresh);
        // 使用指南入口
        binding.tvAvatarStart.setOnClickListener(this::onUseGuideClick);

        // 语言切换按钮
        binding.tvAvatarEnd.setText(AppLanguage.current().getLanguageCode());
        // Opens the language menu from this button.
        binding.tvAvatarEnd.setOnClickListener(this::onLanguageClick);

        // 俄语下缩小字号
        if (AppLanguage.current() == AppLanguage.RU) {
            // In Russian this text is set to 10 sp.
            binding.tvDescEnd.setTextSize(10.0f);
        }

        binding.ivImgRound.setOnClickListener(this::onDailySentence);
        // 启用直播缩略图跳转
        binding.ivForeB.setOnClickListener(this::onLiveCardClick);
        binding.tvDurationEnd.setOnClickListener(this::onLiveClick);

        // 第一类定制课程区域
        binding.viewTop.titleText.setText(2131886778);
        binding.viewTop.countText.setOnClickListener(v -> {
            // The "more" link opens the general course list with the section's title string; each
            // section also logs an "index_more" event with its own catalog name.
            GeneralCourseListActivity.start(v.getContext(), null, v.getContext().getString(2131886778), 4);
            AnalyticsUtil.logEventWithPairs("index_more", "catalog", "work");
        });

        // 第二类定制课程区域
        binding.viewTopOption.titleText.setText(2131887014);
        binding.viewTopOption.countText.setOnClickListener(v -> {
            GeneralCourseListActivity.start(v.getContext(), null, v.getContext().getString(2131887014), 8);
            AnalyticsUtil.logEventWithPairs("index_more", "catalog", "meet");
        });
        // The first custom section keeps its "more" text, while this one starts hidden and is
        // revealed by onSecondCoursesLoaded only when more than two courses arrive.
        binding.viewTopOption.countText.setVisibility(View.GONE);

        // 基础课程区域
        binding.viewPart1.titleText.setText(2131886781);
        binding.viewPart1.countText.setOnClickListener((v) -> {
            GeneralCourseListActivity.start(v.getContext(), "base_lession", v.getContext().getString(2131886781), 6);
            AnalyticsUtil.logEventWithPairs("index_more", "catalog", "basic");
        });

        // 口语课程区域
        binding.viewPart3.titleText.setText(2131886773);
        binding.viewPart3.countText.setOnClickListener(v -> {
            OralIndexActivity.start(v.getContext());
            AnalyticsUtil.logEventWithPairs("index_more", "catalog", "fun");
        });

        // 电子书区域
        binding.viewPartOption3.titleText.setText(2131886443);
        binding.viewPartOption3.countText.setOnClickListener(v -> {
            FlutterRouter.openFlutterPageWithArgs(v.getContext(), "/ebookHome");
            AnalyticsUtil.logEventWithPairs("index_more", "catalog", "ebook");
        });

        // 首页引导，锚定在使用指南入口上
        IndexGuideDialog.showIfNeeded(getContext(), binding.tvAvatarStart);
    }

    /**
     * 根据滚动距离调整 divider 透明度，实现顶部渐显效果。
     */
    private void onScrollChanged(float fadeHeight, NestedScrollView v, int i1, int scrollY, int i3, int i4) {
        // Example with a fade height of 100 px: scrolling 50 px gives alpha 0.5 and shows the
        // shadow, 10 px gives 0.1 and hides it, and anything from 100 px up gives 1.0.
        float fraction = Math.min(fadeHeight, scrollY) / fadeHeight;
        binding.viewLinkShadow.setAlpha(fraction);
        binding.viewLinkShadow.setVisibility(fraction > 0.2f ? View.VISIBLE : View.GONE);
    }

    /**
     * 使用指南入口点击，打开使用指南页面。
     */
    private void onUseGuideClick(View v) {
        // The guide page is opened with a title string and a relative path.
        UsingGuideActivity.start(getContext(), getString(2131887326), "/uni-chiease/index.html#/pages/app/use-guide/index?source=app");
    }

    /**
     * 语言按钮点击，弹出语言选择菜单。
     */
    private void onLanguageClick(View view) {
        showLanguageMenu();
    }

    /**
     * 加载广告：顶部宽幅广告、二级广告（非正式 VIP）、中部广告和弹窗广告。
     */
    private void loadAdvertBanners() {
        // 顶部宽广告
        loadFlags |= 2;
        // Only this request is tracked by a load flag; the other advert slots can arrive after the
        // refresh spinner has already stopped.
        miscApi.getAdvertList("appIndexTopWide", this::onTopWideLoaded);
        // Secondary adverts are requested for non-VIP and trial-VIP users only, matching the check
        // in onSecondaryLoaded.
        if (!MyApplication.isVip2() || MyApplication.getUser().getUserVip().isTrialVip()) {
            miscApi.getAdvertList("appIndexSecondary", this::onSecondaryLoaded);
        }

        // 中部广告
        miscApi.getAdvertList("appIndexMiddle", this::onMiddleLoaded);

        // 弹窗广告
        miscApi.getAdvertPopup("appIndexPopup", this::onPopupLoaded);
    }

    /**
     * 顶部宽幅广告回调，显示在轮播图中。
     */
    private void onTopWideLoaded(Boolean success, List<Advert> list) {
        // Bit 0x2 is cleared before anything else, even on failure or after detach, so the refresh
        // can still finish.
        updateLoadFlags(2);
        if (success && null != list && !list.isEmpty() && isAdded()) {
            showBanner(list);
        }
    }

    /**
     * 弹窗广告回调。获取到广告后延迟 3 秒弹出广告弹窗。
     */
    private void onPopupLoaded(Boolean success, Advert ad) {
        if (success && null != ad) {
            // The popup is shown 3 seconds later; onDestroy removes it from the handler if the
            // page closes first.
            handler.postDelayed(() -> showPopupAdvert(ad), 3000);
        }
    }

    /**
     * 显示弹窗广告。
     */
    private void showPopupAdvert(Advert ad) {
        // Whether the popup actually appears is decided inside showIfNeeded.
        AdvertPopupDialog.showIfNeeded(getActivity(), ad);
    }

    /**
     * 为 View 绑定广告数据和点击事件。
     */
    private void bindAdvert(View view, Advert ad) {
        // The tag set here is what onAdvertClick casts back, so both must use the same view.
        view.setTag(ad);
        view.setOnClickListener(this::onAdvertClick);
    }

    /**
     * 加载每日一句和直播预告。
     */
    private void loadHomeHeader() {
        // Neither request touches loadFlags, so they do not hold back the end of the refresh.
        miscApi.getDailyToday(this::onHeaderLoaded);
        miscApi.getLive(this::onLiveCardLoaded);
    }

    /**
     * 加载各课程区域数据，每个区域使用不同的 loadFlags 标记跟踪加载状态。
     */
    private void loadCourseSections() {
        // 两类定制课程
        loadFlags |= 0x10;
        // Bit 0x10 is cleared only by onFirstCoursesLoaded; the second custom request, made right
        // after, has no flag of its own.
        courseApi.getCustomCourseList("1", false, 1, 2, this::onFirstCoursesLoaded);
        courseApi.getCustomCourseList("2", false, 1, 4, this::onSecondCoursesLoaded);

        // 基础课程
        loadFlags |= 0x20;
        // Bit 0x20 is cleared by onBaseLessonLoaded.
        miscApi.listSimpleCoursesByCategory("base_lession", 1, 4, this::onBaseLessonLoaded);

        // 口语课程
        loadFlags |= 0x40;
        miscApi.getRecommendOralCourses(new JsonResultParser<List<com.gartera.chiease.course.model.Course>>() {
            @Override
            public void onSuccess(NetResponse<List<com.gartera.chiease.course.model.Course>> response) {
                // Bit 0x40 is cleared as soon as the response arrives, even if it carries an
                // error, and the section is filled only on success.
                updateLoadFlags(0x40);
                if (!response.hasError()) {
                    List<com.gartera.chiease.course.model.Course> courses = response.getData();
                    // 只取前 4 项
                    if (courses.size() > 4) {
                        // subList keeps the first four courses as a view of the response list.
                        courses = courses.subList(0, 4);
                    }
                    showGridSection(courses, binding.viewPart3, HomeFragment.this::onFooterCourseClick);
                }
            }
        });

        // 电子书
        loadFlags |= 0x80;
        // Bit 0x80 is cleared by onEbookLoaded.
        miscApi.getElecLibrary(null, this::onEbookLoaded);
    }

    private void onEbookLoaded(Boolean success, List<JsonObject> list) {
        // A failed call clears the flag but leaves the section as it was, unlike the course
        // sections, which hide on failure.
        updateLoadFlags(0x80);
        if (success) {
            showGridSection(list, binding.viewPartOption3, HomeFragment.this::onHeaderCourseClick);
        }
    }

    /**
     * 基础课程列表回调，无数据时隐藏该区域。
     */
    private void onBaseLessonLoaded(Boolean success, List<CourseDetail> courseDetails) {
        // The flag is cleared first; the list is then built even when the call failed, but it is
        // passed on only when success is true.
        updateLoadFlags(0x20);
        List<CourseItem> simpleCourses = new ArrayList<>();
        if (null != courseDetails) {
            for (CourseDetail detail : courseDetails) {
                // Each detail is shown as itself unless it carries a custom course, which takes
                // its place so the click opens the custom course page.
                CourseItem item = detail;
                // 有内嵌的定制课程时使用定制课程对象
                if (null != detail.getCustomCourse()) {
                    item = detail.getCustomCourse();
                }
                simpleCourses.add(item);
            }
        }
        // The click checks the item type: Course opens the custom course page, anything else opens
        // the composite page by course id.
        showGridSection(!success ? null : simpleCourses, binding.viewPart1, (parent, view, position, id) -> {
            CourseItem item = (CourseItem) view.getTag();
            // 根据是否为定制课程类型跳转不同的详情页
            if (item instanceof Course) {
                CourseDetailActivity.start(view.getContext(), (Course) item);
            } else {
                CompositeCourseDetailActivity.start(view.getContext(), item.getCourseId());
            }
            AnalyticsUtil.logEventWithPairs("course_click", "type", "simple", "course", item.getNameMulti().getZh(), "from", "home");
        });
    }

    /**
     * 第一类定制课程回调。成功时记录已加载状态和刷新时间。
     */
    private void onFirstCoursesLoaded(Boolean success, List<Course> customCourses) {
        // Clears bit 0x10 before showing the grid; failure hides the section.
        updateLoadFlags(0x10);
        showGridSection(!success ? null : customCourses, binding.viewTop, (parent, view, position, id) -> {
            Course course = (Course) view.getTag();
            CourseDetailActivity.start(view.getContext(), course);
            AnalyticsUtil.logEventWithPairs("course_click", "type", "custom", "course", course.getNameMulti().getZh(), "from", "home");
        });
        // Only success marks the courses as loaded and updates lastRefreshTime, so after a failure
        // the next non-full refresh reloads the sections.
        if (success) {
            coursesLoaded = true;
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 加载视频广告轮播数据。
     */
    private void loadExtraData() {
        // Called on every refresh; the result replaces the video advert carousel.
        miscApi.getPreSaleCoursePkg(this::onAdvertLoaded);
    }

    /**
     * 视频广告回调，有数据时显示视频广告轮播。
     */
    private void onAdvertLoaded(Boolean success, List<Advert> data) {
        // The carousel is built only for a non-empty list; otherwise the previous carousel stays.
        if (success && null != data && !data.isEmpty()) {
            showAdvertBanner(data);
        }
    }

    /**
     * 加载用户相关数据（VIP 信息和学习状态）。
     * 两个请求共享一个 pendingRequests 计数器，都完成后才弹窗。
     */
    private void loadUserData() {
        // Bit 0x1 is cleared when pendingRequests drops to 0 inside one of the two callbacks
        // below, or at once when neither request is sent.
        loadFlags |= 0x1;
        // Each request sent adds one to pendingRequests; the VIP request needs a logged-in user
        // and the study request only needs a user object.
        if (MyApplication.isLoggedIn()) {
            ++pendingRequests;
            miscApi.getVipData(this::onUserVipLoaded).setSilent(true);
        }
        // 学习状态
        if (MyApplication.getUser() != null) {
            // The study status is written to the user only while a user still exists when the
            // response arrives; a successful response also updates lastRefreshTime.
            ++pendingRequests;
            miscApi.getStudyData(new JsonResultParser<StudyStatus>() {
                @Override
                public void onSuccess(NetResponse<StudyStatus> response) {
                    if (!response.hasError()) {
                        if (MyApplication.getUser() != null) {
                            MyApplication.getUser().setStudyStatus(response.getData());
                            EventBus.getDefault().post("event_user_update");
                        }
                        lastRefreshTime = System.currentTimeMillis();
                    }
                    // The count goes down even on an error, so the bit is still cleared and the
                    // pending dialog check still runs once both callbacks have arrived.
                    --pendingRequests;
                    if (pendingRequests == 0) {
                        needsRefresh = false;
                        updateLoadFlags(0x1);
                        // 显示 VIP 提醒或学习报告
                        showPendingDialog();
                    }
                }
            }).setSilent(true);
        }
        // When no request was sent, nothing will call back, so bit 0x1 is cleared here directly.
        if (pendingRequests == 0) {
            updateLoadFlags(0x1);
        }
    }

    /**
     * 用户 VIP 状态查询回调。成功则更新内存和持久化中的用户数据。
     * 与 loadUserData 共用 pendingRequests 计数器。
     */
    private void onUserVipLoaded(Boolean success, VipInfo vipInfo) {
        // Success with a user updates the in-memory user, saves it to preferences and posts
        // "event_user_update".
        if (success && null != vipInfo && null != MyApplication.getUser()) {
            MyApplication.getUser().setUserVip(vipInfo);
            PrefsUtil.setUserInfo(getContext(), MyApplication.getUser());
            EventBus.getDefault().post("event_user_update");
            // 正式 VIP 用户隐藏二级广告位
            if (MyApplication.isVip2() && !MyApplication.getUser().getUserVip().isTrialVip()) {
                // For full VIP users the secondary advert images stop loading and both slots are
                // hidden, in case they were shown before the VIP status arrived.
                ImageLoader2.cancel(binding.ivCoverImg);
                ImageLoader2.cancel(binding.ivAvatar);
                ImageLoader2.cancel(binding.ivPlayIcon);
                binding.ivCoverImg.setVisibility(View.GONE);
                binding.viewPartOption2.setVisibility(View.GONE);
            }
        }
        // Decremented whatever the outcome; at zero, needsRefresh is cleared, bit 0x1 is cleared
        // and showPendingDialog runs.
        --pendingRequests;
        if (pendingRequests == 0) {
            needsRefresh = false;
            updateLoadFlags(0x1);
            showPendingDialog();
        }
    }

    /**
     * 每日一句数据回调，显示图片和标签。
     */
    private void onHeaderLoaded(Boolean success, VideoClip videoClip) {
        // The image and the label are each updated only when the response has a non-empty value
        // for them, so a partial answer keeps the old one.
        if (success && null != videoClip) {
            if (!TextUtils.isEmpty(videoClip.getImagePath())) {
                ImageLoader2.load(videoClip.getImagePath(), binding.ivImgRound, 2131231979);
            }
            if (!TextUtils.isEmpty(videoClip.getLabel())) {
                binding.tvCenterStart.setText(videoClip.getLabel());
            }
        }
    }

    /**
     * 更新待加载标志。由各数据接口的回调调用，用于追踪所有数据加载请求是否已完成。
     * 当所有请求的 flag 全部被清除（loadFlags == 0）时，停止下拉刷新动画。
     */
    protected void updateLoadFlags(int flags) {
        // XOR flips the given bits. Example: after a full refresh loadFlags is 0xF3 (0x1, 0x2,
        // 0x10, 0x20, 0x40, 0x80); when the basic course callback passes 0x20 it becomes 0xD3, and
        // the spinner stops only once every bit is clear.
        this.loadFlags ^= flags;
        if (loadFlags == 0) {
            binding.viewRefresh.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is returned without being attached to the container.
        binding = SwipePagerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    // ---- 生命周期 ----

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The API clients and the handler must exist before initViews and refreshHome, since both
        // use them.
        miscApi = new MiscServerApi(getActivity());
        courseApi = new CourseApi(getActivity());
        handler = new Handler();
        // Views are wired before the first load, so callbacks find their listeners in place.
        initViews();
        // The first load is full: users, adverts, header, course sections and the video carousel.
        refreshHome(true);
    }

    /**
     * 处理下拉刷新触发。
     */
    private void onPullRefresh() {
        // Pull-to-refresh asks for a partial reload; the course sections come back too only while
        // coursesLoaded is false.
        refreshHome(false);
    }

    /**
     * 刷新首页数据。始终加载用户数据和视频广告；
     * full 为 true 或课程尚未加载成功时，再加载广告、每日一句/直播和课程区域。
     * 如果当前已有加载请求正在执行则跳过本次刷新。
     */
    private void refreshHome(boolean full) {
        // Any bit still set means an earlier refresh is in progress, so this call is dropped;
        // onResume and events can rely on that rather than queueing work.
        if (loadFlags != 0) {
            return;
        }
        // The spinner is turned on before the requests; updateLoadFlags turns it off when the
        // tracked ones are done.
        binding.viewRefresh.setRefreshing(true);
        loadUserData();
        loadExtraData();
        if (full || !coursesLoaded) {
            loadAdvertBanners();
            loadHomeHeader();
            loadCourseSections();
        }
    }

    /**
     * 引导页返回后执行被推迟的点击操作。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 replays a stored click, 200 ms later.
        if (requestCode == 10001 && null != pendingClick) {
            handler.postDelayed(this::runPendingClick, 200);
        }
    }

    /**
     * 执行被推迟的点击操作 pendingClick。
     */
    private void runPendingClick() {
        // The runnable is cleared after running so the same click is not replayed again.
        pendingClick.run();
        pendingClick = null;
    }

    /**
     * 页面可见性变化时控制轮播：隐藏时暂停轮播，显示时恢复。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the carousel timer and showing starts a fresh 8-second wait.
        if (hidden) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }
    }

    /**
     * 生命周期 onResume：可见时启动轮播，并检查是否需要刷新。
     * 如 needsRefresh 为 true 或超过 1 分钟未刷新，重新拉取首页数据。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads when an event asked for it or the last success was more than 60000 ms ago; right
        // after onActivityCreated the full load usually still holds loadFlags, so this call
        // returns early.
        if (needsRefresh || System.currentTimeMillis() - lastRefreshTime > 60000) {
            refreshHome(false);
        }
        // Auto-scroll is restarted on every resume; startAutoScroll removes any queued task first,
        // so there is at most one.
        startAutoScroll();
    }

    /**
     * 生命周期 onPause：不可见时停止轮播，在 onResume 时恢复。
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    /**
     * 生命周期 onDestroy：释放视频广告轮播并清理所有 Handler 的待执行消息
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The carousel is released before the handler is cleared.
        if (null != advertCarousel) {
            advertCarousel.release();
        }
        // Clears every queued runnable: auto-scroll, pause resets, delayed dialogs, the popup
        // advert and a pending click replay.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * EventBus 订阅：接收全局事件。
     * 登录 / 购买成功：重新加载首页数据；
     * 课程更新、打卡更新、测评完成：标记需要刷新；
     * 日报已显示：不再弹出学习日报。
     */
    @Subscriber
    protected void onEvent(String name) {
        // A login or purchase reloads everything at once while the fragment is attached; otherwise
        // the reload waits for onResume through needsRefresh.
        if ("event_user_login".equals(name) || "event_purchase_success".equals(name)) {
            if (isAdded()) {
                refreshHome(true);
            } else {
                needsRefresh = true;
            }
        }
        if ("event_spec_course_update".equals(name) || "event_punch_update".equals(name)
                || "event_evaluate_finish".equals(name)) {
            // These events only mark the page stale; the next onResume reloads it.
            needsRefresh = true;
        }
        if ("event_daily_report_shown".equals(name)) {
            // Keeps showPendingDialog from opening the study report again after another screen
            // showed it.
            dailyReportShown = true;
        }
    }

    /**
     * 课程网格的数据适配器。
     * 支持两种数据类型：
     * 1. CourseItem 类型：显示图片、学习人数、名称，定制课程有期数时显示 Vol. 标签
     * 2. Integer[] 类型：[文字资源 ID, 图片资源 ID]
     * 通过 tag 存储数据。
     */
    protected static class MixedGridAdapter extends BaseAdapter {

        /**
         * Either CourseItem objects or Integer arrays of two resource ids; the list is kept as
         * given.
         */
        private final List<?> items;

        /**
         * The fragment's inflater, used for every new grid cell.
         */
        private final LayoutInflater inflater;

        /**
         * 构造课程网格适配器。
         *
         * @param items 数据列表，可以是 CourseItem 或 Integer[]
         */
        public MixedGridAdapter(LayoutInflater inflater, List<?> items) {
            // Any mix of these types is handled per item in getView.
            this.inflater = inflater;
            this.items = items;
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable ids; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageTextItemBinding binding;
            if (null != view) {
                // A recycled cell keeps its binding under the tagkey id, because the plain tag is
                // overwritten with the item each time.
                binding = (ImageTextItemBinding) view.getTag(R.id.tagkey);
            } else {
                binding = ImageTextItemBinding.inflate(inflater, parent, false);
                binding.getRoot().setTag(R.id.tagkey, binding);
            }
            Object item = items.get(position);
            if (item instanceof CourseItem) {
                CourseItem course = (CourseItem) item;
                // Portrait courses get a 36:49 width-to-height ratio, with the height following
                // the width.
                if (course instanceof PortraitCourse) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.thumbnailImage.getLayoutParams();
                    layoutParams.dimensionRatio = "h,36:49";
                }
                String imagePath;
                // 定制课程优先使用 subImage，取不到时用 imagePath 备选
                if (course instanceof Course) {
                    imagePath = ((Course) course).getSubImage();
                } else {
                    imagePath = course.getImagePath();
                }
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = course.getImagePath();
                }
                // With no path at all the image is not loaded.
                if (!TextUtils.isEmpty(imagePath)) {
                    ImageLoader2.load(imagePath, binding.thumbnailImage);
                }
                binding.titleText.setText(String.valueOf(course.getStudyNum()));
                binding.subtitleText.setText(course.getNameMulti().getValue());
                // 定制课程有期数时显示 Vol. 标签
                if (course instanceof Course) {
                    // Only a volume above 0 makes the price text visible with "Vol." and the
                    // number, e.g. "Vol.3".
                    int vol = ((Course) course).getVolume();
                    if (vol > 0) {
                        binding.priceText.setVisibility(View.VISIBLE);
                        binding.priceText.setText("Vol." + vol);
                    }
                }
            } else {
                // 按资源 ID 设置文本和图片
                Integer[] resources = (Integer[]) item;
                // Index 0 is a string resource for the subtitle and index 1 a drawable for the
                // image.
                binding.subtitleText.setText(resources[0]);
                binding.thumbnailImage.setImageResource(resources[1]);
                // 隐藏学习人数
                binding.titleText.setVisibility(View.GONE);
            }
            binding.getRoot().setBackground(null);
            // The item becomes the root's plain tag, which the click handlers read back through
            // view.getTag().
            binding.getRoot().setTag(item);
            // A layout pass for the subtitle is requested again 100 ms later.
            binding.subtitleText.postDelayed(binding.subtitleText::requestLayout, 100);
            return binding.getRoot();
        }
    }

    /**
     * 电子书（JsonObject）网格的数据适配器，显示封面、标题和价格。
     */
    protected static class CourseGridAdapter extends BaseAdapter {

        /**
         * The list is cast unchecked in the constructor; setupGrid picks this adapter only when
         * the first item is a JsonObject.
         */
        private final List<JsonObject> items;

        /**
         * Inflater for new cells, as in MixedGridAdapter.
         */
        private final LayoutInflater inflater;

        /**
         * 构造电子书适配器。
         *
         * @param items 电子书列表，类型为 JsonObject
         */
        public CourseGridAdapter(LayoutInflater inflater, List<?> items) {
            this.inflater = inflater;
            // The cast itself checks nothing; a non-JsonObject item fails only when getView reads
            // it.
            this.items = (List<JsonObject>) items;
        }

        @Override
        public JsonObject getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            // No stable ids; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageWithTextsBinding binding;
            if (null != view) {
                // Recycled cells carry their binding under the tagkey id, as in MixedGridAdapter.
                binding = (ImageWithTextsBinding) view.getTag(R.id.tagkey);
            } else {
                binding = ImageWithTextsBinding.inflate(inflater, parent, false);
                binding.getRoot().setTag(R.id.tagkey, binding);
            }
            JsonObject course = items.get(position);
            // Reads the "cover", "edSubject" and "priceCny" fields of the JSON item.
            ImageLoader2.load(course.get("cover").getAsString(), binding.icon);
            binding.subtitle.setText(course.get("edSubject").getAsString());
            // The price passes through a float into string concatenation: 19.9 shows as "¥19.9"
            // and 20 as "¥20.0".
            binding.title.setText("¥"+course.get("priceCny").getAsFloat());
            binding.getRoot().setBackground(null);
            // The JsonObject is stored as the plain tag for onHeaderCourseClick.
            binding.getRoot().setTag(course);
            // Same delayed 100 ms layout request on the subtitle as in MixedGridAdapter.
            binding.subtitle.postDelayed(binding.subtitle::requestLayout, 100);
            return binding.getRoot();
        }
    }
}
