/*
 * Dialog click listener whose onClick does nothing, for a button that needs a listener but no
 * action; the activity it holds goes unused.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
    final NetTrafficSettingsActivity activity;

    NoopDialogClickListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
