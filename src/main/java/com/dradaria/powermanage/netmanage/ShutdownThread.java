/*
 * Thread tied to the boot and shutdown receiver whose run only logs a SHUTDOWN line at error
 * level; the receiver it stores is not used in run.
 */
package com.dradaria.powermanage.netmanage;

import android.util.Log;

class ShutdownThread extends Thread {

	final BootAndShutdownBroadcast broadcast;

	ShutdownThread(BootAndShutdownBroadcast bootAndShutdownBroadcast) {
		this.broadcast = bootAndShutdownBroadcast;
	}

	@Override
	public void run() {
		Log.e("jsb", "SHUTDOWN");
	}
}
