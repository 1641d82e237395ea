package com.common.lib.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadPrevious while the list scrolls up with its first visible item within threshold
 * items of the start.
 */
public abstract class ReverseListScrollListener extends RecyclerView.OnScrollListener {
    private final int threshold;

    public ReverseListScrollListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy >= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && first <= threshold) {
            onLoadPrevious();
        }
    }

    public abstract void onLoadPrevious();
}
