/*
 * Negative button handler for the update dialog; it only closes the dialog and starts nothing.
 */
package com.dradaria.powermanage.update;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;

	DismissListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
