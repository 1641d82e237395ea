/*
 * Shows the completed course's cover and its two names, taken from the "param_data" intent extra,
 * and closes when the close button is tapped. Each time onCreate runs, it posts
 * "event_finish_course" on the default EventBus.
 */
package com.gartera.chiease.page.oral;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.page.base.BaseActivity;

import app.res.image.loader.ImageLoader2;

import org.simple.eventbus.EventBus;

public class OralPassActivity extends BaseActivity {
    @BindView(R.id.cover)
    private ImageView coverView;
    @BindView(R.id.chineseText)
    private TextView chineseView;
    @BindView(R.id.dialectText)
    private TextView dialectView;

    private Course course;

    private void bindViews() {
        ImageLoader2.load(course.getImagePath(), coverView);
        chineseView.setText(course.getNameMulti().getZh());
        dialectView.setText(course.getNameMulti().getValue());
    }

    @OnViewClick(R.id.btnClose)
    private void clickClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a Course, because bindViews calls methods on it without checking for
        // null.
        course = (Course) getIntent().getSerializableExtra("param_data");
        setContentView(R.layout.activity_oral_pass);

        bindViews();

        // Posted on every onCreate, so recreating the activity posts the event again.
        EventBus.getDefault().post("event_finish_course");
    }
}
