/*
 * Click handler for the clear item. It kills background apps through BackgroundAppUtils, then
 * refreshes the activity's clear text and button.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class ClearAppsClickListener
		implements View.OnClickListener
{
	final PowerMainInfoActivity activity;

	ClearAppsClickListener(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// Only when something can be killed; otherwise the tap does nothing and the clear state
		// isn't refreshed.
		if (BackgroundAppUtils.countKillableApps(PowerMainInfoActivity.mContext) > 0)
		{
			// The kill runs before the refresh, so the refreshed item reflects the apps already
			// stopped.
			BackgroundAppUtils
					.killBackgroundApps(PowerMainInfoActivity.mContext);
			this.activity.refreshClearItem(
					this.activity.clearText, this.activity.clearButton);
		}
	}
}
