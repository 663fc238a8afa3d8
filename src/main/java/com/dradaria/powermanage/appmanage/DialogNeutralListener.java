package com.dradaria.powermanage.appmanage;

import android.content.DialogInterface;

/**
 * Empty handler: the click does nothing beyond the dialog's own button behaviour.
 */
class DialogNeutralListener implements DialogInterface.OnClickListener {
	final BatteryUsageFragment activity;

	DialogNeutralListener(BatteryUsageFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
