package com.dradaria.powermanage.maininfo;

import android.view.View;

class EndTimePickListener implements View.OnClickListener {
	final TimingChangeModeActivity activity;

	EndTimePickListener(TimingChangeModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mirror of StartTimePickListener: start=false, end=true, then dialog 1 is rebuilt so it
		// reads them.
		TimingChangeModeActivity.startTimeSet = false;
		TimingChangeModeActivity.endTimeSet = true;
		activity.removeDialog(1);
		activity.showDialog(1);
	}
}
