/*
 * Forwards taps on the airplane-mode control to the activity's airplaneToggle, refreshing it with
 * the activity's static mContext rather than the tapped view.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class AirplaneClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	AirplaneClickListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// The airplane tap is handled by airplaneToggle.refresh.
		this.activity.airplaneToggle
				.refresh(PowerMainInfoActivity.mContext);
	}
}
