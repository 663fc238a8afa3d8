/*
 * Handler tied to a BatteryUsageFragment whose switch on msg.what has no cases, so each message
 * goes to Handler's default handling.
 */
package com.dradaria.powermanage.appmanage;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {

	final BatteryUsageFragment fragment;

	UiHandler(BatteryUsageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
		super.handleMessage(msg);
	}
}
