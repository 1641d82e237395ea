/*
 * Shows one video lesson with its player, like and coin counters, detail texts and a horizontal
 * strip of other lessons, and moves on to the next lesson. The int "param_mode" extra (0 to 4)
 * picks which repository call loads the lesson, which sections are shown and how item and next
 * clicks relaunch this activity. onCreate reads the extras, loadCourse fetches the lesson,
 * onCourseLoaded binds it and may fetch the lesson list. Progress is submitted at most once: at
 * 81% watched, or when the page finishes with some watch time. Each static starter posts
 * "event_new_video_open" before launching, and a subscribed instance finishes on that event.
 */
package com.gartera.chiease.page.videocourse;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.OrderPanelBinding;
import com.gartera.chiease.binding.RoundImageItemBinding3;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.specific.trial.CompositeTestActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("SetTextI18n")
public class VideoCourseDetailActivity extends BaseVideoPlayerActivity {

    /**
     * Null until onCourseLoaded succeeds; most handlers dereference it, so they rely on the lesson
     * having loaded.
     */
    private VideoLesson course;
    private OrderPanelBinding pageBinding;
    /**
     * Comes from the "param_data" extra, or from the category request when no list was passed; it
     * still contains the current lesson, which only the adapter copy drops.
     */
    private List<? extends CourseItem> courseList;
    private CourseApi2 repository;
    /**
     * Read from "param_value". In modes 2 and 3 that extra holds the next lesson id worked out by
     * buildListIntent, not a category, and onCourseLoaded uses it as such.
     */
    private String categoryCode;
    private CourseAdapter adapter;
    /**
     * Stops a second category request from starting while one is still pending.
     */
    private boolean loadingList;
    /**
     * 0 means not sent, 1 means the request is pending and 2 means a reply came back;
     * submitProgress only acts at 0, so one instance sends at most once.
     */
    private int progressState;
    // value of the "param_mode" extra
    private int mode;
    /**
     * Remembers that the test entry was shown, so onFullscreenChanged can bring it back after
     * fullscreen hides it.
     */
    private boolean hasQuestions;

    /**
     * value runs from 0 to 1: the footer moves by distance*value and fades as 1 - value². At 0.5
     * it has moved -50dp of -100dp with alpha 0.75.
     */
    private void applyAnimationFrame(int distance, ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        pageBinding.footerLayout.setTranslationY(distance * value);
        pageBinding.footerLayout.setAlpha(1 - value * value);
    }

    /**
     * A locked item only opens the renewal dialog for non-VIP users; VIP users tapping it get
     * nothing. Unlocked items relaunch in the current mode, and modes 3 and 4 do nothing here.
     */
    private void onCourseItemClick(View view, int position, int x, Object[] array) {
        CourseItem item = adapter.getItem(position);
        if (item.isLock()) {
            if (!MyApplication.isVip2()) {
                VipExpiringDialog.showVipRenew(this, "video");
            }
        } else {
            if (mode == 0) {
                startCourse(this, item.getCourseId(), categoryCode, courseList);
                return;
            }
            if (mode == 1) {
                startSeriesCourse(this, item.getCourseId(), getIntent().getStringExtra("param_id2"));
            } else if (mode == 2) {
                startCourseWithTarget(this, getIntent().getStringExtra("param_target"), item.getCourseId(), courseList);
            }
        }
    }

    /**
     * The state becomes 2 even on failure, so a failed submission is not retried. Only success
     * with a positive coin count marks the lesson finished and posts the update events. The reward
     * animation is skipped when the page is finishing, as on the onStop path.
     */
    private void onProgressSubmitted(Boolean success, Integer coin) {
        progressState = 2;
        if (success && coin > 0) {
            course.setFinished();
            if (!isFinishing()) {
                showCoinReward();
            }
            // 更新签到记录
            EventBus.getDefault().post("event_punch_update");
            EventBus.getDefault().post("event_spec_course_update");
        }
    }

