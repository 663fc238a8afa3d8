/*
 * Confirm-button handler for the automatic-check prompt: it starts the SMS query on the owning
 * settings activity, then cancels that activity's check dialog if it is still showing.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;

class AutoCheckConfirmListener implements DialogInterface.OnClickListener {
    final NetTrafficSettingsActivity activity;

    AutoCheckConfirmListener(NetTrafficSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.startAutoCheck();
        if (activity.dialog.isShowing()) {
            activity.dialog.cancel();
        }
    }
}
