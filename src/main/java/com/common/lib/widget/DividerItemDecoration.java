/*
 * Adds a horizontal divider under RecyclerView rows. getItemOffsets reserves the drawable's
 * intrinsic height below each row the filter accepts. onDraw paints the drawable into that same
 * gap for each visible child, so both methods consult the same filter and must agree.
 */
package com.common.lib.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * The default filter skips the last adapter position, so no divider follows the final row; a
     * null filter set through setFilter puts a divider under every row.
     */
    private DividerFilter filter = new DividerFilter() {
        @Override
        public boolean shouldDrawDivider(RecyclerView parent, View view, int position) {
            return position < parent.getAdapter().getItemCount() - 1;
        }
    };

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public void setFilter(DividerFilter filter) {
        this.filter = filter;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //加入 bottom
        if (null == filter || filter.shouldDrawDivider(parent, view, parent.getChildAdapterPosition(view))) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (null == filter || filter.shouldDrawDivider(parent, child, parent.getChildAdapterPosition(child))) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin and spans the parent's width
                // minus its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    public interface DividerFilter {
        boolean shouldDrawDivider(RecyclerView parent, View view, int position);
    }
}
