package com.dradaria.powermanage.maininfo;

import android.view.View;

class StartTimePickListener implements View.OnClickListener {

	final TimingChangeModeActivity activity;

	StartTimePickListener(TimingChangeModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sets start=true, end=false, so the picked time goes to the start; EndTimePickListener sets
		// the opposite pair.
		TimingChangeModeActivity.startTimeSet = true;
		TimingChangeModeActivity.endTimeSet = false;
		// removeDialog drops the cached dialog, so showDialog builds it again and reads the new
		// flags.
		activity.removeDialog(1);
		activity.showDialog(1);
	}
}
