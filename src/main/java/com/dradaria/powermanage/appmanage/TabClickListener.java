/*
 * Switches the pager to the tab index this listener was built with and tells the activity to
 * highlight that tab.
 */
package com.dradaria.powermanage.appmanage;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
	private int index;

	final AppPowerManageActivity outer;

	public TabClickListener(AppPowerManageActivity activity,int index)
	{
		this.outer = activity;
		this.index = 0;
		this.index = index;
	}

	public void onClick(View view)
	{
		outer.pager.setCurrentItem(this.index);
		outer.selectTab(index);
	}
}
