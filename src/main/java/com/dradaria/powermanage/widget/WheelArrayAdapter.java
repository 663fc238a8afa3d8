/*
 * Keeps the given array, not a copy; getItem gives null outside the array, so WheelView leaves
 * rows past either end blank.
 */
package com.dradaria.powermanage.widget;

/**
 * The texts a WheelView shows, one an item.
 */
public class WheelArrayAdapter {
    private final String[] items;

    public WheelArrayAdapter(String[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
