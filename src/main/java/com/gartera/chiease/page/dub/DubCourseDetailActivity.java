/*
 * Fetches one course by id through DubCourseApi while a progress dialog is showing, then fills the
 * header views and hands the lessons to a two-column DubLessonAdapter grid. A lesson tap opens
 * DubLessonDetailActivity unless the course is locked, and asks for login at any position after
 * the first. A new intent or an "event_dub_course_update" event triggers a reload. The event
 * reloads at once while the page is resumed, or else it is deferred to the next onResume through
 * pendingRefresh. A response that carries an error or no data closes the screen.
 */
package com.gartera.chiease.page.dub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.core.view.ViewCompat;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.DubCourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.binding.ListScreenBinding;
import com.gartera.chiease.course.Course;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.model.CourseItem;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.lesson.DubLessonDetailActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.BitmapLoadTask;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Shows one dub course and its lessons in a two-column grid. The course id comes from the
 * "param_id" extra. course stays null until the first successful load, and
 * AppConstants.currentDubCourse holds it while this screen lives.
 */
public class DubCourseDetailActivity extends BaseActivity {
    private ListScreenBinding binding;
    private Course course;
    private DubCourseApi api;
    private DubLessonAdapter adapter;
    private boolean pendingRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = ListScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        api = new DubCourseApi(this);
        initViews();
        loadCourse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared course when this screen is destroyed, so anything that reads
        // AppConstants.currentDubCourse afterwards sees null.
        AppConstants.currentDubCourse = null;
    }

    private void initViews() {
        binding.list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new DubLessonAdapter(this);
        adapter.setOnItemClickListener((v, pos, type, data) -> onItemClick(v, pos, type, data));
        binding.list.setAdapter(adapter);

        final int spacePx = DensityUtil.dpToPx(12f);
        binding.list.addItemDecoration(new GridSpacingItemDecoration(spacePx));
    }

    private void onItemClick(View v, int pos, int type, Object[] data) {
        // Lessons reach the adapter only in bindCourse, after course has been set, so course is
        // not null by the time a tap arrives.
        if(course.isLock()) {
            // 锁定课程
            return;
        }
        // Position 0 opens without login. With nobody logged in, a tap at position 2 shows the
        // login prompt instead of opening the lesson.
        if(pos > 0 && !MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(this);
        } else {
            DubLessonDetailActivity.launch(this, adapter.getItem(pos));
            // The course is posted under "event_add_my_course" each time a lesson opens, including
            // repeat taps on the same course.
            EventBus.getDefault().post(new CourseItem(course), "event_add_my_course");
        }
    }

    private void loadCourse() {
        final String courseId = getIntent().getStringExtra("param_id");
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        api.getCourseDetail(courseId, new JsonResultParser<Course>() {
            @Override
            public void onSuccess(NetResponse<Course> response) {
                if(dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // An error and a null body are handled the same way: the screen finishes and never
                // shows an empty detail page.
                if(!response.hasError() && response.getData() != null) {
                    course = response.getData();
                    AppConstants.currentDubCourse = course;
                    bindCourse();
                } else {
                    finish();
                }
            }
        });
    }

    private void bindCourse() {
        ImageLoader2.load(course.getImagePath(), binding.cover, R.drawable.default_dub_detail);
        if(!TextUtils.isEmpty(course.getImagePath())) {
            // A second load of the same image goes into binding.icon through BitmapLoadTask. It is
            // skipped when the path is null or empty.
            new BitmapLoadTask(binding.icon, 30f, 50f).execute(course.getImagePath());
        }
        binding.timeText.setText(course.getName());
        binding.subtitleText.setText(course.getIntro());
        binding.statusText.setText(StringUtils.replacePlaceholders(getString(R.string.chapter_text), course.getChapterNum()));
        binding.countText.setText(StringUtils.replacePlaceholders(getString(R.string.study_format), course.getStudyNum()));
        binding.titleText.setVisibility(View.GONE);
        if(course.isLock()) {
            binding.priceText.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.unlock_to_study));
            // priceStart marks the start of " ($". The ImageSpan below covers priceStart+2 to
            // priceStart+3, which is the "$" character, so the coin drawable is drawn in its
            // place. For price 30 the appended text reads " ($30)", and on screen it shows the
            // coin instead of "$".
            int priceStart = builder.length();
            builder.append(" ($");
            Drawable drawable = getResources().getDrawable(R.drawable.coin_24);
            // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set
            // here to the intrinsic size, which leaves the icon unscaled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(imageSpan, priceStart + 2, priceStart + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(String.valueOf(course.getPrice())).append(")");
            // Only the span from priceStart to the end shrinks to 75%, so the unlock text keeps
            // full size.
            builder.setSpan(new RelativeSizeSpan(0.75f), priceStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.priceText.setText(builder, TextView.BufferType.SPANNABLE);
            if(course.getLessons() != null) {
                for(Lesson lesson : course.getLessons()) {
                    // Every lesson of a locked course is marked locked before the list is handed
                    // to the adapter.
                    lesson.setLocked();
                }
            }
        } else {
            binding.priceText.setVisibility(View.GONE);
        }
        adapter.setItems(course.getLessons());
    }

    public static void start(Context c, Course item, View view) {
        // Passes on only the course id, and the detail screen then fetches the full course itself.
        startWithId(c, item.getCourseId(), view);
    }

    public static void startWithId(Context c, String courseId, View view) {
        Intent intent = createIntent(c, courseId);
        // A shared-element transition is used only when a view is given and the context is an
        // Activity. The transition name is read from that view, such as the cover image a list
        // card passes.
        if(view != null && c instanceof Activity) {
            ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) c, view, ViewCompat.getTransitionName(view));
            ContextCompat.startActivity(c, intent, option.toBundle());
        } else {
            c.startActivity(intent);
        }
    }

    public static Intent createIntent(Context c, String courseId) {
        Intent intent = new Intent(c, DubCourseDetailActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance. When that
        // instance receives the intent in onNewIntent, it loads the new id.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        return intent;
    }

    @OnViewClick(R.id.unlock_btn)
    private void clickUnlock() {
        // The same source tag, "dub_detail", goes to both the unlock screen and the analytics
        // event.
        CourseUnlockActivity.start(this, course, "dub_detail");
        AnalyticsUtil.logEventWithPairs("fun_course_detail_unlock_click", "from", "dub_detail");
    }

    @Subscriber
    private void onEvent(String action) {
        if("event_dub_course_update".equals(action)) {
            // When the page is not resumed, any number of update events collapse into one deferred
            // reload in onResume.
            if(isPageResumed()) {
                loadCourse();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before loadCourse because loadCourse reads "param_id" from
        // getIntent(). Without it, the old id would be loaded again.
        setIntent(intent);
        loadCourse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pendingRefresh) {
            pendingRefresh = false;
            loadCourse();
        }
    }
}
