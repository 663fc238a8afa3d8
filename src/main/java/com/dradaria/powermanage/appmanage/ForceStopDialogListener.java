/*
 * Handles a dialog button by force-stopping the app held in BatteryUsageFragment.selectedApp. It
 * then edits the fragment's list at the position captured when the listener was built, and redraws
 * through the fragment's adapter.
 */
package com.dradaria.powermanage.appmanage;

import android.app.ActivityManager;
import android.app.Service;
import android.content.DialogInterface;

/**
 * Stops the static selectedApp. The row above position is marked locked, and the row at position
 * is removed if it still exists.
 */
class ForceStopDialogListener implements DialogInterface.OnClickListener {
	final BatteryUsageFragment fragment;
	final int position;

	ForceStopDialogListener(BatteryUsageFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// selectedApp is static and read at click time, so it must be set before the button is
		// pressed.
		String packageName = BatteryUsageFragment.selectedApp.getPackageName();
		ActivityManager am = (ActivityManager) fragment.getActivity()
				.getSystemService(Service.ACTIVITY_SERVICE);

		// NoSuchMethodException is only logged, and the list is updated either way.
		try {
			PackageUtils.forceStopPackage(packageName, am);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// Position 0 has no row above it, so the lock step is skipped there. The cast expects that
		// row to be a PowerAppInfo.
		if (position > 0) {
			PowerAppInfo pl = (PowerAppInfo) fragment.list.get(position - 1);
			pl.setLocked(true);
		}

		// Guards against a list that shrank since the dialog opened. notifyDataSetChanged runs
		// only when a row was actually removed.
		if (position < fragment.list.size()) {
			fragment.list.remove(position);

			fragment.adapter.notifyDataSetChanged();
		}
	}
}
