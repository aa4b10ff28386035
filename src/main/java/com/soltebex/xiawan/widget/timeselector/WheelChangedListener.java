/*
 * Callback that WheelView runs after setCurrentItem has moved to a different index.
 */
package com.soltebex.xiawan.widget.timeselector;

/**
 * Told when a WheelView's current item changes.
 */
public interface WheelChangedListener {
    void onWheelChanged();
}
