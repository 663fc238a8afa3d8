package com.dradaria.powermanage.netmanage;

import android.view.View;

/**
 * Forwards any click to the activity's dialOperatorService.
 */
class SettingsClickListener implements View.OnClickListener {
    final NetTrafficSettingsActivity activity;

    SettingsClickListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.dialOperatorService();			
	}
}
