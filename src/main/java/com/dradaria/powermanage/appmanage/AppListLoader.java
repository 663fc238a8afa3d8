package com.dradaria.powermanage.appmanage;

import android.os.AsyncTask;

class AppListLoader extends AsyncTask {
	final BatteryUsageFragment activity;
	private boolean adapterSet = false;

	AppListLoader(BatteryUsageFragment activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Runs on the worker thread and rebuilds activity.list from buildAppList(2). The adapter is
	 * created only once, and adapterSet tells applyResult to attach it. The 2000 ms sleep delays
	 * onPostExecute by at least two seconds.
	 */
	protected String loadList(Void... params) {
		if (activity.list != null) {
			activity.list.clear();
		}
		activity.list = activity.buildAppList(2);
		if (activity.iconTask == null) {
			activity.iconTask = new BatteryDepletionAdapter(activity.list,
					activity.mContext);
			adapterSet = true;
		}
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadList((Void[]) params);
	}

	protected void updateProgress(Integer... values) {
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}

	/**
	 * Runs on the UI thread. The adapter is attached only by the task that created it. Showing
	 * child 0 replaces the loading view shown by LoadClickListener.
	 */
	protected void applyResult(String result) {
		if (activity.iconTask != null) {
			if (adapterSet && activity.listView != null) {
				activity.listView.setAdapter(activity.iconTask);
				adapterSet = false;
			}
			if (activity.list != null && activity.switcher != null) {
				activity.iconTask.items = activity.list;
				activity.switcher.setDisplayedChild(0);
				activity.iconTask.notifyDataSetChanged();
				activity.switcher.invalidate();
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((String) result);
	}

	@Override
	protected void onCancelled() {
	}
}
