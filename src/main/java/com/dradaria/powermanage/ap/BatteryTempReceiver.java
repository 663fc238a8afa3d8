/*
 * Forwards battery temperature changes to a Handler. The battery temperature extra is given in
 * tenths of a degree, so a message is posted only when the reading has moved by at least 10 (one
 * whole degree) since the last posted value. Each message has what 100 and a whole-degree string,
 * which TempHandler turns into the battery text.
 */
package com.dradaria.powermanage.ap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

public class BatteryTempReceiver extends BroadcastReceiver {
	Handler mHandler;
	
	public BatteryTempReceiver(Handler handler) {
		mHandler = handler;
	}
	
	private final String formatTemp(int temp){
		// Integer division drops the tenths, so a reading of 356 becomes "35".
		return Integer.toString(temp / 10);
	}
	
	private int lastTemp;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
			int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			// lastTemp starts at 0, so the first broadcast posts whenever the reading is 10 or
			// more.
			if (Math.abs(temp - lastTemp) >= 10) {
				lastTemp = temp;
				Message msg = Message.obtain();
				msg.what = 100;
				msg.obj = formatTemp(temp);
				mHandler.sendMessage(msg);
			}
		}
	}

}