    /**
     * Mode 1 loads a live review, 4 loads by id, 3 loads simple content for "param_target", and 0
     * and 2 load the video detail. The dialog's cancel listener closes the page if the user backs
     * out while loading.
     */
    private void loadCourse() {
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.setOnCancelListener(dialog -> onLoadingCancelled(dialog));
        loadingDialog.show();
        String id = getIntent().getStringExtra("param_id");
        PairAction<Boolean, VideoLesson> action = (success, item) -> onCourseLoaded(success, item);
        if (mode == 1) {
            repository.getLiveReviewDetail(id, action);
        } else if (mode == 4) {
            repository.getCourseById(id, action);
        } else if (mode == 3) {
            String target = getIntent().getStringExtra("param_target");
            repository.getSimpleCourseContent(target, id, action);
        } else {
            String target = getIntent().getStringExtra("param_target");
            repository.getVideoCourseDetail(target, id, action);
        }
        // In mode 0 the list can load alongside the lesson when a category came in the intent;
        // otherwise onCourseLoaded starts it later.
        if (mode == 0) {
            loadCourseList();
        }
    }

    private void loadCourseList() {
        // Requests page 1 with 20 items, only if no list was passed and a category is known;
        // "param_id2" is passed along as given.
        if (!loadingList && (courseList == null || courseList.isEmpty()) && !TextUtils.isEmpty(categoryCode)) {
            loadingList = true;
            repository.getVideoCoursesByCategory(categoryCode, getIntent().getStringExtra("param_id2"), 1, 20, (success, list) -> onCourseListLoaded(success, (List<? extends VideoLesson>) list));
        }
    }

    /**
     * Works on a copy, so courseList keeps the current lesson for clickNext lookups and for
     * passing on. The null check on course covers a list that arrives before the lesson;
     * bindCourseData then calls this again.
     */
    private void removeCurrentFromList() {
        if (course != null && (courseList != null && !courseList.isEmpty())) {
            List<CourseItem> tempList = new ArrayList<>(courseList);
            tempList.remove(course);
            adapter.setItems(tempList);
        }
    }

