/*
 * Records the firewall mode switch in the activity's loaded flag and schedules the activity's
 * refreshRunnable to run 200 ms later.
 */
package com.dradaria.powermanage.netmanage;

import android.widget.CompoundButton;

// 设置防火墙模式开关监听
class ModeCheckedChangeListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    ModeCheckedChangeListener(NetCtlActivity act) {
        this.activity = act;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.loaded = true;
            if (activity.refreshRunnable != null) {
                // Any pending copy is removed before reposting, so quick toggles collapse into one
                // run that sees the last flag value; a null runnable leaves only the flag changed.
                activity.mHandler.removeCallbacks(activity.refreshRunnable);
                activity.mHandler.postDelayed(activity.refreshRunnable, 200L);
            }
        } else {
            activity.loaded = false;
            if (activity.refreshRunnable != null) {
                activity.mHandler.removeCallbacks(activity.refreshRunnable);
                activity.mHandler.postDelayed(activity.refreshRunnable, 200L);
            }
        }
    }

    final NetCtlActivity activity;
}
