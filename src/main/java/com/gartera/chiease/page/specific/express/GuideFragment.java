/*
 * Shows a single guide card for the current course part inside a vertically scrolling column.
 * onCreateView builds the NestedScrollView and its LinearLayout and keeps the inflater.
 * refreshGuide rebuilds the column from the part's guide chapter, both when a part is set and when
 * the activity is created. Tapping the card opens the video course detail screen aimed at that
 * guide chapter.
 */
package com.gartera.chiease.page.specific.express;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.binding.ImageCardBinding;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

public class GuideFragment extends ExpressPartFragment {

    @Override
    public void setPart(CoursePart part) {
        super.setPart(part);
        // Redraws at once so a new part replaces the shown card; this uses container and inflater,
        // so onCreateView must already have run.
        refreshGuide();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshGuide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.inflater = inflater;
        NestedScrollView wrapper = new NestedScrollView(inflater.getContext());
        container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wrapper;
    }

    private LayoutInflater inflater;
    private LinearLayout container;

    /**
     * Clears first so that repeated calls from setPart and onActivityCreated never stack duplicate
     * cards, then adds a 14dp spacer and the card before reporting the content height.
     */
    private void refreshGuide() {
        container.removeAllViews();
        //header space
        View header = new View(getContext());
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(14)));
        container.addView(header);

        addGuideItem(inflater, container, part.getGuide(),
                this::onGuideClick);

        postContentHeight(container, 0);
    }

    /**
     * Inflates the card and attaches it to parent, so chapter must be non-null. Status 2 reads as
     * completed in the theme color, 1 as not started, and anything else as the toBeStart text;
     * both of those use 0xff788cfa. The chapter is stored as the root view's tag.
     */
    private void addGuideItem(LayoutInflater inflater, ViewGroup parent, Chapter chapter, View.OnClickListener listener) {
        ImageCardBinding itemBinding = ImageCardBinding.inflate(inflater, parent, true);
        if (!TextUtils.isEmpty(chapter.getImagePath())) {
            ImageLoader2.load(chapter.getImagePath(), itemBinding.cover, R.drawable.ic_image_course);
        } else {
            itemBinding.cover.setImageResource(R.drawable.ic_image_course);
        }
        itemBinding.title.setText(chapter.getDurationString());
        itemBinding.extra.setText(R.string.guide_in_chapters);
        itemBinding.subtitle.setText(chapter.getStatus() == 2 ? R.string.has_completed
                : chapter.getStatus() == 1 ? R.string.has_not_started : R.string.toBeStart);
        itemBinding.subtitle.setTextColor(chapter.getStatus() == 2
                ? AppConstants.themeColorNine : 0xff788cfa);
        itemBinding.getRoot().setTag(chapter);
        itemBinding.getRoot().setOnClickListener(listener);
    }


    /**
     * Passes the part's course id and the guide chapter's course id as the target.
     */
    private void onGuideClick(View view) {
        VideoCourseDetailActivity.startCourseWithTarget(view.getContext(), part.getCourseId(),
                part.getGuide().getCourseId(), null);
    }

}
