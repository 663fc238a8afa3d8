/*
 * Maps integer message codes to work on the traffic list fragment. Codes 0, 1 and 2 each start a
 * fresh LoadAppListTask, and code 3 calls loadInBackground on the fragment. Any other code is only
 * logged.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/* Reloads the app list or finishes loading depending on the message */
class AppListHandler extends Handler {
	final TrafficListFragment fragment;

	AppListHandler(TrafficListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			new LoadAppListTask(fragment).execute();
			break;
		case 1:
			new LoadAppListTask(fragment).execute();
			break;
		case 2:
			new LoadAppListTask(fragment).execute();
			break;
		case 3:
			fragment.loadInBackground();
			break;
		default:
			Log.e("AppListFragment-1", "Unknown event received: " + msg.what);
		}
	}

};
