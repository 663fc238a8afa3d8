/*
 * Auto-sync item of the main info screen, built on StateToggle. readState reads ContentResolver's
 * master sync flag, and applyState hands the change to SyncToggleTask. The icon getters pick the
 * drawables shown in the activity's syncIcon view.
 */
package com.dradaria.powermanage.maininfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dradaria.powermanage.R;

/**
 * Toggle for the global auto-sync switch. The state code is 1 when sync is on and 0 when it is
 * off.
 */
final class SyncToggle extends StateToggle {

    final PowerMainInfoActivity activity;

    SyncToggle(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getOnIcon() {
        return R.drawable.maininfo_syn_open;
    }

    @Override
    public int getOffIcon() {
        return R.drawable.maininfo_syn_close;
    }

    @Override
    public ImageView getIconView() {
        return activity.syncIcon;
    }

    /**
     * The intent is ignored; the state is always read again from ContentResolver.
     */
    public void onStateChanged(Context context, Intent intent) {
    	setStateCode(context, readState(context));
    }

    @Override
    protected void applyState(Context context, boolean enabled) {
        // The current master value is read before the task starts, so the task gets both the
        // requested and the prior state.
        boolean master = ContentResolver.getMasterSyncAutomatically();
        new SyncToggleTask(this, enabled, master, context).execute(new Void[0]);
    }

    @Override
    public int readState(Context context) {
        boolean enabled = ContentResolver.getMasterSyncAutomatically();
        // No error code exists here: getMasterSyncAutomatically is a static call that needs no
        // service, so only 1 or 0 come back.
        return enabled ? 1 : 0;
    }
}
