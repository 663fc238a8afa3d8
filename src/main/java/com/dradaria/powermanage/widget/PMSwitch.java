/*
 * Adds no behaviour to Switch; its one constructor is the two-argument form that layout inflation
 * calls.
 */
package com.dradaria.powermanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's on/off switch. setChecked, from code or a tap, tells the listener set with
 * setOnCheckedChangeListener.
 */
public class PMSwitch extends Switch {
    public PMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
