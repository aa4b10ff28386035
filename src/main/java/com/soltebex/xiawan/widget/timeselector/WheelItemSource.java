package com.soltebex.xiawan.widget.timeselector;

/**
 * Wheel adapter interface
 */
public interface WheelItemSource {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    int getCurrentIndex();
}
