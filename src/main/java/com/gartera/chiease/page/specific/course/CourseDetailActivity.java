/*
 * Shows details of a custom course: cover, level range, unit and study counts, intro, vocabulary
 * and grammar targets, and a price or study area chosen by the course state. onCreate reads the
 * id, inflates the binding, adds a help button to the top bar and loads the course. The result
 * either fills the views through bindCourse or, for meet or book courses, hands off to the meet
 * detail screen and closes this one. Buy and start taps pass through checkPlan, which sends users
 * without login, degree or study plan to the plan steps first, and update or purchase events
 * reload the course.
 */
package com.gartera.chiease.page.specific.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.StudyProgress;
import com.gartera.chiease.binding.UserProfileBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;
import com.gartera.chiease.page.specific.misc.PlanStep1Activity;
import com.gartera.chiease.page.specific.misc.PlanStep2Activity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.text.DateFormat;

import org.simple.eventbus.Subscriber;

import app.res.image.loader.ImageLoader2;

public class CourseDetailActivity extends BaseActivity {
    private UserProfileBinding binding;
    private CourseApi api;

    private Course course;
    private String courseId;

    /**
     * Replaces the layout's rows with one numbered row per item, labelled 01, 02 and so on.
     */
    private void fillTags(LinearLayout layout, String... items) {
        layout.removeAllViews();
        LayoutInflater ltr = LayoutInflater.from(this);
        for (int i = 0; i < items.length; i++) {
            View v = ltr.inflate(R.layout.layout_duty, layout, false);
            TextView index = v.findViewById(R.id.index);
            index.setText("0" + (i + 1));
            TextView text = v.findViewById(R.id.text);
            text.setText(items[i]);
            layout.addView(v);
        }
    }

    /**
     * Returns true only when the user is logged in, has a degree and the stored summary has a
     * plan; otherwise opens plan step 1 or 2 and returns false so callers stop.
     */
    private boolean checkPlan() {
        if (!MyApplication.isLoggedIn() || !MyApplication.hasDegree()) {
            Intent intent = new Intent(this, PlanStep1Activity.class);
            startActivity(intent);
            return false;
        }
        StudyProgress summary = MyApplication.getUser().getSpecificSummary();
        if (summary != null && summary.hasPlan()) return true;
        Intent intent = new Intent(this, PlanStep2Activity.class);
        startActivity(intent);
        return false;
    }

