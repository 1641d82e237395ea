/*
 * Computes grid spacing for a RecyclerView that uses a GridLayoutManager. Each single-span item
 * gets left and right insets from its column, so every column ends up the same width, and top and
 * bottom insets from its row. Header and footer rows of a HeaderRecyclerView, items spanning more
 * than one column and non-grid layouts get no spacing from this class.
 */
package com.common.lib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpacing;//行与行之间的间隔
    private int horizontalSpacing;//列与列之间的间隔
    private boolean includeEdge;
    private boolean includeTop;
    private boolean includeBottom;

    public GridSpacingItemDecoration(int spacing) {
        this(spacing, true);
    }

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this(spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this(horizontalSpacing, verticalSpacing, includeEdge, true, true);
    }

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge, boolean includeTop, boolean includeBottom) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            // Any layout manager that is not a grid counts as a single column.
            spanCount = 1;
        }
        return spanCount;
    }

    public GridSpacingItemDecoration setIncludeTop(boolean includeTop) {
        this.includeTop = includeTop;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (null == parent.getAdapter() || null == parent.getLayoutManager()) {
            return;
        }
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int dataCount = parent.getAdapter().getItemCount();
        int header = 0;
        int footer = 0;
        if (parent instanceof HeaderRecyclerView) {
            header = ((HeaderRecyclerView) parent).getHeaderCount();
            footer = ((HeaderRecyclerView) parent).getFooterCount();
        }
        if (position < header || position >= dataCount - footer) {//header or footer不进行处理
            return;
        }
        if (((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(position) > 1) {//满一排的布局
            return;
        }
        // Subtracting the header count makes column and row count from the first data item.
        position = position - header;
        int spanCount = getSpanCount(parent);
        int column = position % spanCount; // item column
        int row = position / spanCount;
        // Counts rows of data items only: 7 items in 3 columns gives (7-1)/3+1 = 3 rows, so only
        // items in the third row get the bottom inset.
        int totalRow = (parent.getAdapter().getItemCount() - header - footer - 1) / spanCount + 1;
        int left;
        int right;

        if (includeEdge) {
            // With edges, spacing 30 in 3 columns gives left/right insets of 30/10, 20/20 and
            // 10/30, so each gap and both outer edges come to 30 and each item gives up 40.
            right = horizontalSpacing + horizontalSpacing / spanCount;
            left = horizontalSpacing - column * horizontalSpacing / spanCount;
        } else {
            // Without edges the same numbers give 0/20, 10/10 and 20/0, which leaves gaps of 30
            // and no outer margin.
            right = horizontalSpacing - horizontalSpacing / spanCount;
            left = horizontalSpacing * column / spanCount;
        }
        outRect.left = left;
        outRect.right = right - left;
        // With includeTop false the first row sits flush with the top; later rows always get the
        // spacing above them.
        if (includeTop || row > 0) {
            outRect.top = verticalSpacing;
        }
        if (includeBottom && row == (totalRow - 1)) {
            outRect.bottom = verticalSpacing;
        }
    }

}
