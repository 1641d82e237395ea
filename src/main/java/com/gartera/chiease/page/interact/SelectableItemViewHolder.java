/*
 * Binds a SelectableItem row: label, folder icon, indentation and play cover. Binding and
 * recycling keep the item's holders list and holder field in step with this holder. Attach and
 * detach pass the bound item to the two actions supplied by the adapter. Identity comes from a
 * per-instance counter, so holders are matched in those lists by instance rather than by content.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;

import app.callback.Action;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.VideoPlayerBinding4;

import java.util.List;

class SelectableItemViewHolder extends ItemListAdapter.BindingViewHolder<SelectableItem> {
    final VideoPlayerBinding4 binding;
    private final Action<SelectableItem> primaryAction;
    private final Action<SelectableItem> secondaryAction;
    private SelectableItem item;
    // unique per instance, used by equals and hashCode
    private final int id;
    private final static int indentPadding = DensityUtil.dpToPx(6.0F);
    private final static int normalPadding = DensityUtil.dpToPx(10.0F);
    private static int instanceCount;

    public SelectableItemViewHolder(VideoPlayerBinding4 binding, Action<SelectableItem> primaryAction, Action<SelectableItem> secondaryAction) {
        super(binding, null);
        this.binding = getBinding();
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        // Assigns 0, 1, 2 and so on in creation order.
        id = instanceCount++;
    }

    @Override
    public void onAttached() {
        primaryAction.accept(item);
    }

    @Override
    public void onDetached() {
        secondaryAction.accept(item);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SelectableItemViewHolder.class == obj.getClass()) {
            return id == ((SelectableItemViewHolder) obj).id;
        }

        return false;
    }

    @Override
    public void onRecycled() {
        // Removes this holder from the item, and if it was the item's current holder, the last
        // remaining one takes over. For example, holders [A, B, C] with holder C: recycling C
        // leaves [A, B] with holder B.
        if (item != null) {
            item.holders.remove(this);
            if (item.holder == this) {
                item.holder = item.holders.isEmpty() ? null : item.holders.get(item.holders.size() - 1);
            }
            item = null;
        }
    }

    @Override
    public void bindItem(Context context, int position, SelectableItem item) {
        this.item = item;
        // This holder becomes the item's current holder; the contains check keeps the list free of
        // duplicates when the same item is bound again.
        item.holder = this;
        if (!item.holders.contains(this)) {
            item.holders.add(this);
        }

        binding.titleView.setText(item.label);
        binding.titleView.setCompoundDrawablesWithIntrinsicBounds((item.indented || item.hasIcon) ? R.drawable.ic_folder_small : 0, 0, 0, 0);
        binding.titleView.setPadding(item.indented ? indentPadding : normalPadding, 0, normalPadding, 0);
        // An audioLength of -1 shows the empty cover even when hasAudio is set.
        binding.cover.setImageResource(item.hasAudio && item.audioLength != -1 ? R.drawable.ic_play : R.drawable.ic_empty_gray);
    }

    @Override
    public void bindWithPayloads(Context context, int position, SelectableItem item, List<Object> payload) {
        // With no payload it does a full bind. The "audio" payload refreshes only the cover, using
        // the same rule as bindItem, and leaves the item and holder links unchanged.
        if (payload.isEmpty()) {
            bindItem(context, position, item);
            return;
        }

        if ("audio".equals(payload.get(0))) {
            binding.cover.setImageResource(item.hasAudio && item.audioLength != -1 ? R.drawable.ic_play : R.drawable.ic_empty_gray);
        }
    }

    @Override
    public int hashCode() {
        return id;
    }
}
