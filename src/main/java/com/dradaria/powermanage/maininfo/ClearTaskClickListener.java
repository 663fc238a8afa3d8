/*
 * Starts a memory-clearing task from a tap, keeping one ClearMemoryTask on the activity and
 * ignoring taps while it runs.
 */
package com.dradaria.powermanage.maininfo;

import android.os.AsyncTask;
import android.view.View;

import com.dradaria.powermanage.widget.CircleProgress;

class ClearTaskClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ClearTaskClickListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (this.activity.clearTask == null)
			this.activity.clearTask = new ClearMemoryTask(
					this.activity);
		// An AsyncTask can execute only once, so a finished one is replaced by a new instance
		// before it can run again.
		if (this.activity.clearTask.getStatus() == AsyncTask.Status.FINISHED)
			this.activity.clearTask = new ClearMemoryTask(
					this.activity);
		// A new or pending task is started here; a running one is left alone, so repeated taps
		// don't stack.
		if (this.activity.clearTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			// The progress starts at the current percent, in the cleaning state, before the task runs.
			this.activity.batteryProgress
					.setPercent(this.activity.batteryPercent);
			this.activity.batteryProgress
					.setState(CircleProgress.STATE_CLEANING);
			this.activity.clearTask.execute(new Void[0]);
		}
	}
}
