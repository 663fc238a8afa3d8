/*
 * On click, shows the switcher's child 1 and starts an AppListLoader for the fragment. An
 * AsyncTask can execute only once, so a finished task is replaced by a new one. A task that is
 * still running is left alone and not started again.
 */
package com.dradaria.powermanage.appmanage;

import android.os.AsyncTask;
import android.view.View;

class LoadClickListener implements View.OnClickListener {
	final BatteryUsageFragment fragment;

	LoadClickListener(BatteryUsageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		fragment.switcher.setDisplayedChild(1);

		if (fragment.loadTask == null) {
			fragment.loadTask = new AppListLoader(fragment);
		}
		if (fragment.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			fragment.loadTask = new AppListLoader(fragment);// 重新初始化对象
		}
		if (fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.loadTask.execute(new Void[0]);
		}

	}
}
