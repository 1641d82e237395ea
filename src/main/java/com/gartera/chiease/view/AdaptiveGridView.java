/*
 * A GridView that gives every cell in a visible row the height of that row's tallest cell. When
 * its own height is wrap_content, it measures tall enough to hold its content. Row heights are
 * recomputed after each layout pass and whenever scrolling changes the first visible position,
 * because the visible children then show other items.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class AdaptiveGridView extends GridView {
    /**
     * First visible position seen at the last scroll check; a change triggers updateRowHeights.
     */
    private int firstPosition;

    public AdaptiveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks the visible children in steps of numColumns, treating children i to i+numColumns-1 as
     * one row. Each is measured at its current width with unbounded height. Any child whose height
     * differs from the row maximum gets that fixed layout height and a layout request; children
     * already at that height are left alone, so rows that have settled request no further layout.
     */
    private void updateRowHeights() {
        ListAdapter adapter = getAdapter();
        int numColumns = getNumColumns();
        if (adapter != null) {
            for (int i = 0; i < getChildCount(); i += numColumns) {
                int height = 0;
                for (int j = i; j < i + numColumns; j++) {
                    View child = getChildAt(j);
                    if (child != null) {
                        child.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        if (child.getMeasuredHeight() > height) {
                            height = child.getMeasuredHeight();
                        }
                    }
                }
                if (height > 0) {
                    for (int j = i; j < i + numColumns; j++) {
                        View child = getChildAt(j);
                        if (child != null && child.getHeight() != height) {
                            ViewGroup.LayoutParams params = child.getLayoutParams();
                            params.height = height;
                            child.requestLayout();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateRowHeights();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Integer.MAX_VALUE >> 2 fits within MeasureSpec's size bits, so AT_MOST with it lets
            // GridView report its full content height.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
        // If the first child plus padding is taller than the measured height, the view grows to
        // fit it, so at least one row shows in full.
        if (getChildCount() > 0 && getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom() > getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        final int firstPosition = getFirstVisiblePosition();
        if (this.firstPosition != firstPosition) {
            this.firstPosition = firstPosition;
            updateRowHeights();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
