/*
 * Sleeps one minute on whatever thread runs it, then sends a message with what = 1 to the settings
 * activity's mHandler; an interrupt during the sleep is printed, and no message is sent.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Message;

public class DelayedRefreshRunnable implements Runnable {
    final NetTrafficSettingsActivity activity;

    public DelayedRefreshRunnable(NetTrafficSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000*60*1);

            Message message = new Message();
            message.what = 1;
            activity.mHandler.sendMessage(message);

        } catch (InterruptedException e) {
            e.printStackTrace();

        }
    }
}
