/*
 * Applies the Wi-Fi select-all box to every app in the background. When the box is checked, each
 * app's Wi-Fi flag is set, and any uid not already flagged is added to the WIFI list. When it is
 * unchecked, every uid is removed and every flag cleared. The task then stores the box state,
 * saves the allowed uids and, without sysfs tuning, applies the rules through the device backend;
 * afterwards the activity reloads its list on the UI thread.
 */
package com.dradaria.powermanage.netmanage;

import android.os.AsyncTask;

import com.dradaria.powermanage.root.DeviceCheck;
import com.dradaria.powermanage.root.SharedPrefUtil;

class WifiSelectAllTask extends AsyncTask<Void, Void, Void> {
    final NetCtlActivity activity;

    WifiSelectAllTask(NetCtlActivity activity) {
        super();
        this.activity = activity;
    }

    protected void onPostExecute(Void result) {
        refreshAppList(result);
    }

    /**
     * Runs on the UI thread after the background work, so the activity's list is rebuilt once the
     * flags have changed.
     */
    protected void refreshAppList(Void result) {
        activity.loadApps();
    }

    protected Void doInBackground(Void... params) {
        AppNetInfo[] apps = AppTrafficCache.getInstance().loadApps(activity);

        if (activity.wifiAllCheck.isChecked()) {
            for (int i = 0; i < apps.length; i++) {
                // Apps already flagged are skipped, so their uids are not added a second time.
                if (!apps[i].wifiAllowed) {
                    apps[i].wifiAllowed = true;
                    AppFirewallUtils.addAppToBlackList(
                            "WIFI", apps[i].uid);
                }
            }
        } else {
            // Every uid leaves the WIFI list and its flag is cleared, on Nx601 as elsewhere.
            if (DeviceCheck.isNx601Device()) {
                AppFirewallUtils.isAppBlocked("WIFI");
                for (int i = 0; i < apps.length; i++) {
                        AppFirewallUtils.removeAppFromBlackList(
                                "WIFI", apps[i].uid);
                        apps[i].wifiAllowed = false;
                }
            } else {
                for (int i = 0; i < apps.length; i++) {
                    AppFirewallUtils.removeAppFromBlackList(
                            "WIFI", apps[i].uid);
                    apps[i].wifiAllowed = false;
                }
            }
        }

        // Stored as 1 or 0, which onCreate reads back to restore the box.
        if (activity.wifiAllCheck.isChecked()) {
            SharedPrefUtil.putInt(activity, "wifi_all_choose_value", 1);
        } else {
            SharedPrefUtil.putInt(activity, "wifi_all_choose_value", 0);
        }

        // Runs only after every flag has been updated by the loops above.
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
