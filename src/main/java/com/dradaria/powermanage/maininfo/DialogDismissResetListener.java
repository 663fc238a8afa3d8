package com.dradaria.powermanage.maininfo;

import android.content.DialogInterface;

import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.SharedPrefUtil;

class DialogDismissResetListener implements DialogInterface.OnDismissListener {
	final MainInfoSettingActivity activity;

	DialogDismissResetListener(MainInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, whatever the cause. It turns timing mode off in Config, in the
		// switch and in saved preferences.
		Config.timingChangeMode = false;
		activity.timingSwitch.setChecked(false);
		SharedPrefUtil.putBoolean2(activity, "timing_changemode_value", false);
	}
}
