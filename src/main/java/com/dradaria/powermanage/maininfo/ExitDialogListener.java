/*
 * Dialog click handler that holds the settings activity passed to it and does nothing when its
 * button is pressed.
 */
package com.dradaria.powermanage.maininfo;

import android.content.DialogInterface;

class ExitDialogListener implements
                         android.content.DialogInterface.OnClickListener {
    final MainInfoSettingActivity activity;

    ExitDialogListener(MainInfoSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
