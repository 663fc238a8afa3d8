/*
 * Redraws the timeout optimize row after a content change, using the same 30000 ms threshold as
 * ScreenTimeoutClickListener. At or under 30 seconds the button is disabled and shown as already
 * optimized; above that, the text warns that the timeout is too long and the button is enabled.
 */
package com.dradaria.powermanage.maininfo;

import android.database.ContentObserver;
import android.os.Handler;

import com.dradaria.powermanage.R;

class ScreenTimeoutObserver
		extends ContentObserver
{
	final PowerMainInfoActivity activity;

	ScreenTimeoutObserver(PowerMainInfoActivity activity,
			Handler handler)
	{
		super(handler);
		this.activity = activity;
	}

	public void onChange(boolean selfChange)
	{
		if (this.activity.getScreenOffTimeout() <= 30000L)
		{
			this.activity.optimizeTimeoutText
					.setText(R.string.timeout_setted);
			this.activity.optimizeButton
					.setText(R.string.maininfo_already_optimized);
			this.activity.optimizeButton
					.setBackgroundResource(R.drawable.clear_disable);
			this.activity.optimizeButton.setEnabled(false);
		} else
		{
			this.activity.optimizeTimeoutText
					.setText(R.string.timeout_too_long);
			this.activity.optimizeButton.setText(R.string.maininfo_optimize);
			this.activity.optimizeButton
					.setBackgroundResource(R.drawable.clear_enable);
			this.activity.optimizeButton.setEnabled(true);
		}
	}
}
