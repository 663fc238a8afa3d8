package com.dradaria.powermanage.maininfo;

import android.view.View;

class AirplaneClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	AirplaneClickListener(PowerMainInfoActivity paramPowerMainInfoActivity)
	{
		this.activity = paramPowerMainInfoActivity;
	}

	public void onClick(View paramView)
	{
		// The airplane tap is handled by ringerListener.refresh.
		this.activity.ringerListener
				.refresh(PowerMainInfoActivity.mContext);
	}
}
