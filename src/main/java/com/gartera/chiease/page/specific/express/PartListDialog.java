/*
 * A dialog that lists every part of a course, one row each, and highlights the part being viewed.
 * Tapping a row closes the dialog and posts "GO_TO_PART" with a Pair of the row's list index and
 * 0. The rows are built during createContentView from the list passed to the constructor.
 */
package com.gartera.chiease.page.specific.express;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.binding.BannerItemBinding;
import com.gartera.chiease.binding.ScrollContainerBinding;
import com.gartera.chiease.view.BaseDialog;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PartListDialog extends BaseDialog {

    private final List<CoursePart> parts;
    private final CoursePart currentPart;

    private ScrollContainerBinding binding;

    public PartListDialog(Context context, List<CoursePart> parts, CoursePart current) {
        super(context, true);
        this.parts = parts;
        this.currentPart = current;
        if (getWindow() != null) {
            // A transparent window background leaves the inflated layout to draw the dialog's own
            // shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = ScrollContainerBinding.inflate(inflater, parent, false);
        populateParts();
        return binding.getRoot();
    }

    @OnViewClick(R.id.closeButton)
    private void clickClose() {
        dismiss();
    }

    /**
     * The tag is the row's index in parts, set in populateParts. The dialog is dismissed before
     * the event is posted.
     */
    private void goToPart(View view) {
        dismiss();
        int index = (int) view.getTag();
        EventBus.getDefault().post(new Pair<>(index, 0), "GO_TO_PART");
    }

    private void populateParts() {
        if (parts == null || parts.isEmpty()) {
            return;
        }

        // More than four parts caps the scroll area at 500 dp. With four or fewer, the height from
        // the layout is kept.
        if (parts.size() > 4) {
            binding.scrollView.getLayoutParams().height = DensityUtil.dpToPx(500.0f);
        }

        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < parts.size(); ++i) {
            CoursePart part = parts.get(i);

            BannerItemBinding b = BannerItemBinding.inflate(inflater, binding.container, true);
            b.titleView.setText(ExpressLessonActivity.ordinalText(getContext(), part.getOrdinal()));
            b.subtitleView.setText(part.getNameMulti().getValue());
            // The lock icon is never shown on the first row. On other rows it needs both a
            // VIP-only part and a user who is not VIP2.
            b.imageView.setVisibility(i > 0 && part.isForVip() && !MyApplication.isVip2() ? View.VISIBLE : View.GONE);

            // Parts are matched by ID with equals, so the current part does not need to be the
            // same instance as the list entry.
            if (part.getPartId().equals(currentPart.getPartId())) {
                b.titleView.setTextColor(0xffff8a35);
                b.subtitleView.setTextColor(0xffff8a35);
            }

            b.getRoot().setTag(i);
            b.getRoot().setOnClickListener(this::goToPart);
        }
    }
}
