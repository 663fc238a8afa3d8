/*
 * Click handler in the traffic settings screen that asks the activity to dial the operator
 * service. The clicked view is ignored.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

/**
 * Forwards any click to the activity's dialOperatorService.
 */
class DialOperatorClickListener implements View.OnClickListener {
    final NetTrafficSettingsActivity activity;

    DialOperatorClickListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.dialOperatorService();			
	}
}
