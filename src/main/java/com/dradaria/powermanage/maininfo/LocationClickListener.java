package com.dradaria.powermanage.maininfo;

import android.view.View;

class LocationClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	LocationClickListener(PowerMainInfoActivity paramPowerMainInfoActivity)
	{
		this.activity = paramPowerMainInfoActivity;
	}

	public void onClick(View paramView)
	{
		// The location tap is handled by airModeListener.refresh.
		this.activity.airModeListener
				.refresh(PowerMainInfoActivity.mContext);
	}
}