    /**
     * Shows "earned/total", for example "0/5" and then "5/5" after a reward. The coin icon is only
     * switched on once the earned amount is positive and is never switched back.
     */
    private void updateCoinView() {
        pageBinding.nameText.setText(course.getUserCoin() + "/" + course.getCoin());
        if (course.getUserCoin() > 0) {
            pageBinding.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coin_cz, 0, 0, 0);
        }
    }

    /**
     * Sets earned to the full amount, shows "+ 5" for a 5-coin lesson, then slides the footer
     * 100dp up and fades it over one second with a strong accelerate curve. The footer stays
     * VISIBLE at alpha 0 afterwards.
     */
    private void showCoinReward() {
        course.setUserCoin(course.getCoin());
        updateCoinView();
        pageBinding.footerLayout.setVisibility(View.VISIBLE);
        pageBinding.phoneText.setText("+ " + course.getCoin());
        final int distance = -DensityUtil.dpToPx(100.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1000L);
        animator.setInterpolator(new AccelerateInterpolator(3));
        animator.addUpdateListener(animation -> applyAnimationFrame(distance, animation));
        animator.start();
    }

    /**
     * Mode 1 uses a fixed title string; mode 2 puts the point text in the content slot. The suit
     * and point sections are filled only outside modes 2 and 3, the test entry only in mode 3 with
     * questions, and the lesson strip only in modes 0 to 2.
     */
    private void bindCourseData() {
        pageBinding.topBar.setCenterText(mode == 1 ? getString(R.string.t_001417) : course.getNameMulti().getValue());
        pageBinding.codeText.setText(course.getNameMulti().getValue());
        pageBinding.dateText.setText(String.valueOf(course.getStudyNum()));
        pageBinding.countText.setText(String.valueOf(course.getLikeNum()));
        setTextOrHide((mode == 2 ? course.getPointMulti() : course.getContentMulti()).getValue(), pageBinding.addressText);
        if (mode != 2 && mode != 3) {
            setTextOrHide(course.getSuitMulti().getValue(), pageBinding.remarkText);
            setTextOrHide(course.getPointMulti().getValue(), pageBinding.statusText);
        }
        if (mode == 3 && course.getQuestionNum() > 0) {
            hasQuestions = true;
            pageBinding.innerLayout.setVisibility(View.VISIBLE);
        }
        updateLikeView();
        updateCoinView();
        setupPlayer(course.getVideoPath(), course.getCaptionMulti());
        if (mode == 0 || mode == 1 || mode == 2) {
            pageBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            adapter = new CourseAdapter(this);
            adapter.setOnItemClickListener((view, position, x, array) -> onCourseItemClick(view, position, x, array));
            pageBinding.recyclerView.setAdapter(adapter);
            removeCurrentFromList();
            // Strip spacing: for three items the left offsets are 13, 16 and 16dp, and the last
            // item also gets 13dp on the right.
            pageBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // 间距
                final int edgeSpacing = DensityUtil.dpToPx(13.0f);
                final int itemSpacing = DensityUtil.dpToPx(16.0f);

                @Override
                public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                    int count = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    rect.left = count == 0 ? edgeSpacing : itemSpacing;
                    if (count == adapter.getItemCount() - 1) {
                        rect.right = edgeSpacing;
                    }
                }
            });
        }
    }

    /**
     * An empty value hides both the field and its preceding sibling, which acts as its label. A
     * non-empty value only sets the text and does not make a hidden view visible again.
     */
    private void setTextOrHide(String value, TextView textView) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(textView).setVisibility(View.GONE);
        } else {
            textView.setText(value);
        }
    }

    /**
     * A liked lesson shows a red count and the selected icon; otherwise it shows a grey count and
     * the normal icon.
     */
    private void updateLikeView() {
        pageBinding.countText.setText(String.valueOf(course.getLikeNum()));
        pageBinding.countText.setTextColor(course.isLiked() ? 0xFFF66262 : 0xFF999999);
        pageBinding.countText.setCompoundDrawablesWithIntrinsicBounds(0,
                course.isLiked() ? R.drawable.ic_book_like_sel : R.drawable.ic_book_like_nor, 0, 0);
    }

    /**
     * No mode extra is set, so the new page runs in mode 0. The event is posted first so an
     * existing detail page finishes itself.
     */
    public static void startCourse(Context context, String courseId, String coding, List<? extends CourseItem> courseList) {
        EventBus.getDefault().post("event_new_video_open");
        context.startActivity(buildCourseIntent(context, courseId, coding, courseList));
    }

    /**
     * Launches in mode 2; buildListIntent posts the close event and works out the next lesson id.
     */
    public static void startCourseWithTarget(Context context, String target, String courseId, List<? extends CourseItem> courseList) {
        Intent intent = buildListIntent(context, courseId, courseList);
        intent.putExtra("param_target", target);
        context.startActivity(intent);
    }

    /**
     * Overrides the mode 2 written by buildListIntent with mode 3, the question-lesson mode.
     */
    public static void startQuestionCourse(Context context, String target, String courseId, List<? extends CourseItem> courseList) {
        Intent intent = buildListIntent(context, courseId, courseList);
        intent.putExtra("param_target", target);
        intent.putExtra("param_mode", 3);
        context.startActivity(intent);
    }

    /**
     * Mode 4: only the lesson id is passed, with no list or category.
     */
    public static void startCourseById(Context context, String courseId) {
        EventBus.getDefault().post("event_new_video_open");
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_mode", 4);
        context.startActivity(intent);
    }

    /**
     * Mode 1; the series id goes in "param_id2" only when it is non-empty, and the lesson list is
     * then fetched by category.
     */
    public static void startSeriesCourse(Context context, String courseId, String seriesId) {
        EventBus.getDefault().post("event_new_video_open");
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_mode", 1);
        if (!TextUtils.isEmpty(seriesId)) {
            intent.putExtra("param_id2", seriesId);
        }
        context.startActivity(intent);
    }

    /**
     * A "recommend" coding sends neither category nor list, so the page takes the category from
     * the loaded lesson. The list is copied into an ArrayList so it can travel as a Serializable
     * extra.
     */
    public static Intent buildCourseIntent(Context context, String courseId, String coding, List<? extends CourseItem> list) {
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        if (!TextUtils.isEmpty(coding) && !"recommend".equals(coding)) {
            intent.putExtra("param_value", coding);
        }
        if (list != null && !"recommend".equals(coding)) {
            intent.putExtra("param_data", new ArrayList<CourseItem>(list));
        }
        return intent;
    }

    /**
     * Finds courseId in the list and stores the following item's id as "param_value". With the
     * list [a, b, c], b gives c, while c or an id not in the list gives nothing.
     */
    private static Intent buildListIntent(Context context, String courseId, List<? extends CourseItem> courseList) {
        EventBus.getDefault().post("event_new_video_open");
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_mode", 2);
        if (courseList != null) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseId.equals(courseList.get(i).getCourseId())) {
                    if (i + 1 < courseList.size()) {
                        // 下一课（索引）
                        intent.putExtra("param_value", courseList.get(i + 1).getCourseId());
                    }
                    break;
                }
            }
            intent.putExtra("param_data", new ArrayList<CourseItem>(courseList));
        }
        return intent;
    }

    /**
     * Sends the watched milliseconds held by the base player together with the lesson id.
     */
    private void submitProgress() {
        if (progressState != 0) {
            return;
        }
        progressState = 1;
        repository.submitVideoResult(course.getCourseId(), watchedMillis, (success, coin) -> onProgressSubmitted(success, coin));
    }

    /**
     * The base class's caption hook is answered with course.hasNextCourse(), so the lesson must
     * already be loaded.
     */
    @Override
    protected boolean supportsCaptions() {
        return course.hasNextCourse();
    }

    /**
     * Threshold is 81% of duration: for a 100000 ms video, submission starts once watchedMillis
     * reaches 81000, unless the lesson is already finished.
     */
    @Override
    protected void onProgressTick() {
        if (!course.isFinished() && watchedMillis >= ((double) duration) * 0.81d) {
            submitProgress();
        }
    }

    /**
     * Points the base class's binding field at the included state layout, so shared player code
     * uses this page's views.
     */
    @Override
    protected void loadContent() {
        pageBinding = OrderPanelBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());
        binding = pageBinding.stateInclude;
    }

    /**
     * Mode 3 hides containerLayout's children from the last one back and stops at addressText,
     * which keeps it and everything before it. The return also ends the method, which is fine
     * because nothing follows.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        super.initViews();
        if (mode == 4) {
            pageBinding.timeText.setVisibility(View.GONE);
            pageBinding.recyclerView.setVisibility(View.GONE);
        } else if (mode == 2) {
            pageBinding.priceText.setText(R.string.t_001917);
            pageBinding.moneyText.setVisibility(View.GONE);
            pageBinding.remarkText.setVisibility(View.GONE);
            pageBinding.typeText.setVisibility(View.GONE);
            pageBinding.statusText.setVisibility(View.GONE);
        } else if (mode == 3) {
            for (int i = pageBinding.containerLayout.getChildCount() - 1; i >= 0; i--) {
                View childView = pageBinding.containerLayout.getChildAt(i);
                if (childView == pageBinding.addressText) {
                    return;
                }
                pageBinding.containerLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A locked next lesson found in the list starts the unlock flow (CourseItem2) or the renewal
     * dialog (VideoLesson) instead of navigating. Modes 0 and 1 also require login and VIP. The
     * current page finishes before the next one starts in the same mode.
     */
    @OnViewClick(R.id.nextLayout)
    @Override
    protected void clickNext() {
        if (TextUtils.isEmpty(course.getNextCourseId())) {
            return;
        }
        if (courseList != null && !courseList.isEmpty()) {
            for (CourseItem m : courseList) {
                if (course.getNextCourseId().equals(m.getCourseId())) {
                    if (m instanceof CourseItem2) {
                        CourseItem2 unlockItem = (CourseItem2) m;
                        if (!unlockItem.isAvailable()) {
                            unlockItem.unlock(unlockItem.getCategoryCode(), "video", this, null);
                            return;
                        }
                    } else if ((m instanceof VideoLesson) && ((VideoLesson) m).isLocked()) {
                        VipExpiringDialog.showVipRenew(this, "video");
                        return;
                    }
                    break;
                }
            }
        }
        if (mode == 0 || mode == 1) {
            if (!MyApplication.isLoggedIn()) {
                LoginPromptDialog.showDefault(this);
                return;
            } else if (!MyApplication.isVip2()) {
                VipExpiringDialog.showVipRenew(this, "video");
                return;
            }
        }
        finish();
        if (mode == 1) {
            startSeriesCourse(this, course.getNextCourseId(), getIntent().getStringExtra("param_id2"));
            return;
        }
        if (mode == 2) {
            startCourseWithTarget(this, getIntent().getStringExtra("param_target"), course.getNextCourseId(), courseList);
        } else if (mode == 3) {
            startQuestionCourse(this, getIntent().getStringExtra("param_target"), course.getNextCourseId(), courseList);
        } else if (mode == 4) {
            startCourseById(this, course.getNextCourseId());
        } else {
            startCourse(this, course.getNextCourseId(), categoryCode, courseList);
        }
    }

    /**
     * Updates the flag and count locally first; the request passes no callback, so its result is
     * never applied back.
     */
    @OnViewClick(R.id.likeView)
    private void clickLike() {
        boolean isLiked = !course.isLiked();
        course.setLiked(isLiked);
        course.setLikeNum(course.getLikeNum() + (isLiked ? 1 : -1));
        updateLikeView();
        repository.likeVideoCourse(course.getCourseId(), isLiked, null);
    }

    @OnViewClick(R.id.suggestLayout)
    private void clickSuggest() {
        SuggestionActivity.start(this, "videocourse", course.getCourseId());
    }

    /**
     * Only mode 3 shows this entry; it opens the test with the lesson's zip path, or shows a toast
     * when there are no questions.
     */
    @OnViewClick(R.id.innerLayout)
    private void clickTest() {
        if (mode == 3) {
            if (course.getQuestionNum() > 0) {
                CompositeTestActivity.startVideo(this, getIntent().getStringExtra("param_target"), course.getCourseId(), course.getZipPath());
            } else {
                showToastRes(R.string.t_001877);
            }
        }
    }

    /**
     * A newly opened video, a login or a purchase closes this page, so the next page load reflects
     * the new state.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_new_video_open".equals(event) || "event_user_login".equals(event) || "event_purchase_success".equals(event)) {
            finish();
        }
    }

    /**
     * Mode, category and list are read before super.onCreate, so they are already set for any
     * overridden hook the base class calls from there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("param_mode", 0);
        categoryCode = getIntent().getStringExtra("param_value");
        courseList = (ArrayList<CourseItem>) getIntent().getSerializableExtra("param_data");
        super.onCreate(savedInstanceState);
        repository = new CourseApi2(this);
        loadCourse();
        CoinTipDialog.showOnce(this);
    }

    /**
     * Cancelling a dialog that is still open also fires onLoadingCancelled, which calls finish
     * again on a page that is already closing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * On final stop any positive watch time is submitted, even below the 81% threshold;
     * submitProgress still keeps it to one send.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (watchedMillis > 0) {
                submitProgress();
            }
        }
    }

    /**
     * Fullscreen hides the top bar, divider and test entry; leaving it shows the test entry again
     * only when hasQuestions is set.
     */
    @Override
    protected void onFullscreenChanged(boolean activated) {
        pageBinding.topBar.setVisibility(activated ? View.GONE : View.VISIBLE);
        pageBinding.innerLayout.setVisibility(hasQuestions && !activated ? View.VISIBLE : View.GONE);
        pageBinding.lineView.setVisibility(activated ? View.GONE : View.VISIBLE);
    }

    private void onLoadingCancelled(DialogInterface dialog) {
        finish();
    }

    /**
     * Failure or a null lesson closes the page. In modes 2 and 3 the next id is replaced with the
     * one derived from the list. Modes 0 and 1 without a category take it from the lesson and then
     * load the list.
     */
    private void onCourseLoaded(Boolean flag, VideoLesson item) {
        loadingDialog.dismiss();
        if (!flag || item == null) {
            finish();
        } else {
            course = item;
            if (mode == 2 || mode == 3) {
                course.setNextCourseId(categoryCode);
            }
            bindCourseData();
            if ((mode == 0 || mode == 1) && TextUtils.isEmpty(categoryCode)) {
                categoryCode = item.getCategoryCode();
                loadCourseList();
            }
        }
    }

    /**
     * In mode 1 every item gets status 0 and free "N" before it is stored; an empty or failed
     * result keeps the previous list.
     */
    private void onCourseListLoaded(Boolean flag, List<? extends VideoLesson> list) {
        loadingList = false;
        if (!flag || list == null || list.isEmpty()) {
            return;
        }
        if (mode == 1) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStatus(0);
                list.get(i).setFree("N");
            }
        }
        courseList = list;
        removeCurrentFromList();
    }

    /**
     * The image is loaded only when the item has a path, and the lock icon follows isLock().
     */
    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseItem> {

        RoundImageItemBinding3 itemBinding;

        CourseViewHolder(LayoutInflater inflater, ViewGroup group, ItemListAdapter.ItemClickListener clickListener) {
            super(RoundImageItemBinding3.inflate(inflater, group, false), clickListener);
            itemBinding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, CourseItem item) {
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), itemBinding.avatar);
            }
            itemBinding.label.setText(item.getNameMulti().getValue());
            if (item.isLock()) {
                itemBinding.icon.setVisibility(View.VISIBLE);
            } else {
                itemBinding.icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every row uses CourseViewHolder and the adapter's shared click listener, whatever the view
     * type.
     */
    private static class CourseAdapter extends ItemListAdapter<CourseItem> {

        CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int index) {
            return new CourseViewHolder(inflater, group, itemClickListener);
        }
    }
}
