/*
 * Shows an oral course: a header with course info and an optional intro video played by the
 * inherited player, then a list of lessons that open the lesson screen. loadCourse fetches the
 * course, by composite plan or by mode, and stores it in course and in
 * AppConstants.currentOralCourse. bindCourse and the adapter then draw it, and EventBus updates
 * and onResume trigger reloads. While the video plays, onProgressTick submits watch progress once
 * it passes 81% of the length, and an accepted result may award coins that showCoinReward
 * animates. handler2 carries the delayed scroll and shake work.
 */
package com.gartera.chiease.page.oral;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.binding.HeaderListBinding;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.model.CourseItem;
import com.gartera.chiease.page.oral.lesson.OralLessonDetailActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.videocourse.BaseVideoPlayerActivity;
import com.gartera.chiease.page.videocourse.SuggestionActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OralCourseDetailActivity extends BaseVideoPlayerActivity {

    /**
     * Runs the delayed scroll to the target lesson and the row lookup after layout; onDestroy
     * removes its pending callbacks.
     */
    private final Handler handler2 = new Handler();
    private OralCourseApi courseApi;
    private HeaderListBinding pageBinding;
    private OralChapterAdapter lessonAdapter;
    /**
     * Set when a course-update event arrives while the activity is not resumed; onResume consumes
     * it and reloads.
     */
    private boolean pendingReload;
    /**
     * Latest course from the server; it stays null until the first successful load.
     */
    private Course course;
    private LinearLayoutManager layoutManager;
    private String mode;

    public static void startFromCourse(Context context, Course course, View view) {
        start(context, course.getCourseId(), view);
    }

    public static void start(Context context, String courseId, View v) {
        Intent intent = createIntent(context, courseId);
        context.startActivity(intent);
    }

    /**
     * Extras written after createIntent replace its defaults, so this launch carries mode
     * composite plus the plan id that loadCourse sends along with the course id.
     */
    public static void startComposite(Context context, String planId, String courseId) {
        Intent intent = createIntent(context, courseId);
        intent.putExtra("param_value", planId);
        intent.putExtra("param_mode", "composite");
        context.startActivity(intent);
    }

    /**
     * param_target names a lesson id; after the course loads, selectTargetLesson scrolls to that
     * lesson and shakes its row.
     */
    public static void startFromChapter(Context context, CourseChapter chapter) {
        Intent intent = createIntent(context, chapter.getCourseId());
        intent.putExtra("param_target", chapter.getChapterId());
        context.startActivity(intent);
    }

    public static void startPlan(Context context, String courseId) {
        Intent intent = createIntent(context, courseId);
        intent.putExtra("param_mode", "plan");
        context.startActivity(intent);
    }

    /**
     * Every launcher goes through here, so param_id is always the course id and the mode is oral
     * unless the caller overwrites it. FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
     * existing instance of this screen.
     */
    public static Intent createIntent(Context context, String courseId) {
        Intent intent = new Intent(context, OralCourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_mode", "oral");
        return intent;
    }

    @Override
    protected void loadContent() {
        // The included footer layout is assigned to the inherited binding field, and showVideo
        // later makes that footer visible.
        pageBinding = HeaderListBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());
        binding = pageBinding.footerInclude;
    }

    @Override
    protected boolean supportsCaptions() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pageBinding.topBar.setSettingsIcon();

        pageBinding.recyclerList.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        lessonAdapter = new OralChapterAdapter(this);
        lessonAdapter.setOnItemClickListener(this::onLessonItemClick);
        pageBinding.recyclerList.setAdapter(lessonAdapter);
        // One 10 dp layout params object is shared by the header and footer spacers; the header
        // adds one to getHeaderCount, which the click and scroll code subtract or add.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(10.0F));
        View view = new View(this);
        view.setLayoutParams(layoutParams);
        pageBinding.recyclerList.addHeaderView(view);

        view = new View(this);
        view.setLayoutParams(layoutParams);
        pageBinding.recyclerList.addFooterView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before loadCourse, which sends its request through it.
        courseApi = new OralCourseApi(this);

        loadCourse();
    }

    private void onLessonItemClick(View view, int position, int type, Object[] extra) {
        // Adapter positions include the spacer header, so with one header row a click at position
        // 3 plays lesson 2.
        playLesson(position - pageBinding.recyclerList.getHeaderCount());
    }

    /**
     * Runs after every successful load but acts once per target, because the extra is removed and
     * later reloads find no target. An id that matches no lesson does nothing.
     */
    private void selectTargetLesson() {
        String target = getIntent().getStringExtra("param_target");
        if (target == null) return;
        getIntent().removeExtra("param_target");

        for (int i = 0; i < course.getLessons().size(); i++) {
            if (course.getLessons().get(i).getLessonId().equals(target)) {
                int finalI = i;
                // finalI copies the loop index because a lambda can only capture effectively final
                // locals; the scroll runs 200 ms after the items were handed to the adapter.
                handler2.postDelayed(() -> scrollToLesson(finalI), 200);
                break;
            }
        }
    }

    /**
     * A playing intro video is toggled through its play button first. For a non-VIP user only
     * index 0 opens; any later index shows the renewal dialog and returns without touching
     * statuses.
     */
    private void playLesson(int index) {
        if (player != null && player.isPlaying()) {
            clickPlay(pageBinding.footerInclude.playButton);
        }
        Lesson lesson = course.getLessons().get(index);

        if (index > 0 && !MyApplication.isVip2()) {
            VipExpiringDialog.showVipRenew(this, "oral");
            return;
        }

        // Any other lesson that reports isProgressing is set to 2 and redrawn before the chosen
        // lesson gets 1, so only the chosen one keeps status 1 among those.
        for (int i = 0; i < course.getLessons().size(); i++) {
            Lesson other = course.getLessons().get(i);
            if (i != index && other.isProgressing()) {
                other.setStatus(2);
                lessonAdapter.notifyItemChanged(i);
            }
        }
        lesson.setStatus(1);
        lessonAdapter.notifyItemChanged(index);
        OralLessonDetailActivity.startWithLesson(this, lesson);
        // After opening the lesson, the course is posted under event_add_my_course for its
        // subscribers.
        EventBus.getDefault().post(new CourseItem(course), "event_add_my_course");
    }

    @Subscriber
    private void onEvent(String event) {
        // The reload runs at once only while resumed; otherwise the flag defers it to onResume.
        if ("event_oral_course_update".equals(event) || "event_oral_course_next".equals(event)) {
            if (isResumed()) {
                loadCourse();
            } else {
                pendingReload = true;
            }
        }
    }

    /**
     * When the last response arrived; loadCourse ignores calls made within 2000 ms of it.
     */
    private long lastLoadTime;
    private boolean loading;
    /**
     * 0 before any submission, 1 while the request runs, 2 once the result is back; nothing resets
     * it to 0, so progress is submitted at most once per activity instance.
     */
    private int submitState;

    private void loadCourse() {
        // The call is dropped while a request runs or within 2 seconds of the last response: a
        // response at 10 000 ms blocks calls until 12 000 ms, so an event at 11 500 ms reloads
        // nothing.
        if (loading) return;
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastLoadTime < 2000) return;
        loading = true;
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();

        JsonResultParser<Course> responseParser = new JsonResultParser<Course>() {
            @Override
            public void onResponse(NetResponse<Course> response) {
                loading = false;
                lastLoadTime = System.currentTimeMillis();
                loadingDialog.dismiss();
                // On an error or empty data the dialog is dismissed and the course already shown
                // stays as it was.
                if (response.hasError() || response.getData() == null) {
                    return;
                }

                // bindCourse rewrites each lesson's status before setItems hands the lessons to
                // the adapter that draws those statuses; the shared AppConstants copy is cleared
                // in onDestroy.
                AppConstants.currentOralCourse = course = response.getData();
                bindCourse();
                lessonAdapter.setItems(course.getLessons());

                selectTargetLesson();
            }
        };

        String id = getIntent().getStringExtra("param_id");
        mode = getIntent().getStringExtra("param_mode");

        // Composite launches load through the plan id in param_value; every other mode, oral by
        // default or plan, is passed to getOralCourseDetail.
        if ("composite".equals(mode)) {
            String planId = getIntent().getStringExtra("param_value");
            courseApi.getSimpleCourseContent(planId, id, responseParser);
        } else {
            courseApi.getOralCourseDetail(id, mode, responseParser);
        }
    }

    private void scrollToLesson(int position) {
        shakeLessonAt(position);
    }

    private void shakeLessonAt(int position) {
        // The argument is a lesson index, so the header count is added to get the adapter
        // position.
        int index = position + pageBinding.recyclerList.getHeaderCount();
        layoutManager.scrollToPosition(index);

        // The row is looked up after the layout that the scroll request triggers.
        handler2.post(() -> {
            View itemView = layoutManager.findViewByPosition(index);
            // A row that is still not laid out is skipped without animation.
            if (itemView != null) {
                // Keyframes 0, 6, 0, -6, 0 px over 200 ms, played 6 times in all, shake the row
                // sideways for about 1.2 seconds and leave it where it started.
                ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationX", 0f, 6f, 0f, -6f, 0f)
                        .setDuration(200);
                animator.setRepeatCount(5);
                animator.start();
            }
        });
    }

    private void showVideo() {
        VideoLesson video = course.getVideo();
        pageBinding.footerInclude.getRoot().setVisibility(View.VISIBLE);
        // A VIP-only video is never loaded for a non-VIP user: the bottom container covers it and
        // an advert is fetched instead.
        if (video.isForVip() && !MyApplication.isVip2()) {
            pageBinding.containerBottom.setVisibility(View.VISIBLE);
            // consume clicks on the overlay
            pageBinding.containerBottom.setOnClickListener(v -> {
            });
            new MiscServerApi(this, true).getAdvertOne("appIndexSecondary", this::showAdvert);
        } else {
            // setupPlayer runs only while no player exists, so reloads after an update event keep
            // the current playback.
            if (player == null) {
                setupPlayer(video.getVideoPath(), video.getCaptionMulti());
            }
        }
    }

    private void showAdvert(Boolean yes, Advert advert) {
        // The advert image and its click handler are set only when the request succeeded and
        // returned an advert.
        if (yes && advert != null) {
            ImageLoader2.load(advert.getAdvertImg(), pageBinding.imageHeader);
            pageBinding.imageHeader.setOnClickListener(v -> onAdvertClick(advert, v));
        }
    }

    private void onAdvertClick(Advert advert, View v) {
        // Opens the advert's target, reports the click to the server with no callback, and logs
        // the Chinese title as the analytics name.
        advert.go(v.getContext());
        new MiscServerApi(this, true).clickAdvert(advert.getAdvertId(), null);
        AnalyticsUtil.logEventWithPairs("advert_click", "name", advert.getTitleMulti().getZh());
    }

    @OnViewClick(R.id.btnSubmit)
    private void clickSuggest() {
        // Feedback is filed under videocourse with the video's course id.
        SuggestionActivity.start(this, "videocourse", course.getVideo().getCourseId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared current-course reference is released together with this screen.
        AppConstants.currentOralCourse = null;
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads when an existing instance is reached by a new launch.
        loadCourse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReload) {
            pendingReload = false;
            loadCourse();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Progress is sent only when the screen is leaving for good and some video was watched;
        // onPunchResult then skips the coin animation because isFinishing is true.
        if (isFinishing()) {
            if (watchedMillis > 0) {
                submitProgress();
            }
        }
    }

    private void bindCourse() {
        // With an intro video, the round cover is hidden and the avatar image gets a full-width
        // 108 dp box constrained below the title container; without a video only the cover image
        // loads.
        if (course.getVideo() != null) {
            showVideo();
            pageBinding.roundImage.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(108.0F));
            params.topToBottom = R.id.containerTitle;
            pageBinding.imageAvatar.setLayoutParams(params);
        } else {
            ImageLoader2.load(course.getImagePath(), pageBinding.roundImage, R.drawable.bg_round_a);
        }
        pageBinding.textFive.setText(course.getName());
        // Shows the schedule as finished over total chapters, such as 3/12.
        pageBinding.textThree.setText(getString(R.string.course_schedule) + ": " + course.getFinishChapter() + "/" + course.getChapterNum());
        pageBinding.textTwo.setText(course.getDegreeName(this));
        pageBinding.textFour.setText(String.valueOf(course.getStudyNum()));

        List<Lesson> lessons = course.getLessons();
        if (lessons != null && !lessons.isEmpty()) {
            // For non-VIP users every lesson after the first gets status 0; otherwise a lesson
            // reporting isCurrent gets 1 and the rest get 2.
            for (int i = 0; i < lessons.size(); i++) {
                Lesson lesson = lessons.get(i);
                if (!MyApplication.isVip2() && i > 0) {
                    lesson.setStatus(0);
                } else {
                    lesson.setStatus(lesson.isCurrent() ? 1 : 2);
                }
            }
        }
    }

    @Override
    protected void onProgressTick() {
        // Fires once the watched time reaches 81% of the duration and the video is not finished
        // yet: for a 100 000 ms video that is 81 000 ms. submitState stops repeated ticks from
        // sending again.
        if (!course.getVideo().isFinished() && watchedMillis >= duration * 0.81) {
            submitProgress();
        }
    }

    private void submitProgress() {
        if (submitState != 0) return;

        submitState = 1;
        new CourseApi2(this, true)
                .submitVideoResult(course.getVideo().getCourseId(), watchedMillis, this::onPunchResult);
    }

    private void onPunchResult(Boolean yes, Integer coin) {
        // Coins are shown, and the punch and course updates are posted, only when the server
        // accepts and grants coins; marking the video finished stops onProgressTick from
        // submitting.
        submitState = 2;
        if (yes && coin > 0) {
            course.getVideo().setFinished();
            if (!isFinishing()) showCoinReward();
            EventBus.getDefault().post("event_punch_update");
            EventBus.getDefault().post("event_spec_course_update");
        }
    }

    private void showCoinReward() {
        // The awarded coin count is copied into the user's coin field before the +N label floats
        // up.
        course.getVideo().setUserCoin(course.getVideo().getCoin());
        pageBinding.containerLeft.setVisibility(View.VISIBLE);
        pageBinding.textOne.setText("+ " + course.getVideo().getCoin());
        // The label rises 100 dp, converted to pixels, over one second and speeds up with factor
        // 3.
        int translateY = -DensityUtil.dpToPx(100.0F);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(1000L);
        animator.setInterpolator(new AccelerateInterpolator(3));
        animator.addUpdateListener(a -> updateCoinFloat(translateY, a));
        animator.start();
    }

    private void updateCoinFloat(int translateY, ValueAnimator a) {
        float n = (float) a.getAnimatedValue();
        pageBinding.containerLeft.setTranslationY(translateY * n);
        // Opacity falls with the square of progress: at n = 0.5 the label has risen 50 dp and
        // alpha is 0.75, and at n = 1 it is 100 dp up and fully transparent.
        float ti = 1 - n * n;
        pageBinding.containerLeft.setAlpha(ti);
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen) {
        // Only the top bar hides in fullscreen.
        int vis = fullscreen? View.GONE : View.VISIBLE;
        pageBinding.topBar.setVisibility(vis);
    }
}
