package com.dradaria.powermanage.appmanage;

import android.os.AsyncTask;
import android.view.View;

class LoadClickListener implements View.OnClickListener {
	final BatteryUsageFragment activity;

	LoadClickListener(BatteryUsageFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Child 1 stays visible until AppListLoader switches back to child 0.
		activity.switcher.setDisplayedChild(1);

		if (activity.loadTask == null) {
			activity.loadTask = new AppListLoader(activity);
		}
		// An AsyncTask can run only once, so a finished task is replaced. A running one is left
		// alone, so repeated clicks do not start a second load.
		if (activity.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			activity.loadTask = new AppListLoader(activity);// 重新初始化对象
		}
		if (activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			activity.loadTask.execute(new Void[0]);
		}

	}
}