    private void initViews() {
        binding.topBar.setCenterText(R.string.title_book_detail);
        TextView tv = new TextView(this);
        tv.setText(R.string.label_coin_get);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_small));
        tv.setTextColor(AppConstants.themeColorEight);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i_help, 0, 0, 0);
        tv.setCompoundDrawablePadding(DensityUtil.dpToPx(4f));
        int p = DensityUtil.dpToPx(12f);
        tv.setPadding(p, p, p, p);
        // A small coin-help button is built in code and placed on the right of the top bar;
        // tapping it opens the coin article.
        tv.setOnClickListener(this::onHelpClick);
        binding.topBar.replaceRightView(tv, false);
    }

    private void onHelpClick(View v) {
        ArticleActivity.start(this, "coin", R.string.label_how_to_get_coin);
    }

    private void onCourseLoaded(ActivityProgressDialog pd, Boolean success, Course data) {
        pd.dismiss();
        if (!success || data == null) {
            finish();
            return;
        }
        // Meet and book courses belong to another screen: start picks MeetDetailActivity for them
        // through createIntent, and this page closes.
        if (data.isMeet() || data.isBook()) {
            finish();
            start(this, data);
            return;
        }
        this.course = data;
        bindCourse();
    }

    private void loadCourse() {
        ActivityProgressDialog pd = new ActivityProgressDialog(this);
        pd.show();
        api.getCustomCourseDetail(courseId, (success, data) -> onCourseLoaded(pd, success, data));

        // The summary read by checkPlan is fetched alongside the course when missing; the callback
        // stores it only when a user is present at that point.
        if (MyApplication.getUser().getSpecificSummary() == null) {
            api.getCurrentCourse((success2, data2) -> {
                if (!success2 || data2 == null) return;
                if (MyApplication.getUser() == null) return;
                MyApplication.getUser().setSpecificSummary(data2);
            });
        }
    }

    /**
     * Fills coin_visit with the coin price and sell duration and highlights the price. i1 is found
     * in the raw format, so the span lines up with the price as long as text before ① is unchanged
     * by the replacement; coin 30 gives i2 = i1 + 2. Without ① no span is added.
     */
    public static void setPriceText(TextView tv, Course course) {
        String format = tv.getContext().getString(R.string.coin_visit);
        String price = String.valueOf(course.getCoin());
        int i1 = format.indexOf("①");
        int i2 = i1 + price.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.replacePlaceholders(format, price, String.valueOf(course.getSellDuration())));
        if (i1 >= 0) {
            ssb.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), i1, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With dip set to true, 15 is read as 15dp.
            ssb.setSpan(new AbsoluteSizeSpan(15, true), i1, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(ssb);
    }

    @SuppressLint("DefaultLocale")
    private void bindCourse() {
        binding.badgeText.setText(course.getNameMulti().getValue());
        if (!TextUtils.isEmpty(course.getImagePath())) {
            ImageLoader2.load(course.getImagePath(), binding.coverImage);
        }

        // Level range is shown as two separate labels, e.g. Lv1 and Lv3.
        binding.bioText.setText("Lv" + course.getLevelRangeFrom());
        binding.followCountText.setText("Lv" + course.getLevelRangeTo());
        binding.ageText.setText(String.valueOf(course.getUnitNum()));
        binding.postCountText.setText(StringUtils.replacePlaceholders(getString(R.string.label_study_count), course.getStudyNum()));
        // 最新推荐标签
        if (course.isRecommend()) {
            binding.nameText.setVisibility(View.VISIBLE);
            binding.nameText.setText(R.string.label_recommend);
            binding.nameText.setBackgroundResource(R.drawable.bg_choice_tag);
        } else {
            if (course.isNew()) {
                binding.nameText.setVisibility(View.VISIBLE);
                binding.nameText.setText(R.string.label_new_course);
                binding.nameText.setBackgroundResource(R.drawable.bg_course_tag);
            } else {
                binding.nameText.setVisibility(View.GONE);
            }
        }
        int courseState = course.getCourseState();
        // Dates use the app's chosen language rather than the device locale.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale());
        // All three optional areas are hidden first, and the branch below then shows exactly one
        // of them.
        binding.footerLayout.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.dividerView.setVisibility(View.GONE);
        // State 3 shows the open period only for paid courses and users who are not VIP2; state 4
        // shows a study-before tip with start, expiry and remaining days; any other case shows the
        // divider.
        if (courseState == 3 && !course.isFree() && !MyApplication.isVip2()) {
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.majorText.setText(StringUtils.replacePlaceholders(getString(R.string.tip_opened_until), df.format(course.getStartDate()), df.format(course.getExpiryDate())));
        } else if (courseState == 4) {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            String tip_study_before = StringUtils.replacePlaceholders(getString(R.string.tip_study_before), df.format(course.getStartDate()), df.format(course.getExpiryDate()), String.valueOf(course.getRemainDay()));
            binding.heightText.setText(StringUtils.fromHtmlColored(tip_study_before, AppConstants.themeColorSix));
        } else {
            binding.dividerView.setVisibility(View.VISIBLE);
        }

        binding.jobText.setText(course.getIntroMulti().getValue());
        if (!TextUtils.isEmpty(course.getLexiconObjectMulti().getValue())) {
            // Targets arrive as one ;-separated string, so "a;b" gives rows 01 and 02; an empty
            // value leaves the layout as it was.
            fillTags(binding.statsLayout, course.getLexiconObjectMulti().getValue().split(";"));
        }
        if (!TextUtils.isEmpty(course.getGrammarObjectMulti().getValue())) {
            fillTags(binding.infoLayout, course.getGrammarObjectMulti().getValue().split(";"));
        }

        // 授权
        binding.actionLayout.setVisibility(View.GONE);
        // The price header appears for states 1, 2 and 4, with state 4 labelled as reduced; states
        // 3 and 4 offer the study action and state 5 the VIP action.
        binding.headerLayout.setVisibility(View.GONE);
        if (courseState == 1 || courseState == 2 || courseState == 4) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            // Two decimals in the default locale, so 9.9 shows as 9.90.
            binding.ratingText.setText(String.format("%.2f", course.getPrice()));
            setPriceText(binding.visitText, course);
            binding.genderText.setText(courseState == 4 ? R.string.label_reduced_price : R.string.label_current_price);
        }
        if (courseState == 3 || courseState == 4) {
            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.rankText.setText(R.string.label_to_study);
            binding.rankText.setBackgroundResource(R.drawable.bg_course_action);
        }
        if (courseState == 5) {
            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.rankText.setText(R.string.label_super_vip);
            binding.rankText.setBackgroundResource(R.drawable.bg_course_vip);
        }
    }

    public static void start(Context context, Course course) {
        Intent intent = createIntent(context, course);
        context.startActivity(intent);
    }

    public static void startById(Context context, String courseId) {
        Intent intent = createIntentById(context, courseId);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, Course course) {
        Class<?> clz = CourseDetailActivity.class;
        if (course.isMeet() || course.isBook()) {
            clz = MeetDetailActivity.class;
        }
        Intent intent = new Intent(context, clz);
        intent.putExtra("param_id", course.getCourseId());
        return intent;
    }

    /**
     * Always targets this screen; if the loaded course is a meet or book, onCourseLoaded
     * redirects.
     */
    public static Intent createIntentById(Context context, String courseId) {
        Class<?> clz = CourseDetailActivity.class;
        Intent intent = new Intent(context, clz);
        intent.putExtra("param_id", courseId);
        return intent;
    }

    /**
     * Unlocking needs a plan first; spec_detail is passed to the unlock page as the source and
     * logged with the event.
     */
    @OnViewClick(R.id.notice_m)
    private void clickBuy() {
        if (!checkPlan()) return;
        CourseUnlockActivity.start(this, course, "spec_detail");
        AnalyticsUtil.logEventWithPairs("fun_course_detail_unlock_click", "from", "spec_detail");
    }

    @OnViewClick({R.id.list_see_all, R.id.list_see})
    private void clickMore() {
        startActivity(new Intent(this, StudyTargetActivity.class));
    }

    /**
     * State 5 courses skip the plan check and only log the VIP click before the unit page opens;
     * other states need checkPlan to pass.
     */
    @OnViewClick(R.id.rank_m)
    private void clickStart() {
        if (course.getCourseState() == 5) {
            AnalyticsUtil.logEventWithPairs("spec_course_vip_click", "from", "spec_detail");
        } else {
            if (!checkPlan()) return;
        }
        CourseUnitActivity.open(this, course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read and the API created before loadCourse, and initViews needs the
        // binding set as content first.
        courseId = getIntent().getStringExtra("param_id");
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = UserProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        api = new CourseApi(this);
        loadCourse();
    }

    /**
     * Reloads on a course update or purchase success so the state-driven price and action areas
     * are rebuilt.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_spec_course_update".equals(event) || "event_purchase_success".equals(event)) {
            loadCourse();
        }
    }
}
