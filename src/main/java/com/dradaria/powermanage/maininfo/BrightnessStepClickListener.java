/*
 * Click handler for the brightness item. It calls the activity's adjustBrightness, but ignores
 * taps while adjustingBrightness is set, so a new adjustment does not start over one in progress.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class BrightnessStepClickListener  implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    BrightnessStepClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.adjustingBrightness) {
            this.activity.adjustBrightness(PowerMainInfoActivity.mContext);
        }
    }
}
