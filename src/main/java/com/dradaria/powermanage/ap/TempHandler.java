package com.dradaria.powermanage.ap;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.R;

/**
 * Handles two messages on the temperature screen. MSG_TEMP_REFRESH calls refreshTemps and reposts
 * itself every REFRESH_INTERVAL ms. Message 100 comes from BatteryTempReceiver and carries a
 * whole-degree string, which is written to the battery text.
 */
class TempHandler extends Handler {
	final TempMonitorActivity activity;

	TempHandler(TempMonitorActivity tempMonitorActivity) {
		activity = tempMonitorActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case TempMonitorActivity.MSG_TEMP_REFRESH:
			activity.refreshTemps();
			sendMessageDelayed(obtainMessage(TempMonitorActivity.MSG_TEMP_REFRESH),
					TempMonitorActivity.REFRESH_INTERVAL);
			break;
		case 100:
			final String t = (String)msg.obj;
			// Integer.valueOf throws NumberFormatException if obj is not a decimal string;
			// BatteryTempReceiver always sends one.
			activity.batteryTemp.setText(activity.getString(R.string.temp_format, Integer.valueOf(t)));
			break;
		}
		super.handleMessage(msg);
	}
}
