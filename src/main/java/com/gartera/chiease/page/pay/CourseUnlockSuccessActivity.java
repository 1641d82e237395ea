/*
 * A confirmation screen shown after a course is unlocked. start puts the item in "param_data", and
 * onCreate reads it back before showTitle fills the title with the course name. The start button
 * closes this screen and opens the detail page that matches the item's concrete class.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.binding.ActivityCourseUnlockSuccessBinding;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.specific.course.CourseUnitActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

public class CourseUnlockSuccessActivity extends BaseActivity {
    private CourseItem course;
    private ActivityCourseUnlockSuccessBinding binding;

    private void showTitle() {
        // Fills the string resource's placeholder with the course's localized name.
        this.binding.titleText.setText(StringUtils.replacePlaceholders(getString(2131887853), this.course.getNameMulti().getValue()));
    }

    public static void start(Context context, CourseItem courseItem) {
        Intent intent = new Intent(context, CourseUnlockSuccessActivity.class);
        intent.putExtra("param_data", courseItem);
        context.startActivity(intent);
    }

    @OnViewClick(2131363179)
    private void clickStart() {
        // The screen finishes before dispatching, so an item of none of the four checked classes
        // simply closes the page.
        finish();
        CourseItem courseItem = this.course;
        // The course2 Course check comes first, ahead of the other Course classes.
        if (courseItem instanceof Course) {
            CourseUnitActivity.open(this, (Course) courseItem);
            return;
        }
        if (courseItem instanceof com.gartera.chiease.course.model.Course) {
            OralCourseDetailActivity.startFromCourse(this, (com.gartera.chiease.course.model.Course) courseItem, null);
        } else if (courseItem instanceof com.gartera.chiease.course.Course) {
            DubCourseDetailActivity.start(this, (com.gartera.chiease.course.Course) courseItem, null);
        } else if (courseItem instanceof VideoLesson) {
            // Video lessons are opened by course id alone, not by passing the item.
            VideoCourseDetailActivity.startCourse(this, courseItem.getCourseId(), null, null);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.course = (CourseItem) getIntent().getSerializableExtra("param_data");
        ActivityCourseUnlockSuccessBinding inflate = ActivityCourseUnlockSuccessBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        showTitle();
    }
}
