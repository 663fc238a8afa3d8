package com.dradaria.powermanage.maininfo;

import android.view.View;

class ModeClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ModeClickListener(PowerMainInfoActivity paramPowerMainInfoActivity)
	{
		this.activity = paramPowerMainInfoActivity;
	}

	public void onClick(View paramView)
	{
		// The tap only switches the pager to page index 2.
		this.activity.viewPager
				.setCurrentItem(2);
	}
}
