package com.dradaria.powermanage.maininfo;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

/**
 * Turns Wi-Fi on or off on a background thread. When turning it on, a running or starting hotspot
 * is stopped first.
 */
class WifiToggleTask extends AsyncTask<Void, Void, Void> {
	final WifiModeToggle owner;
	final WifiManager wifiManager;
	final boolean enable;

	WifiToggleTask(WifiModeToggle owner, WifiManager wifiManager,
			boolean enable) {
		this.owner = owner;
		this.wifiManager = wifiManager;
		this.enable = enable;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Turn the hotspot off first when it is on or turning on
		int state = wifiManager.getWifiApState();
		// The hotspot is only checked when enabling. Turning Wi-Fi off leaves the hotspot as it
		// is.
		if (this.enable && (state == WifiManager.WIFI_AP_STATE_ENABLING || state == WifiManager.WIFI_AP_STATE_ENABLED)) {
			this.wifiManager.stopSoftAp();
		}
		// The task returns without waiting for the result. WifiModeToggle updates its icon from
		// the state-change broadcast instead.
		this.wifiManager.setWifiEnabled(this.enable);
		return null;
	}
}
