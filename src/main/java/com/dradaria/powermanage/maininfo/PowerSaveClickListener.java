package com.dradaria.powermanage.maininfo;

import android.view.View;

class PowerSaveClickListener  implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    PowerSaveClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.adjustingBrightness) {
            this.activity.adjustBrightness(PowerMainInfoActivity.mContext);
        }
    }
}
