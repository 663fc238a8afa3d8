/*
 * Applies the mobile-data master checkbox to every listed app off the UI thread, then reloads the
 * activity's list on the UI thread. doInBackground reads the checkbox and updates each AppNetInfo
 * and the 3G firewall list to match. It stores that state as 1 or 0 under data_all_choose_value
 * and saves the allowed uids. When the vendor service is off, it applies rules through the helper
 * for the device. onPostExecute then calls loadApps.
 */
package com.dradaria.powermanage.netmanage;

import android.os.AsyncTask;

import com.dradaria.powermanage.root.DeviceCheck;
import com.dradaria.powermanage.root.SharedPrefUtil;

class ChooseAllTask extends AsyncTask<Void, Void, Void> {

	final NetCtlActivity activity;

	ChooseAllTask(NetCtlActivity activity) {

		this.activity = activity;
	}

	protected void onPostExecute(Void result) {
		onTaskDone(result);
	}

	protected void onTaskDone(Void result) {
		activity.loadApps();

	}

	@Override
	protected Void doInBackground(Void... params) {
		AppTrafficCache instance = AppTrafficCache.getInstance();
		final AppNetInfo[] list = instance.loadApps(activity);
		if (activity.mobileAllCheck.isChecked()) {

			// Only apps not yet allowed are touched, so each uid is added to the 3G list at most
			// once per run.
			for (int i = 0; i < list.length; i++) {
				if (!list[i].mobileAllowed) {

					list[i].mobileAllowed = true;
					AppFirewallUtils.addAppToBlackList("3G",
							list[i].uid);
				}

			}

		} else if (DeviceCheck.isNx601Device()) {
			AppFirewallUtils.isAppBlocked("3G");

			for (int i = 0; i < list.length; i++) {
				AppFirewallUtils.removeAppFromBlackList("3G",
						list[i].uid);
				list[i].mobileAllowed = false;
			}

		} else {
			for (int i = 0; i < list.length; i++) {
				AppFirewallUtils.removeAppFromBlackList("3G",
						list[i].uid);
				list[i].mobileAllowed = false;
			}

		}
		if(activity.mobileAllCheck.isChecked()){
			SharedPrefUtil.putInt(activity,
					"data_all_choose_value", 1);
		}else{
			SharedPrefUtil.putInt(activity,
					"data_all_choose_value", 0);
		}
		AppFirewallUtils.saveAllowedUids(activity);
		// Without the vendor service the saved lists are applied as rules.
		if (!NetCtlActivity.isServiceEnabled()) {
			if (DeviceCheck.isNx601Device()) {
				FirewallBackend.applyRules(activity);
			} else {
				LegacyRootShellHelper.applyRules(activity);
			}
		}
		return null;

	}
}
