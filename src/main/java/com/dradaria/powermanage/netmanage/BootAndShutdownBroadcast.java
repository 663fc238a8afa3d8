/*
 * Receiver for boot and shutdown broadcasts. Its work runs off onReceive: on a daemon Timer at
 * boot, and on a ShutdownThread at shutdown.
 */
package com.dradaria.powermanage.netmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/**
 * On boot, schedules ServiceStartTask; on shutdown, starts ShutdownThread.
 */
public class BootAndShutdownBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// Timer(true) runs a daemon thread, and the delay is zero. The application context is
			// passed on because the receiver's context is only valid during onReceive.
			new Timer(true).schedule(new ServiceStartTask(this, context.getApplicationContext()), 0);
		} else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
			new ShutdownThread(this).start();
		}
	}
}
