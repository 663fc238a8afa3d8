package com.dradaria.powermanage.netmanage;

import android.view.View;

/**
 * Forwards any click to the activity's sendCheckSmsToOperator.
 */
class DetailClickListener implements View.OnClickListener {
    final NetTrafficSettingsActivity activity;

    DetailClickListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.sendCheckSmsToOperator();		
	}
}
