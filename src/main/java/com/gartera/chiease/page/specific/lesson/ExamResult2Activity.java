/*
 * Shows the result page for a failed test and lists the weak abilities as colored rows. onCreate
 * reads the Lesson2 extra, then bindWeakPoints asks it for weak points with threshold 70 and
 * inflates one row per ability into the container. One button retakes the same lesson in mode 1.
 * The other posts a review event when CourseUnitActivity.active is set, and otherwise opens the
 * default course catalog.
 */
package com.gartera.chiease.page.specific.lesson;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.course.CourseCatalogActivity;
import com.gartera.chiease.page.specific.course.CourseUnitActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.RoundedTopShape;
import com.gartera.chiease.view.TopBar;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 测试成绩不佳时的结果页，列出薄弱能力
 */
public class ExamResult2Activity extends BaseActivity {

    /**
     * Indexed in step with ScoredLesson.ABILITIES by ability number minus one, so ability numbers
     * start at 1 and this array has colors for five of them.
     */
    private static final int[] weakPointColors = new int[]{0xFFFFB441, 0xFFFF6666, 0xFF2DD2DE, 0xFF63D554, 0xFF4BA6FE};

    @BindView(R.id.topbar)
    private TopBar topBar;
    @BindView(R.id.score)
    private TextView scoreView;
    @BindView(R.id.container_layout)
    private LinearLayout containerLayout;

    private Lesson2 result;

    @OnViewClick(R.id.go)
    private void clickStart(){
        finish();
        // Mode 1 reopens the lesson as a plain test run: LessonActivity hides its coin bar and
        // gives its question controller type 2.
        LessonActivity.startLesson(this, result.getLessonId(), 1);
    }

    @OnViewClick(R.id.next)
    private void clickReview(){
        finish();
        // When the flag is set, the event hands review over to the unit page; otherwise the
        // catalog opens as the fallback.
        if (CourseUnitActivity.active) {
            EventBus.getDefault().post("event_spec_review");
        }else {
            Course category = AppConstants.defaultCategory;
            if (null != category) {
                CourseCatalogActivity.start(this, category.getCourseId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        result = (Lesson2) getIntent().getSerializableExtra("param_data");
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_exam_result_2);

        topBar.getDefaultLeftView().setImageResource(R.drawable.arrow_left_white);
        bindWeakPoints();
    }

    private void bindWeakPoints() {
        scoreView.setText(String.valueOf(result.getScore()));

        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBar.setCenterText(R.string.test_result1);
        // Each returned value is a 1-based ability number; for example, 3 maps to ABILITIES[2] and
        // the third color.
        List<Integer> abilities = result.getWeakPoints(70);
        for (int i : abilities){
            addWeakPointView(ScoredLesson.ABILITIES[i-1],weakPointColors[i-1]);
        }
    }

    private void addWeakPointView(int resId, int color) {
        // Inflated with attachToRoot false so the layout params come from containerLayout; the row
        // is added explicitly afterwards.
        View view = LayoutInflater.from(this).inflate(R.layout.item_weak_point, containerLayout, false);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(resId);
        textView.setTextColor(color);

        // The row background is drawn in the same color as its text.
        view.findViewById(R.id.bg).setBackground(new ShapeDrawable(new RoundedTopShape(0.5f, color)));
        containerLayout.addView(view);
    }
}
