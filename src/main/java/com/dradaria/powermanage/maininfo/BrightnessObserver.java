/*
 * Reacts to a content change by redrawing the activity's brightness icon, then setting the
 * brightness optimize row to match the mode. With automatic brightness on, the text says so and
 * the button is disabled and shown as already optimized. Otherwise the button is enabled so
 * optimizing can be offered. MainInfoReceiver runs the same branch for the brightness state
 * broadcast.
 */
package com.dradaria.powermanage.maininfo;

import android.database.ContentObserver;
import android.os.Handler;

import com.dradaria.powermanage.R;

class BrightnessObserver
		extends ContentObserver
{
	final PowerMainInfoActivity activity;

	BrightnessObserver(PowerMainInfoActivity activity,
			Handler handler)
	{
		super(handler);
		this.activity = activity;
	}

	public void onChange(boolean selfChange)
	{
		this.activity.updateBrightnessIcon(PowerMainInfoActivity.mContext);
		if (this.activity.isAutoBrightness(PowerMainInfoActivity.mContext))
		{
			this.activity.optimizeBrightnessText
					.setText(R.string.brightness_setted_auto);
			this.activity.optimizeBrightnessButton
					.setText(R.string.maininfo_already_optimized);
			this.activity.optimizeBrightnessButton
					.setBackgroundResource(R.drawable.clear_disable);
			this.activity.optimizeBrightnessButton.setEnabled(false);
		} else
		{
			this.activity.optimizeBrightnessText
					.setText(R.string.brightness_not_auto);
			this.activity.optimizeBrightnessButton.
					setText(R.string.maininfo_optimize);
			this.activity.optimizeBrightnessButton
					.setBackgroundResource(R.drawable.clear_enable);
			this.activity.optimizeBrightnessButton.setEnabled(true);
		}
	}
}
