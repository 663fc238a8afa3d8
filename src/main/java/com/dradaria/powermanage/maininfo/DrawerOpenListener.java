/*
 * Sets the drawer handle's background to the dragger_down drawable once the sliding drawer opens,
 * the counterpart of DrawerCloseListener's dragger_up.
 */
package com.dradaria.powermanage.maininfo;

import android.widget.SlidingDrawer;

import com.dradaria.powermanage.R;

class DrawerOpenListener
		implements SlidingDrawer.OnDrawerOpenListener
{
	final PowerMainInfoActivity activity;

	DrawerOpenListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onDrawerOpened()
	{
		this.activity.handleButton
				.setBackgroundDrawable(this.activity.getResources()
						.getDrawable(R.drawable.dragger_down));
	}
}
