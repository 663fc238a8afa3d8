/*
 * Click handler for the Wi-Fi item, shaped like the Bluetooth one. It refreshes wifiToggle with
 * the activity's static context unless the toggle reports state code -1.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class WifiClickListener  implements View.OnClickListener {

    final PowerMainInfoActivity activity;

    WifiClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	if (this.activity.wifiToggle.getStateCode(PowerMainInfoActivity.mContext) != -1) {
          this.activity.wifiToggle.refresh(PowerMainInfoActivity.mContext);
          }
    }

}
