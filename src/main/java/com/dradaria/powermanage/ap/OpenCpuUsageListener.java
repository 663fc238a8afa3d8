package com.dradaria.powermanage.ap;

import android.content.Intent;
import android.view.View;

/**
 * Opens CpuUseageActivity from the CPU usage button on the AP management screen.
 */
class OpenCpuUsageListener implements View.OnClickListener {
	final APManageActivity activity;

	OpenCpuUsageListener(APManageActivity apManageActivity) {
		activity = apManageActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CpuUseageActivity.class);
		activity.startActivity(intent);
	}
}
