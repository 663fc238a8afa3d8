/*
 * Saves the timing-mode settings and closes TimingChangeModeActivity. Both Config times must be
 * set first. They are then stored through SharedPrefUtil as formatted strings, together with the
 * chosen mode, and the timers are rescheduled only while timing mode is on.
 */
package com.dradaria.powermanage.maininfo;

import com.dradaria.powermanage.R;

import android.view.View;

import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.root.ToastUtil;

import java.text.SimpleDateFormat;

class TimingModeSaveListener implements View.OnClickListener {

	final TimingChangeModeActivity activity;

	TimingModeSaveListener(TimingChangeModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Config.nightStart == null || Config.morningStart == null) {
			// Both times must be picked before they can be saved.
			ToastUtil.showToast(activity, activity.getString(R.string.please_set_timing));
			return;
		}
		// The seconds field is the literal 00, so a time of 22:30:45 is stored as 22:30:00 on its
		// date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		SharedPrefUtil.putString(activity, "timing_changemode_starttime_value", sdf.format(Config.nightStart.getTime()));
		SharedPrefUtil.putString(activity, "timing_changemode_endtime_value", sdf.format(Config.morningStart.getTime()));

		if (TimingChangeModeActivity.selectedMode != null) {
			// selectedMode is a 1-based number string: "2" selects spinner index 1, and a
			// non-numeric value throws NumberFormatException.
			int index = Integer.valueOf(TimingChangeModeActivity.selectedMode).intValue() - 1;
			activity.modeSpinner.setSelection(index, true);
			SharedPrefUtil.putString(activity, "timeing_changemode_aftermode", TimingChangeModeActivity.selectedMode);
		}

		boolean isTimingModeON = SharedPrefUtil.getBoolean(TimingChangeModeActivity.mContext, "timing_changemode_value", false);
		if (isTimingModeON) {
			PowerModeManager.scheduleModeTimers(TimingChangeModeActivity.mContext);
		}

		activity.finish();
	}
}
