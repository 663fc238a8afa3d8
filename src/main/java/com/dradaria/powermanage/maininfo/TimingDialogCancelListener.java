/*
 * Cancel handler for the settings activity's timing dialog. It undoes the timing choice so that
 * the static Config flag, the switch view and the saved preference all agree on off.
 */
package com.dradaria.powermanage.maininfo;

import android.content.DialogInterface;

import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.SharedPrefUtil;

class TimingDialogCancelListener implements DialogInterface.OnCancelListener {
	final MainInfoSettingActivity activity;

	TimingDialogCancelListener(MainInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the dialog is cancelled (back key or a tap outside), not when its OK opens the
		// timing screen. It turns timing mode off in Config, in the switch and in saved preferences.
		Config.timingChangeMode = false;
		activity.timingSwitch.setChecked(false);
		SharedPrefUtil.putBoolean(activity, "timing_changemode_value", false);
	}
}
