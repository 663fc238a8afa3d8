/*
 * Turns the firewall on or off to match the activity's loaded flag as read at run time.
 */
package com.dradaria.powermanage.netmanage;

class ModeSwitchRunnable implements Runnable {
    ModeSwitchRunnable(NetCtlActivity act) {
        this.activity = act;
    }

    public void run() {
        if (activity.loaded)
            activity.enableFirewall();
        else
            activity.disableFirewall();
    }

    final NetCtlActivity activity;
}
