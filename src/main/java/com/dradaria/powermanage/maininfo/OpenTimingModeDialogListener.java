/*
 * Dialog button handler for MainInfoSettingActivity that dismisses the dialog first and then
 * starts TimingChangeModeActivity from that activity.
 */
package com.dradaria.powermanage.maininfo;

import android.content.DialogInterface;
import android.content.Intent;

class OpenTimingModeDialogListener implements DialogInterface.OnClickListener {
	final MainInfoSettingActivity activity;

	OpenTimingModeDialogListener(MainInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent = new Intent(activity, TimingChangeModeActivity.class);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
