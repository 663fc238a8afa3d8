/*
 * Adds no behaviour to SwitchPreference; its one constructor is the two-argument form used when
 * preference XML is inflated.
 */
package com.dradaria.powermanage.widget;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * A setting's switch in the power-mode editor.
 */
public class PowerModeSwitchPreference extends SwitchPreference {
    public PowerModeSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
