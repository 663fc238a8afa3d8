/*
 * Dialog button handler for the settings activity. The button argument is ignored, so any button
 * this listener is attached to exits the app.
 */
package com.dradaria.powermanage.maininfo;

import android.content.DialogInterface;

import com.dradaria.powermanage.PowerManageApp;

class ExitAppListener implements DialogInterface.OnClickListener {
	final MainInfoSettingActivity activity;

	ExitAppListener(MainInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog, then exits the whole app through PowerManageApp.exitApp.
		dialog.dismiss();
		PowerManageApp.getInstance().exitApp(activity);
	}
}
