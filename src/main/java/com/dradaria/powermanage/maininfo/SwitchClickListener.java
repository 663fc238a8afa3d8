package com.dradaria.powermanage.maininfo;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    SwitchClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMobileData(PowerMainInfoActivity.connectivityManager, activity.mobileDataIcon);
    }
}
