/*
 * Click handler for the auto-brightness row, which switches the system to automatic brightness and
 * redraws that row.
 */
package com.dradaria.powermanage.maininfo;

import android.provider.Settings;
import android.view.View;

class BrightnessClickListener implements View.OnClickListener {
    final PowerMainInfoActivity activity; 

    BrightnessClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 自动亮度
        if (!this.activity.isAutoBrightness(PowerMainInfoActivity.mContext)) {
            Settings.System.putInt(this.activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            // Refreshing right after the write lets the row show the new automatic state without
            // waiting for the next load.
            this.activity.refreshBrightnessItem(PowerMainInfoActivity.mContext, this.activity.optimizeBrightnessText, this.activity.optimizeBrightnessButton);
        }
    }
}
