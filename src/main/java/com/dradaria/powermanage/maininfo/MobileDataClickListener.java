/*
 * Click handler for the mobile data item. It hands the activity's static connectivityManager and
 * its mobileDataIcon view to toggleMobileData, which does all the work.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class MobileDataClickListener implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    MobileDataClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMobileData(PowerMainInfoActivity.connectivityManager, activity.mobileDataIcon);
    }
}
