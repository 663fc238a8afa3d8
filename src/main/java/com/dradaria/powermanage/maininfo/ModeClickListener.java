package com.dradaria.powermanage.maininfo;

import android.view.View;

class ModeClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ModeClickListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// The tap only switches the pager to page index 2.
		this.activity.viewPager
				.setCurrentItem(2);
	}
}
