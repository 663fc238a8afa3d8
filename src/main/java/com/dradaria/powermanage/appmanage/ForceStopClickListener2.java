package com.dradaria.powermanage.appmanage;

import android.app.ActivityManager;
import android.app.Service;
import android.content.DialogInterface;

/**
 * Stops the static selectedApp. The row above position is marked locked, and the row at position
 * is removed if it still exists.
 */
class ForceStopClickListener2 implements DialogInterface.OnClickListener {
	final BatteryUsageFragment activity;
	final int position;

	ForceStopClickListener2(BatteryUsageFragment activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String packageName = BatteryUsageFragment.selectedApp.getPackageName();
		ActivityManager am = (ActivityManager) activity.getActivity()
				.getSystemService(Service.ACTIVITY_SERVICE);

		// NoSuchMethodException is only logged, and the list is updated either way.
		try {
			PackageUtils.forceStopPackage(packageName, am);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		if (position > 0) {
			PowerAppInfo pl = (PowerAppInfo) activity.list.get(position - 1);
			pl.setLocked(true);
		}

		if (position < activity.list.size()) {
			activity.list.remove(position);

			activity.iconTask.notifyDataSetChanged();
		}
	}
}
