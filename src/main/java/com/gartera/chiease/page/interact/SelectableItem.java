/*
 * Holds the state of one selectable row along with the view holders currently showing it, and
 * bases its identity on key alone.
 */
package com.gartera.chiease.page.interact;

import java.util.ArrayList;

class SelectableItem {
    String key;
    String label;
    String subtitle;
    boolean enabled;
    boolean selected;
    boolean indented;
    boolean hidden;
    boolean highlighted;
    boolean hasAudio;
    boolean hasIcon;
    int audioLength;
    int position;
    String audioUrl;
    int count;
    SelectableItemViewHolder holder;
    /**
     * Kept in step by SelectableItemViewHolder on bind and recycle; holder is the most recently
     * bound entry.
     */
    final ArrayList<SelectableItemViewHolder> holders = new ArrayList<>();

    public SelectableItem(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * Equality and hash use only key, so two items with the same key are equal whatever their
     * label or flags; key must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SelectableItem.class == obj.getClass()) {
            SelectableItem other = (SelectableItem) obj;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

}
