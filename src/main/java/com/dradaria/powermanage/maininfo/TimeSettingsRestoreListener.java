/*
 * Click handler that copies the activity's static startTime and endTime back into
 * Config.nightStart and Config.morningStart, then closes the activity.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

import com.dradaria.powermanage.root.Config;

class TimeSettingsRestoreListener implements View.OnClickListener {

	final TimingChangeModeActivity activity;

	TimeSettingsRestoreListener(TimingChangeModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Config.nightStart = TimingChangeModeActivity.startTime;
		Config.morningStart = TimingChangeModeActivity.endTime;
		activity.finish();
	}
}
