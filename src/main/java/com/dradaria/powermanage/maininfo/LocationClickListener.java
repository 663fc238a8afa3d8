/*
 * Forwards taps on the location control to the activity's gpsToggle, refreshing it with the
 * activity's static mContext instead of the tapped view.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class LocationClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	LocationClickListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// The location tap is handled by gpsToggle.refresh.
		this.activity.gpsToggle
				.refresh(PowerMainInfoActivity.mContext);
	}
}
