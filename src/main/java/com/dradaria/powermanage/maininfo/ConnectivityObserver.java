/*
 * Reacts to a content change by passing a null intent to mobileDataToggle.onStateChanged and then
 * redrawing its icon, both with the activity's static mContext.
 */
package com.dradaria.powermanage.maininfo;

import android.database.ContentObserver;
import android.os.Handler;

class ConnectivityObserver
		extends ContentObserver
{
	final PowerMainInfoActivity activity;

	ConnectivityObserver(PowerMainInfoActivity activity,
			Handler handler)
	{
		super(handler);
		this.activity = activity;
	}

	public void onChange(boolean selfChange)
	{
		this.activity.mobileDataToggle
				.onStateChanged(PowerMainInfoActivity.mContext, null);
		this.activity.mobileDataToggle
				.updateIcon(PowerMainInfoActivity.mContext);
	}
}
