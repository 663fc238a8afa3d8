/*
 * Receives battery broadcasts for UpdateService and stores level and scale in the service's
 * statics. It pushes a formatted remaining-time string to the widget only when the level differs
 * from the service's lastLevel.
 */
package com.dradaria.powermanage.maininfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BatteryReceiver extends BroadcastReceiver
{

	final UpdateService service;

	public BatteryReceiver(UpdateService service)
	{
		this.service = service;
	}

	public void onReceive(Context context, Intent intent)
	{
		Log.d(service.TAG, "service on receive");
		if ("android.intent.action.BATTERY_CHANGED".equals(intent
				.getAction()))
		{
			UpdateService.level = intent.getIntExtra("level", 0);
			UpdateService.scale = intent.getIntExtra("scale", 100);
			// lastLevel starts at 0, so the first broadcast with a nonzero level always goes on to
			// the widget; a repeated level skips formatting and widget work.
			if (UpdateService.level != service.lastLevel)
			{
				service.lastLevel = UpdateService.level;
				String formatRemaining = UpdateService.formatRemaining(
						UpdateService.level, UpdateService.scale);
				// formatRemaining returns null for a zero level or scale, and the widget then
				// keeps its old text.
				if (formatRemaining != null)
					service.updateWidget(UpdateService.appContext, formatRemaining);
			}
		}
	}
}
