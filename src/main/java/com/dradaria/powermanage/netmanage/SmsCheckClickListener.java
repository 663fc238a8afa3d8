/*
 * Click handler in the traffic settings screen that has the activity send the operator query SMS.
 * The clicked view is ignored.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

/**
 * Forwards any click to the activity's sendCheckSmsToOperator.
 */
class SmsCheckClickListener implements View.OnClickListener {
    final NetTrafficSettingsActivity activity;

    SmsCheckClickListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.sendCheckSmsToOperator();		
	}
}
