/*
 * Shows an intro screen before a unit test, using the course and unit passed as intent extras.
 * onCreate reads both extras, sets a light status bar and the layout, and then builds the top bar
 * with a text button that opens the course catalog and fills an intro text with the course title.
 * The start button closes this screen and opens the lesson for the unit. A String event equal to
 * "event_spec_unit_open" that reaches the subscriber also closes it.
 */
package com.gartera.chiease.page.specific.course;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.Unit;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.lesson.LessonActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

import org.simple.eventbus.Subscriber;

/**
 * 单元考试介绍
 */
public class CourseUnitTestActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    private TopBar topBar;
    @BindView(R.id.text1)
    private TextView text1View;

    private CourseLevel course;
    private Unit unit;

    private void initView(){
        topBar.getDefaultLeftView().setImageResource(R.drawable.ic_back_1);

        TextView rightText = new TextView(this);
        rightText.setText(R.string.specific_unit_right_btn);
        rightText.setTextColor(0xff97d3fa);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.gen18));

        int iconPadding = DensityUtil.dpToPx(4f);
        // Horizontal padding is three times the vertical: 12 dp on the sides, 4 dp on top and
        // bottom.
        int paddingH = iconPadding * 3;

        rightText.setCompoundDrawablePadding(DensityUtil.dpToPx(4f));
        rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_switch,0,0,0);
        rightText.setPadding(paddingH,iconPadding,paddingH,iconPadding);
        rightText.setOnClickListener(this::openCatalog);
        topBar.replaceRightView(rightText,false);

        text1View.setText(StringUtils.replacePlaceholders(getString(R.string.specific_unit_text_1),course.getTitle()));
    }


    private void openCatalog(View v){
        CourseCatalogActivity.start(v.getContext(),course.getCourseId());
    }

    @OnViewClick(R.id.btn_start)
    private void clickStart(){
        // Finishing first removes this screen from the back stack; the lesson gets the unit id
        // with 2 as its mode argument.
        finish();
        LessonActivity.startLesson(this,unit.getUnitId(),2);
    }

    @Subscriber
    private void onEvent(String ctrl){
        if("event_spec_unit_open".equals(ctrl)){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        course = (CourseLevel) getIntent().getSerializableExtra("param_value");
        unit = (Unit) getIntent().getSerializableExtra("param_data");
        StatusBarHelper.setLightStatusBar(getWindow(),true,false);
        setContentView(R.layout.activity_specific_unit_test);

        // Called last because it uses the course from the extras and the views of the layout just
        // set.
        initView();
    }
}
