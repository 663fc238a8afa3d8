/*
 * Receiver for PowerModeActivity that filters on the changemode action and calls refreshModeList.
 * Any other action that reaches it is ignored.
 */
package com.dradaria.powermanage.powermode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds the mode list when the current mode changes elsewhere.
 */
class ModeChangeReceiver extends BroadcastReceiver {
	final PowerModeActivity activity;

	ModeChangeReceiver(PowerModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Putting the constant first keeps a null action from throwing.
		if ("com.android.powermode.changemode".equals(intent.getAction())) {
			activity.refreshModeList();
		}
	}
}
