/*
 * Starts the activity's WifiSelectAllTask when clicked, but only with root access. Root is checked
 * through FirewallBackend when DeviceCheck.isNx601Device is true and through LegacyRootShellHelper
 * otherwise; without root nothing happens.
 */
package com.dradaria.powermanage.netmanage;

import android.os.AsyncTask;
import android.view.View;

import com.dradaria.powermanage.root.DeviceCheck;

// 有权限时启动全选任务
class WifiScanClickListener implements android.view.View.OnClickListener {
    WifiScanClickListener(NetCtlActivity act) {
        this.activity = act;
    }

    public void onClick(View v) {
        boolean rooted = DeviceCheck.isNx601Device() ? FirewallBackend
                .hasRootAccess(activity) : LegacyRootShellHelper.hasRootAccess(activity);
        if (rooted) {
            if (activity.loadTask == null)
                activity.loadTask = new WifiSelectAllTask(activity);
            // A finished AsyncTask cannot run again, so it is replaced; a running one is kept, so
            // extra clicks never start a second run.
            if (activity.loadTask.getStatus() == AsyncTask.Status.FINISHED)
                activity.loadTask = new WifiSelectAllTask(activity);
            if (activity.loadTask.getStatus() != AsyncTask.Status.RUNNING)
                activity.loadTask.execute();
        }
    }

    final NetCtlActivity activity;
}
