package com.gartera.chiease.view.wheel;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item label by index.
     * @param index the item index
     * @return the wheel item text
     */
    String getLabel(int index);

    /**
     * Item shown at index; NumericWheelAdapter returns the same text as getLabel.
     */
    CharSequence getItem(int index);

    /**
     * Gets the length of the longest label.
     */
    int getMaxLength();
}
