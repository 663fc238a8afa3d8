/*
 * Background task that reloads the fragment's app list and then shows it. doInBackground passes
 * its arguments to loadList, which clears and replaces fragment.list and creates the adapter on
 * the first run. onPostExecute passes the result to applyResult, which runs on the UI thread.
 * There it attaches the adapter if this run created it, gives the adapter the current list, shows
 * child 0 of the switcher and refreshes.
 */
package com.dradaria.powermanage.appmanage;

import android.os.AsyncTask;

class AppListLoader extends AsyncTask {
	final BatteryUsageFragment fragment;
	/**
	 * Set when loadList creates the adapter and cleared once applyResult attaches it, so each new
	 * adapter is passed to setAdapter only once.
	 */
	private boolean adapterSet = false;

	AppListLoader(BatteryUsageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Runs on the worker thread and rebuilds fragment.list from buildAppList(2). The adapter is
	 * created only once, and adapterSet tells applyResult to attach it. The 2000 ms sleep delays
	 * onPostExecute by at least two seconds.
	 */
	protected String loadList(Void... params) {
		if (fragment.list != null) {
			fragment.list.clear();
		}
		fragment.list = fragment.buildAppList(2);
		if (fragment.adapter == null) {
			fragment.adapter = new BatteryDepletionAdapter(fragment.list,
					fragment.mContext);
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

	protected void applyResult(String result) {
		if (fragment.adapter != null) {
			if (adapterSet && fragment.listView != null) {
				fragment.listView.setAdapter(fragment.adapter);
				adapterSet = false;
			}
			if (fragment.list != null && fragment.switcher != null) {
				// loadList may have put a different list object in fragment.list than the one the
				// adapter was built with, so the adapter is pointed at the current one before
				// notifyDataSetChanged.
				fragment.adapter.items = fragment.list;
				fragment.switcher.setDisplayedChild(0);
				fragment.adapter.notifyDataSetChanged();
				fragment.switcher.invalidate();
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
