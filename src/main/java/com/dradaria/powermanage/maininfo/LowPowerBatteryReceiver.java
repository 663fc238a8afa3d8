/*
 * Battery receiver owned by MainService. Each ACTION_BATTERY_CHANGED is turned into a percentage
 * on the service. When the lowpower_changemode_value preference is set, it also calls
 * applyPowerModeByLevel.
 */
package com.dradaria.powermanage.maininfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dradaria.powermanage.root.SharedPrefUtil;

/**
 * Keeps MainService's battery percent current and, with low-power switching on, lets it switch
 * the low-power mode.
 */
class LowPowerBatteryReceiver extends BroadcastReceiver {
	final MainService service;

	LowPowerBatteryReceiver(MainService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Scales the level to 0–100: level 45 on scale 50 gives 90. Integer division
			// truncates, and a scale of 0 or less keeps the raw level to avoid dividing by zero.
			service.batteryLevel = scale > 0 ? level * 100 / scale : level;
			// The preference is read on every broadcast, so turning it on or off takes effect
			// without re-registering.
			if (SharedPrefUtil.getBoolean(context, "lowpower_changemode_value", false)) {
				service.applyPowerModeByLevel();
			}
		}
	}
}
