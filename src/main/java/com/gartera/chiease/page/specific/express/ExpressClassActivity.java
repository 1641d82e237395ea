/*
 * Shows a class's detail header and loads the parts of its extension course through the inherited
 * list page. The first loadData call fetches the class by the id from the intent, fills the header
 * in bindClassInfo, then requests the extension course's lesson detail alongside its parts. Later
 * calls only request the parts again. The loaded extension course is also published as
 * AppConstants.defaultCategory, which is cleared when the class has none.
 */
package com.gartera.chiease.page.specific.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.OrderDetailBinding;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.interact.InteractLiveActivity;
import com.gartera.chiease.page.interact.ReplayListActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import app.res.image.loader.ImageLoader2;

import java.text.DateFormat;

@SuppressLint("SetTextI18n")
public class ExpressClassActivity extends MeetDetailActivity {

    private String classId;
    private CourseInfo courseInfo;
    private OrderDetailBinding orderBinding;
    private Course extendCourse;

    @Override
    protected View createHeaderView() {
        orderBinding = OrderDetailBinding.inflate(getLayoutInflater(), recyclerView, false);
        return orderBinding.getRoot();
    }

    /**
     * The progress dialog is handed to the loaders; only the branch with no further request
     * dismisses it here.
     */
    @Override
    protected void loadData() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        if (courseInfo == null) {
            api.getClassDetail(classId, (success, courseInfo) -> onCourseInfoLoaded(dialog, success, courseInfo));
        } else if (!TextUtils.isEmpty(courseInfo.getExtendCourse())) {
            requestParts(courseInfo.getExtendCourse(), dialog);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * The lesson detail and the parts are requested together, neither waiting for the other. With
     * no extension course, the dialog is closed, the global default category is reset and the name
     * and count rows are hidden.
     */
    private void loadExtendCourse(ActivityProgressDialog dialog) {
        if (!TextUtils.isEmpty(courseInfo.getExtendCourse())) {
            api.getLessonDetail(courseInfo.getExtendCourse(), (success, course) -> onExtendCourseLoaded(success, course));
            requestParts(courseInfo.getExtendCourse(), dialog);
        } else {
            dialog.dismiss();
            AppConstants.defaultCategory = null;
            showExtendName(null);
            orderBinding.countView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed or empty lesson response leaves the name row and the global category as they were.
     */
    private void onExtendCourseLoaded(Boolean success, Course course) {
        if (!success || course == null) {
            return;
        }
        extendCourse = course;
        AppConstants.defaultCategory = course;
        showExtendName(course.getLabel().getValue());
    }

    /**
     * An empty name hides the detail text and the view just before it. Otherwise the name goes
     * through ellipsizeWithSuffix with a limit of 40 and a … suffix.
     */
    private void showExtendName(String name) {
        if (TextUtils.isEmpty(name)) {
            orderBinding.detailView.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(orderBinding.detailView).setVisibility(View.GONE);
            return;
        }
        orderBinding.detailView.setText(StringUtils.ellipsizeWithSuffix(name, 40, "…"));
    }

    private void onCourseInfoLoaded(ActivityProgressDialog dialog, Boolean success, CourseInfo courseInfo) {
        // A failed load closes the page, since the header has nothing to show.
        if (!success || courseInfo == null) {
            finish();
            return;
        }
        this.courseInfo = courseInfo;
        bindClassInfo();
        loadExtendCourse(dialog);
    }

    private void bindClassInfo() {
        // The sub image is preferred, with the main image path as fallback when it is empty.
        String imagePath = StringUtils.emptyToDefault(courseInfo.getSubImage(), courseInfo.getImagePath());
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader2.load(imagePath, orderBinding.avatar);
        }
        orderBinding.actionView.setText(courseInfo.getNameMulti().getValue());
        orderBinding.statusView.setText(StringUtils.replacePlaceholders(getString(R.string.order_class_num), courseInfo.getClassHour()));
        String intro = courseInfo.getIntroMulti().getValue();
        // Without an intro, the intro views and the view after timeView are hidden; otherwise the
        // intro is shown as expandable text in dateView and timeView.
        if (TextUtils.isEmpty(intro)) {
            orderBinding.priceView.setVisibility(View.GONE);
            orderBinding.dateView.setVisibility(View.GONE);
            orderBinding.timeView.setVisibility(View.GONE);
            ViewUtils.getNextSibling(orderBinding.timeView).setVisibility(View.GONE);
        } else {
            setExpandableText(intro, orderBinding.dateView, orderBinding.timeView);
        }
        // Live state 1 puts the formatted begin time on the second status line and shows the live
        // entry; other states use the second state text and hide that entry.
        int liveState = courseInfo.getLiveState();
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        String[] stateText = courseInfo.getStateText(this, format);
        orderBinding.remarkView.setText(stateText[0] + "\n" + (liveState == 1 ?
                format.format(courseInfo.getBeginTime()) : stateText[1]));
        if (liveState == 1) {
            orderBinding.nameView.setVisibility(View.VISIBLE);
            orderBinding.nameView.setOnClickListener(this::onLiveClick);
        } else {
            orderBinding.nameView.setVisibility(View.GONE);
        }
        // The replay entry appears only when the class has at least one review.
        if (courseInfo.getReviewNum() > 0) {
            orderBinding.tagView.setVisibility(View.VISIBLE);
            orderBinding.tagView.setOnClickListener(this::onReviewClick);
        } else {
            orderBinding.tagView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The class id comes from the param_id extra written by createIntent.
        classId = getIntent().getStringExtra("param_id");
        TopBar topBar = findViewById(R.id.top_bar);
        topBar.setCenterText(R.string.order_class_title);
    }

    private void onLiveClick(View view) {
        InteractLiveActivity.launch(this, courseInfo);
    }

    private void onReviewClick(View view) {
        ReplayListActivity.start(this, courseInfo);
    }

    /**
     * Passes only the class id, so the page fetches the detail again when it loads.
     */
    public static void launch(Context context, CourseInfo courseInfo) {
        context.startActivity(createIntent(context, courseInfo.getClassId()));
    }

    public static Intent createIntent(Context context, String classId) {
        Intent intent = new Intent(context, ExpressClassActivity.class);
        intent.putExtra("param_id", classId);
        return intent;
    }
}
