package com.common.lib.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore while the list scrolls down with its last visible item within threshold items
 * of the end (footers count as items). Works with LinearLayoutManager and GridLayoutManager.
 */
public abstract class ListScrollListener extends RecyclerView.OnScrollListener {
    private final int threshold;

    public ListScrollListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int last = layoutManager.findLastVisibleItemPosition();
        if (last != RecyclerView.NO_POSITION && last >= layoutManager.getItemCount() - 1 - threshold) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
