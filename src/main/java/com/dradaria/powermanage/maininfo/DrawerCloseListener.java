/*
 * Sets the drawer handle's background to the dragger_up drawable when the sliding drawer closes;
 * DrawerOpenListener sets dragger_down when it opens.
 */
package com.dradaria.powermanage.maininfo;

import android.widget.SlidingDrawer;

import com.dradaria.powermanage.R;

class DrawerCloseListener
		implements SlidingDrawer.OnDrawerCloseListener
{
	final PowerMainInfoActivity activity;

	DrawerCloseListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onDrawerClosed()
	{
		this.activity.handleButton
				.setBackgroundDrawable(this.activity.getResources()
						.getDrawable(R.drawable.dragger_up));
	}
}
