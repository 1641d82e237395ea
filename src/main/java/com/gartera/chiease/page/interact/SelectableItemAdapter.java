/*
 * Creates a SelectableItemViewHolder for each row from the inflated row layout, and gives each
 * holder the two callbacks it runs when attached and detached.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.Action;

import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.binding.VideoPlayerBinding4;

public class SelectableItemAdapter extends ItemListAdapter<SelectableItem> {
    private final Action<SelectableItem> primaryAction;
    private final Action<SelectableItem> secondaryAction;

    public SelectableItemAdapter(Context context, Action<SelectableItem> primaryAction, Action<SelectableItem> secondaryAction) {
        super(context);
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    /**
     * viewType is ignored; every row uses the same layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableItemViewHolder(VideoPlayerBinding4.inflate(inflater, parent, false), primaryAction, secondaryAction);
    }
}
