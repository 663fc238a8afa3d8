package com.dradaria.powermanage.maininfo;

import android.view.View;

class TrafficCloseClickListener
		implements View.OnClickListener
{
	final TrafficWarningActivity activity;

	TrafficCloseClickListener(TrafficWarningActivity paramTrafficWarningActivity)
	{
		this.activity = paramTrafficWarningActivity;
	}

	public void onClick(View paramView)
	{
		// Closes without saving the checkbox choice.
		this.activity.finish();
	}
}
