package com.dradaria.powermanage.maininfo;

import android.os.AsyncTask;
import android.view.View;

class ClearTaskClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ClearTaskClickListener(PowerMainInfoActivity paramPowerMainInfoActivity)
	{
		this.activity = paramPowerMainInfoActivity;
	}

	public void onClick(View paramView)
	{
		if (this.activity.pagerHelper == null)
			this.activity.pagerHelper = new ClearMemoryTask(
					this.activity);
		// An AsyncTask runs only once, so a finished task is replaced before reuse.
		if (this.activity.pagerHelper.getStatus() == AsyncTask.Status.FINISHED)
			this.activity.pagerHelper = new ClearMemoryTask(
					this.activity);
		// Taps while a clear is running are ignored.
		if (this.activity.pagerHelper.getStatus() != AsyncTask.Status.RUNNING)
		{
			// The progress starts at the current percent, in state 1, before the task runs.
			this.activity.batteryProgress
					.setPercent(this.activity.batteryPercent);
			this.activity.batteryProgress
					.setState(1);
			this.activity.pagerHelper.execute(new Void[0]);
		}
	}
}
