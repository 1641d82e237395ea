/*
 * Lists the current part's video lessons as cards under a 14 dp spacer, inside a vertical
 * LinearLayout within a NestedScrollView. Each card shows the lesson's cover, duration, name and
 * study status. Tapping a card opens the video course detail screen aimed at that lesson. The list
 * is rebuilt on onActivityCreated and on each setPart, and the container height is posted
 * afterwards.
 */
package com.gartera.chiease.page.specific.express;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.binding.ImageCardBinding;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

import app.res.image.loader.ImageLoader2;

public class VideoListFragment extends ExpressPartFragment {

    private LayoutInflater inflater;
    private LinearLayout container;

    /**
     * The card is attached to group as it is inflated. A cover is loaded only for a non-empty
     * image path, with the given resource as placeholder. Status 2, status 1 and all other values
     * each pick their own text, and only status 2 uses the theme colour.
     */
    private void addVideoItem(LayoutInflater inflater, ViewGroup group, VideoLesson lesson, View.OnClickListener listener) {
        ImageCardBinding b = ImageCardBinding.inflate(inflater, group, true);
        if (!TextUtils.isEmpty(lesson.getImagePath())) {
            ImageLoader2.load(lesson.getImagePath(), b.cover, 2131231356);
        }

        b.title.setText(lesson.getDurationString());
        b.extra.setText(lesson.getNameMulti().getValue());
        b.subtitle.setText(lesson.getStatus() == 2 ? 2131886339 : lesson.getStatus() == 1 ? 2131886762 : 2131887978);
        b.subtitle.setTextColor(lesson.getStatus() == 2 ? AppConstants.themeColorNine : 0xff788cfa);

        b.getRoot().setTag(lesson);
        b.getRoot().setOnClickListener(listener);
    }

    private void openVideo(VideoLesson lesson, View v) {
        // The part's course ID, the chosen lesson's course ID and the part's whole video list are
        // passed, so the detail screen opens on that lesson.
        VideoCourseDetailActivity.startCourseWithTarget(v.getContext(), part.getCourseId(), lesson.getCourseId(), part.getVideoList());
    }

    private void refreshVideoList() {
        container.removeAllViews();

        {//顶部间隔
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(14.0f)));
            container.addView(view);
        }

        // A null video list leaves only the spacer, and the height is still posted.
        if (part.getVideoList() != null) {
            for (VideoLesson lesson : part.getVideoList()) {
                // Each lambda captures its own loop variable, so every card opens its own lesson.
                addVideoItem(inflater, container, lesson, v -> openVideo(lesson, v));
            }
        }

        postContentHeight(container, 0);
    }

    @Override
    public void setPart(CoursePart part) {
        super.setPart(part);
        refreshVideoList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshVideoList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        this.container = new LinearLayout(inflater.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(this.container, new ViewGroup.LayoutParams(-1, -2));
        return scrollView;
    }
}
