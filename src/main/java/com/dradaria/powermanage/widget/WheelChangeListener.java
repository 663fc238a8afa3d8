/*
 * WheelView calls it after clamping, and only when the index really changed.
 */
package com.dradaria.powermanage.widget;

/**
 * Told when a WheelView's current item changes.
 */
public interface WheelChangeListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
