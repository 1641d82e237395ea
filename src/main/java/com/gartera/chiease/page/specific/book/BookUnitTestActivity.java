/*
 * Intro screen for a unit test whose title names the unit. The name comes from the intent when it
 * is given; otherwise the course menu is fetched and the unit with the matching id supplies it.
 * Starting a new instance posts an event that this screen answers by finishing, and the start
 * button swaps this screen for the unit's lesson.
 */
package com.gartera.chiease.page.specific.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.CourseUnit;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BookUnitTestActivity extends BaseActivity {

    @BindView(R.id.textView028)
    private TextView text1View;

    @BindView(R.id.topBar)
    private TopBar topBar;

    private String unitName;

    private String courseId;

    private String unitId;

    /**
     * This is paired with the post in start, so opening another unit test closes this one.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_spec_unit_open".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseId = getIntent().getStringExtra("param_value");
        unitId = getIntent().getStringExtra("param_id");
        unitName = getIntent().getStringExtra("param_data");

        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        setContentView(R.layout.book_unit_test_screen);

        loadUnit();
    }

    private void loadUnit() {
        topBar.getDefaultLeftView().setImageResource(R.drawable.ic_arrow_back_filled);
        // An empty or missing name triggers the network lookup, and the title stays as laid out
        // until the lookup returns.
        if (TextUtils.isEmpty(unitName)) {
            new CourseApi(this, true).getCourseMenuExt(courseId, this::onUnitsLoaded);
        } else {
            showTitle();
        }
    }

    private void onUnitsLoaded(Boolean success, List<CourseUnit> courseUnits) {
        // A failed request, a null list or no unit with a matching id leaves the title unchanged.
        // The loop stops at the first match.
        if (success && courseUnits != null) {
            for (CourseUnit unit : courseUnits) {
                if (unitId.equals(unit.getUnitId())) {
                    unitName = unit.getNameMulti().getValue();
                    showTitle();
                    break;
                }
            }
        }
    }

    private void showTitle() {
        // The name is wrapped in angle brackets before substitution, e.g. "<Unit 1>".
        text1View.setText(StringUtils.replacePlaceholders(getString(R.string.tips_unit_test_title), "<" + unitName + ">"));
    }

    public static void start(Context context, String courseId, String unitId, String unitName) {
        EventBus.getDefault().post("event_spec_unit_open");
        Intent intent = new Intent(context, BookUnitTestActivity.class);
        intent.putExtra("param_value", courseId);
        intent.putExtra("param_id", unitId);
        intent.putExtra("param_data", unitName);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.text016)
    private void clickStart() {
        // The screen is closed first so the lesson opens in its place, found by the unit id alone.
        finish();
        BookLessonActivity.startById(this, unitId);
    }

}
