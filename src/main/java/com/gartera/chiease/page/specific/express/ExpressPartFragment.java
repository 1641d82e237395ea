/*
 * Base fragment for pages that each show one CoursePart. It holds the part, measures the rendered
 * content height once layout gives it a size, and posts that height on EventBus under the tag
 * "event_layout". Subclasses override setPart to rebuild their views. When the fragment is shown
 * again, it reposts the cached height and takes the host activity's current part if that is a
 * different object.
 */
package com.gartera.chiease.page.specific.express;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.util.ViewUtils;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.page.base.BaseFragment;

import org.simple.eventbus.EventBus;

class ExpressPartFragment extends BaseFragment {

    protected CoursePart part;
    int contentHeight = 0;

    /**
     * With a null child, the view to measure is the root's last child, or the root itself if it
     * has no children. A root that is not a ViewGroup means nothing is measured or posted.
     */
    void postContentHeight(View child, int padding) {
        if (child == null) {
            View view = getView();
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 0) {
                child = group;
            } else {
                child = group.getChildAt(group.getChildCount() - 1);
            }
        }
        ViewUtils.attachLayoutListener(child, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                // A zero height means layout has not happened yet, so it reports not ready and
                // keeps waiting.
                if (view.getHeight() > 0) {
                    // The height is cached so that onHiddenChanged can repost it later. For
                    // example, 320 px plus padding 0 gives 320.
                    ExpressPartFragment.this.contentHeight = view.getHeight() + padding;
                    EventBus.getDefault().post(contentHeight, "event_layout");
                    return true;
                }
                return false;
            }
        });
    }

    public void setPart(CoursePart part) {
        this.part = part;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // This replaces any part given earlier through setPart.
        part = (CoursePart) getArguments().getSerializable("param_data");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The repost lets listeners on "event_layout" see this fragment's height again after a
        // sibling has posted its own.
        if (!hidden) {
            if (contentHeight > 0) {
                EventBus.getDefault().post(contentHeight, "event_layout");
            }
            if (getActivity() != null) {
                CoursePart p = ((ExpressLessonActivity) getActivity()).part;
                // The check uses reference identity, so an equal but separate CoursePart still
                // triggers setPart, which rebuilds the subclass views.
                if (part != p) {
                    setPart(p);
                }
            }
        }
    }
}
