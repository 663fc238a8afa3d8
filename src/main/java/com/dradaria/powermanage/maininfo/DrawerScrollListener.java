/*
 * Implements the sliding drawer's scroll callbacks with empty bodies, so the start and end of a
 * scroll change nothing.
 */
package com.dradaria.powermanage.maininfo;

import android.widget.SlidingDrawer;

class DrawerScrollListener
		implements SlidingDrawer.OnDrawerScrollListener
{
	final PowerMainInfoActivity activity;

	DrawerScrollListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onScrollEnded()
	{
	}

	public void onScrollStarted()
	{
	}
}
