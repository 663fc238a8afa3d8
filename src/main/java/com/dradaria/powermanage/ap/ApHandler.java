/*
 * Drives the refresh loop for APManageActivity: each MSG_UPDATE calls update() and schedules the
 * next MSG_UPDATE UPDATE_INTERVAL (2000) ms later, so refreshes continue until the activity
 * removes the pending message.
 */
package com.dradaria.powermanage.ap;

import android.os.Handler;
import android.os.Message;

class ApHandler extends Handler {
	final APManageActivity activity;

	ApHandler(APManageActivity apManageActivity) {
		activity = apManageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case APManageActivity.MSG_UPDATE:
			activity.update();
			sendMessageDelayed(obtainMessage(APManageActivity.MSG_UPDATE),
					APManageActivity.UPDATE_INTERVAL);
			break;
		}
		super.handleMessage(msg);
	}
}
