/*
 * Caps the system screen-off timeout at 30 seconds on a tap: a longer value is written down to
 * 30000 ms and the timeout row is refreshed, while 30 seconds or less is left alone.
 */
package com.dradaria.powermanage.maininfo;

import android.provider.Settings;
import android.view.View;

class ScreenTimeoutClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ScreenTimeoutClickListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (this.activity.getScreenOffTimeout() > 30000L)
		{
			Settings.System.putLong(this.activity.contentResolver,
					"screen_off_timeout", 30000L);
			this.activity.refreshTimeoutItem(
					this.activity.optimizeTimeoutText,
					this.activity.optimizeButton);
		}
	}
}
