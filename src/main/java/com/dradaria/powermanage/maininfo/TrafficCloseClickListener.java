/*
 * Closes the traffic warning activity on a tap without touching the traffic_notice preference.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class TrafficCloseClickListener
		implements View.OnClickListener
{
	final TrafficWarningActivity activity;

	TrafficCloseClickListener(TrafficWarningActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		this.activity.finish();
	}
}
