/*
 * Confirms that a course was unlocked, naming it in a tip, and lets the user go straight into its
 * units. The course arrives as the "param_data" extra, as sent by CourseUnlockActivity, and is
 * read before showTip uses its localized name.
 */
package com.gartera.chiease.page.specific.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.gartera.chiease.model.specific.SpecificCourse;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;

public class CourseUnlockSuccessActivity extends BaseActivity {
    private SpecificCourse course;

    @BindView(2131231270)
    private TextView tipView;
    @BindView(2131231489)
    private TopBar topBar;

    public CourseUnlockSuccessActivity() {
    }

    public static void start(Context c, SpecificCourse course) {
        Intent i = new Intent(c, CourseUnlockSuccessActivity.class);
        i.putExtra("param_data", course);
        c.startActivity(i);
    }

    @com.common.lib.bind.OnClick(2131231248)
    private void clickStart() {
        // Finishing first removes this page from the back stack, so Back from CourseUnitActivity
        // does not return to the confirmation.
        this.finish();
        CourseUnitActivity.start(this, this.course);
    }

    private void showTip() {
        this.topBar.setTitle(2131559086);
        this.tipView.setText(this.getString(2131559087, new Object[]{this.course.getNameMulti().getValue()}));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.course = (SpecificCourse)this.getIntent().getSerializableExtra("param_data");
        this.setContentView(2131427418);
        this.showTip();
    }
}
