/*
 * Entry screen shown before a wrong-question practice, in one of two modes chosen by param_mode.
 * startForSpec passes a course level and unit, startForBook passes a book CoursePart, and both
 * pass the count of wrong questions under param_id. initViews reads the mode, stores the unit or
 * book part, builds the title, and shows the count, enabling start only when that count is above
 * zero. clickStart then closes this screen and opens the practice screen for the same mode, using
 * the unit or book part that initViews stored, so it depends on initViews having run.
 */
package com.gartera.chiease.page.specific.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.Unit;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.book.BookWrongQuestionPracticeActivity;

public class WrongQuestionEntranceActivity extends BaseActivity {

    @BindView(R.id.collection_title)
    private TextView titleView;
    @BindView(R.id.collection_number)
    private TextView numberView;
    @BindView(R.id.start)
    private TextView startView;

    private void initViews() {
        // When the mode extra is missing this falls back to spec mode, which then needs both the
        // level and unit extras or the title lines fail on null.
        mode = getIntent().getIntExtra("param_mode", MODE_SPEC);
        if (mode == MODE_SPEC) {
            CourseLevel level = (CourseLevel) getIntent().getSerializableExtra("param_data");
            unit = (Unit) getIntent().getSerializableExtra("param_value");
            // Spec titles join the level and unit titles with a middle dot, for example "Level 2 ·
            // Unit 5".
            titleView.setText(level.getTitle() + " · " + unit.getTitle());
        } else {
            bookUnit = (CoursePart) getIntent().getSerializableExtra("param_data");
            // Book titles come from the part's localized name object instead of a plain title.
            titleView.setText(bookUnit.getNameMulti().getValue());
        }
        // A missing count reads as 0, which leaves the start button as the layout defines it.
        int number = getIntent().getIntExtra("param_id", 0);
        numberView.setText(StringUtils.replacePlaceholders(getString(R.string.wrong_collection_number), number));
        // Nothing here disables the button, so with zero wrong questions its enabled state comes
        // only from the layout.
        if (number > 0) {
            startView.setEnabled(true);
            // setElevation exists only from Lollipop (API 21), so older devices skip the raised
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startView.setElevation(DensityUtil.dpToPx(4.0f));
            }
        }
    }

    public static void startForBook(Context context, CoursePart bookUnit, int wrongCount) {
        Intent intent = new Intent(context, WrongQuestionEntranceActivity.class);
        intent.putExtra("param_data", bookUnit);
        intent.putExtra("param_id", wrongCount);
        intent.putExtra("param_mode", MODE_BOOK);
        context.startActivity(intent);
    }

    public static void startForSpec(Context context, CourseLevel level, Unit unit, int wrongCount) {
        Intent intent = new Intent(context, WrongQuestionEntranceActivity.class);
        intent.putExtra("param_data", level);
        intent.putExtra("param_value", unit);
        intent.putExtra("param_id", wrongCount);
        intent.putExtra("param_mode", MODE_SPEC);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.start)
    private void clickStart() {
        // Calling finish first keeps this entry screen off the back stack; startActivity still
        // works afterwards because the activity object stays valid until destroyed.
        finish();
        if (mode == MODE_SPEC) {
            // Spec practice is opened by the unit's id string, while book practice takes the whole
            // CoursePart.
            WrongQuestionPracticeActivity.startWithId(this, unit.getUnitId());
        } else {
            BookWrongQuestionPracticeActivity.start(this, bookUnit);
        }
    }

    // MODE_SPEC: spec unit, MODE_BOOK: book unit
    int mode = MODE_SPEC;

    private Unit unit; // spec
    private CoursePart bookUnit; // book
    private static final int MODE_BOOK = 1;
    private static final int MODE_SPEC = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_wrong_question_enrty);
        initViews();
    }

}
