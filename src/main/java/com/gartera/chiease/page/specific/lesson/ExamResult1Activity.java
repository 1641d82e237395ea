/*
 * Shows the result page for a passed test. launch picks this page or ExamResult2Activity from
 * result.isGood() and passes the Lesson2 and the elapsed seconds as extras. onCreate reads the
 * lesson, and bindResultViews then fills in the score, a tip with rounded minutes, the avatar and
 * name when a user is logged in, and today's date. The next button closes the page and opens the
 * catalog of AppConstants.defaultCategory when one is set.
 */
package com.gartera.chiease.page.specific.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.course.CourseCatalogActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

import java.text.DateFormat;
import java.util.Date;

/**
 * 测试成绩良好时的结果页
 */
public class ExamResult1Activity extends BaseActivity {
    @BindView(R.id.topbar)
    private TopBar topBar;
    @BindView(R.id.avatar)
    private CircularImageView avatarView;
    @BindView(R.id.name)
    private TextView nameView;
    @BindView(R.id.score)
    private TextView scoreView;
    @BindView(R.id.text3)
    private TextView text3View;
    @BindView(R.id.date)
    private TextView dateView;

    private Lesson2 result;

    /**
     * Both result pages read the lesson from param_data; only this page reads param_value, the
     * elapsed seconds.
     */
    public static void launch(Context context,Lesson2 result, int seconds) {
        Intent intent = new Intent(context, result.isGood() ? ExamResult1Activity.class : ExamResult2Activity.class);
        intent.putExtra("param_data", result);
        intent.putExtra("param_value", seconds);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.next)
    private void clickNext(){
        finish();
        Course category = AppConstants.defaultCategory;
        if (null != category) {
            CourseCatalogActivity.start(ExamResult1Activity.this, category.getCourseId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // result must be set before bindResultViews runs, because that method dereferences it for
        // the score and the tip.
        result = (Lesson2) getIntent().getSerializableExtra("param_data");
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_exam_result_1);

        topBar.getDefaultLeftView().setImageResource(R.drawable.arrow_left_white);
        bindResultViews();
    }

    private void bindResultViews() {
        scoreView.setText(String.valueOf(result.getScore()));

        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBar.setCenterText(R.string.test_result);

        int second = getIntent().getIntExtra("param_value",0);
        // Seconds are rounded to the nearest minute: 89 s gives 89/60 = 1.48, plus 0.5 is 1.98,
        // cast to 1; 90 s gives exactly 2.
        int minute = (int)(second/60.f+0.5f);
        // The second placeholder is the score minus one as a percentage, floored at 0: a score of
        // 85 shows 84%, and a score of 0 shows 0%.
        text3View.setText(StringUtils.replacePlaceholders(getString(R.string.exam_success_tip), String.valueOf(minute), Math.max(result.getScore()-1,0)+"%"));

        if (MyApplication.isLoggedIn()) {
            UserProfile user = MyApplication.getUser();
            if (!TextUtils.isEmpty(user.getAvatar())) ImageLoader2.load(user.getAvatar(), avatarView);
            nameView.setText(StringUtils.ellipsize(user.getName(), 16));
        }

        // The builder copies the tip text already set above, so this block must run after it.
        ImageSpan span = new ImageSpan(this, R.drawable.arrow_down, 1);
        SpannableStringBuilder builder = new SpannableStringBuilder(text3View.getText().toString());
        // Two spaces are prepended and only the first is covered by the arrow image, which leaves
        // one space between the icon and the tip.
        builder.insert(0, "  ");
        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3View.setText(builder, TextView.BufferType.SPANNABLE);

        // The date uses the app language's locale rather than the device default.
        dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(new Date()));
    }
}
