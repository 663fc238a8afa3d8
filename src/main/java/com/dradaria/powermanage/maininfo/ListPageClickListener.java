/*
 * Navigation click handler for the main info activity. The clicked view is ignored, and no state
 * other than the pager changes.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class ListPageClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ListPageClickListener(PowerMainInfoActivity activity)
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
