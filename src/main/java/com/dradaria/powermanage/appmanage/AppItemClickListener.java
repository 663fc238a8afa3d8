/*
 * Handles a tap on a row of the fragment's app list: it stores the tapped PowerAppInfo in the
 * static BatteryUsageFragment.selectedApp, inserts an empty PowerAppInfo just below it, refreshes
 * the adapter and opens the app menu on that inserted row.
 */
package com.dradaria.powermanage.appmanage;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {

	final BatteryUsageFragment fragment;

	AppItemClickListener(BatteryUsageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		if (fragment.list != null) {

			BatteryUsageFragment.selectedApp = (PowerAppInfo) fragment.list.get(position);
			// selectedApp keeps the value read even when this check or the package-name check ends
			// the method.
			if (BatteryUsageFragment.selectedApp == null) {
				return;
			}
			if (BatteryUsageFragment.selectedApp.getPackageName() == null) {
				return;
			}

			PowerAppInfo dummy = new PowerAppInfo();
			// The placeholder pushes every later item down by one, so position + 1 is the new row
			// that showAppMenu receives.
			fragment.list.add(position + 1, dummy);

			fragment.adapter.notifyDataSetChanged();

			fragment.showAppMenu(view, position + 1);
		}

	}

}
