/*
 * Shows a course's cover, title, intro, coin price, the user's coin balance and a sale date range,
 * and lets the user spend coins to unlock the course. The course comes in as the serializable
 * extra "param_data", which onCreate reads before showCourse fills the views. The buy click opens
 * CourseBuyDialog, and a confirmed result calls unlockCourse. That method asks SpecificCourseApi
 * to unlock the course and, on success, posts "event_spec_course_update", closes this page and
 * opens CourseUnlockSuccessActivity.
 */
package com.gartera.chiease.page.specific.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.SpecificCourseApi;
import com.gartera.chiease.model.specific.SpecificCourse;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.view.LoadingDialog;
import com.gartera.chiease.view.MessageDialog;
import com.gartera.chiease.view.TopBar;

import java.text.DateFormat;
import java.util.Date;

import app.res.image.loader.ImageLoader2;

import org.simple.eventbus.EventBus;

public class CourseUnlockActivity extends BaseActivity {
    /**
     * Created in onCreate, so it is set before any buy click can reach unlockCourse.
     */
    private SpecificCourseApi unlocker;
    private SpecificCourse course;

    @BindView(2131230843)
    private ImageView coverView;
    @BindView(2131231276)
    private TextView titleView;
    @BindView(2131231142)
    private TextView introView;
    @BindView(2131231074)
    private TextView coinView;
    @BindView(2131231095)
    private TextView dateView;
    @BindView(2131231489)
    private TopBar topBar;
    @BindView(2131231185)
    private TextView mycoinView;

    public CourseUnlockActivity() {
    }

    public static void start(Context c, SpecificCourse course) {
        // Not enough coins: offer a dialog leading to the coin article instead of the unlock page
        if (MyApplication.getLoginUser().getStudyStatus().getCoin() < course.getCoin()) {
            MessageDialog f = new MessageDialog(c);
            f.setMessage(2131558926);
            f.setButton(2131558972, (v) -> {
                ArticleActivity.start(c, "coin", 2131558978);
            });
            f.show();
        } else {
            Intent i = new Intent(c, CourseUnlockActivity.class);
            i.putExtra("param_data", course);
            c.startActivity(i);
        }
    }

    @com.common.lib.bind.OnClick(2131231066)
    private void clickBuy() {
        CourseBuyDialog buyView = new CourseBuyDialog(this, this.course);
        // Only a true result goes on to the unlock request; a false result leaves this page as it
        // is.
        buyView.setOnResultListener((flag) -> {
            if (flag) {
                this.unlockCourse();
            }

        });
        buyView.show();
    }

    private void unlockCourse() {
        final LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        this.unlocker.unlockCourse(this.course.getCourseId(), (flag) -> {
            // The callback dismisses the loading dialog on both outcomes; on failure nothing else
            // happens and the user stays here.
            progressDialog.dismiss();
            if (flag) {
                EventBus.getDefault().post("event_spec_course_update");
                // Finishing before starting the success page takes this page off the back stack,
                // so Back from the success page skips it.
                this.finish();
                CourseUnlockSuccessActivity.start(this, this.course);
            }

        });
    }

    private void showCourse() {
        TopBar topBar = this.topBar;
        topBar.setTitle(2131559148);
        topBar.setBackEnabled(true);
        // TextUtils.isEmpty also treats null as empty, so a course without an image keeps the
        // cover view unchanged.
        if (!TextUtils.isEmpty(this.course.getImagePath())) {
            ImageLoader2.load(this.course.getImagePath(), this.coverView);
        }

        this.titleView.setText(this.course.getNameMulti().getValue());
        this.introView.setText(this.course.getIntroMulti().getValue());
        DateFormat dformat = DateFormat.getDateInstance();
        Date date = new Date();
        // The sell duration is in days and is cast to long before multiplying. For 30 days the
        // result is 2,592,000,000 ms, which is larger than the int maximum of 2,147,483,647.
        Date futureDate = new Date(date.getTime() + (long)this.course.getSellDuration() * 24L * 60L * 60L * 1000L);
        this.dateView.setText(this.getString(2131558970, new Object[]{dformat.format(date), dformat.format(futureDate)}));
        this.coinView.setText(String.valueOf(this.course.getCoin()));

        // Any exception from the login-user chain is only printed, so the rest of the page still
        // shows and the balance view is left as it was.
        try {
            this.mycoinView.setText(String.valueOf(MyApplication.getLoginUser().getStudyStatus().getCoin()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The course must be read before showCourse, which dereferences it.
        this.course = (SpecificCourse)this.getIntent().getSerializableExtra("param_data");
        this.setContentView(2131427417);
        this.showCourse();
        this.unlocker = new SpecificCourseApi(this);
    }
}
