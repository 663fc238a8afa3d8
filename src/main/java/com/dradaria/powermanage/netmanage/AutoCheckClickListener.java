/*
 * Click handler in the traffic settings screen that opens the auto-check confirmation. It keeps
 * the activity only to call it.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

/**
 * Forwards any click to the activity's showAutoCheckConfirm.
 */
class AutoCheckClickListener implements View.OnClickListener {
    final NetTrafficSettingsActivity activity;

    AutoCheckClickListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.showAutoCheckConfirm();		
	}
}
