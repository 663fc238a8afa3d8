/*
 * Saves the low-power change-mode choices from LPChangeModeActivity's static fields into shared
 * preferences and then closes the activity.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;
import com.dradaria.powermanage.root.SharedPrefUtil;

class ConfirmClickListener   implements View.OnClickListener{
    final LPChangeModeActivity activity;

    ConfirmClickListener(LPChangeModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The power value is always saved, even when no mode was chosen.
        SharedPrefUtil.putInt(this.activity, "lowpower_changemode_power_value", LPChangeModeActivity.powerValue);
        if(LPChangeModeActivity.selectedMode != null){
            // selectedMode holds a 1-based number as a string, so "2" selects spinner index 1. A
            // null mode skips both the spinner update and the saved after-mode.
            this.activity.modeSpinner.setSelection(Integer.valueOf(LPChangeModeActivity.selectedMode)-1,true);
            SharedPrefUtil.putString(this.activity, "lowpower_changemode_aftermode", LPChangeModeActivity.selectedMode);
        }   
        // Both preferences are written before finish(), so the values are stored before the screen
        // closes.
        this.activity.finish();
    }

}
