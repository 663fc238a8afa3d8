/*
 * Lets a dialog button be pressed without any action of its own; the fragment passed in is only
 * stored.
 */
package com.dradaria.powermanage.appmanage;

import android.content.DialogInterface;

/**
 * dialog button listener that does nothing
 *
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final BatteryUsageFragment outer;
    NoOpDialogClickListener(BatteryUsageFragment fragment)
    {
            this.outer =fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
