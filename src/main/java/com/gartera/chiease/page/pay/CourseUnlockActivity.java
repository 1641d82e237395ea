/*
 * Shows a course item's cover, name, intro, unlock price in coins and the user's coin balance, and
 * spends coins to unlock it. start checks login and balance before launching. onCreate reads the
 * serialized item and source string from the intent extras, then bindViews fills the layout.
 * Clicking buy logs an analytics event and opens UnlockDialog. Its confirmation runs
 * requestUnlock, which shows a progress dialog while MiscServerApi.buyCourse runs. onUnlockResult
 * then dismisses the dialog and, on success, posts two EventBus strings, closes this screen and
 * opens CourseUnlockSuccessActivity.
 */
package com.gartera.chiease.page.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ProfileHeaderBinding2;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.text.DateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class CourseUnlockActivity extends BaseActivity {
    /**
     * Set once in onCreate from the "param_data" extra; bindViews, requestUnlock and
     * onUnlockResult all read it.
     */
    private CourseItem course;
    /**
     * Source string from the "param_value" extra, sent only as the "from" value of the buy-click
     * analytics event.
     */
    private String fromSource;
    private ProfileHeaderBinding2 binding;

    private void requestUnlock() {
        final ActivityProgressDialog builder = new ActivityProgressDialog(this);
        builder.show();
        // The dialog is captured by the callback so onUnlockResult can dismiss it whatever the
        // outcome.
        new MiscServerApi(this, true).buyCourse(this.course, bool -> onUnlockResult(builder, bool));
    }

    private void bindViews() {
        if (!TextUtils.isEmpty(this.course.getImagePath())) {
            ImageLoader2.load(this.course.getImagePath(), this.binding.avatarView);
        }
        this.binding.tagView.setText(this.course.getNameMulti().getValue());
        this.binding.rankView.setText(this.course.getIntroMulti().getValue());
        CourseItem courseItem = this.course;
        if (courseItem instanceof Course) {
            Course course = (Course) courseItem;
            // Style 2 is DateFormat.MEDIUM, in the app language's locale rather than the device
            // locale.
            DateFormat dateInstance = DateFormat.getDateInstance(2, AppLanguage.current().getLocale());
            Date date = new Date();
            // Shows a sale window from today to today plus getSellDuration days, at 86400000 ms
            // per day; for example, a duration of 30 gives a second date 30 days after today. The
            // L suffix keeps the product in long arithmetic.
            this.binding.scoreView.setText(StringUtils.replacePlaceholders(getString(2131887731), dateInstance.format(date), dateInstance.format(new Date(date.getTime() + course.getSellDuration() * 86400000L))));
        } else {
            // 8 is View.GONE; only the course2 Course type carries a sell duration.
            this.binding.scoreView.setVisibility(8);
        }
        this.binding.levelView.setText(String.valueOf(this.course.getUnlockCoin()));
        // Any exception from the user or study-status chain is only printed, so the balance view
        // keeps its layout text.
        try {
            this.binding.countView.setText(String.valueOf(MyApplication.getUser().getStudyStatus().getCoin()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseItem courseItem2 = this.course;
        if (courseItem2 instanceof com.gartera.chiease.course.model.Course || courseItem2 instanceof VideoLesson) {
            // Wide cover: move the intro below the image
            this.binding.avatarView.getLayoutParams().width = DensityUtil.dpToPx(170.0f);
            this.binding.avatarView.getLayoutParams().height = DensityUtil.dpToPx(100.0f);
            ((ViewGroup.MarginLayoutParams) this.binding.rankView.getLayoutParams()).leftMargin = 0;
            // Cloning the current constraints first means applyTo changes only the connections
            // listed below and keeps every other one.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.binding.contentLayout);
            // Using ConstraintSet side codes 6 = START, 7 = END, 3 = TOP and 4 = BOTTOM, the
            // guideline spans from the barrier's start to the right view's end and sits 12dp below
            // the barrier, with the intro 16dp under it.
            constraintSet.connect(R.id.guideline, 6, R.id.profile_barrier, 6, 0);
            constraintSet.connect(R.id.guideline, 7, R.id.right, 7);
            constraintSet.connect(R.id.guideline, 3, R.id.profile_barrier, 4, DensityUtil.dpToPx(12.0f));
            constraintSet.connect(R.id.rank_view, 3, R.id.guideline, 4, DensityUtil.dpToPx(16.0f));
            constraintSet.applyTo(this.binding.contentLayout);
        }
    }

    private void onBuyConfirmed(Boolean bool) {
        if (bool) {
            requestUnlock();
        }
    }

    private void onUnlockResult(ActivityProgressDialog activityProgressDialog, Boolean bool) {
        // The progress dialog is dismissed first on every result; on failure the screen stays open
        // with no message.
        activityProgressDialog.dismiss();
        if (bool) {
            EventBus.getDefault().post("event_spec_course_update");
            EventBus.getDefault().post("event_coin_unlock_success");
            // The screen finishes before starting the success page, so going back skips this
            // purchase screen.
            finish();
            CourseUnlockSuccessActivity.start(this, this.course);
        }
    }

    public static void start(Activity activity, CourseItem courseItem, String str) {
        // Users who are not logged in, or who have no study status, get the login prompt instead.
        if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
            // A short balance opens the renewal dialog rather than this screen; for example, 50
            // coins against a price of 80 never reaches the intent.
            if (MyApplication.getUser().getStudyStatus().getCoin() < courseItem.getUnlockCoin()) {
                VipExpiringDialog.showVipRenewLegacy(activity, str);
                return;
            }
            Intent intent = new Intent(activity, CourseUnlockActivity.class);
            // Stored as Serializable, which matches the getSerializableExtra cast in onCreate.
            intent.putExtra("param_data", courseItem);
            intent.putExtra("param_value", str);
            activity.startActivity(intent);
            return;
        }
        LoginPromptDialog.showDefault(activity);
    }

    @OnViewClick(2131362882)
    private void clickBuy() {
        AnalyticsUtil.logEventWithPairs("fun_course_unlock_unlock_click", "from", this.fromSource);
        new UnlockDialog(this, this.course).setCallback(bool -> onBuyConfirmed(bool)).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before bindViews, which dereferences the course without a null check.
        this.course = (CourseItem) getIntent().getSerializableExtra("param_data");
        this.fromSource = getIntent().getStringExtra("param_value");
        ProfileHeaderBinding2 inflate = ProfileHeaderBinding2.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        bindViews();
    }
}
