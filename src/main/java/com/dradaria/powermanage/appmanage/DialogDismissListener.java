/*
 * Dialog button listener that keeps a BatteryUsageFragment reference; onClick ignores the dialog
 * and the button and does nothing.
 */
package com.dradaria.powermanage.appmanage;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final BatteryUsageFragment fragment;

	DialogDismissListener(BatteryUsageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
