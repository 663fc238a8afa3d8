package com.dradaria.powermanage.ap;

import android.view.View;

/**
 * Closes the CPU usage screen when its exit button is clicked.
 */
class FinishClickListener implements View.OnClickListener {
	final CpuUseageActivity activity;

	FinishClickListener(CpuUseageActivity cpuUseageActivity) {
		activity = cpuUseageActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
