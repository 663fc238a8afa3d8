/*
 * Mirrors the notice checkbox into the warning activity's noticeChecked, which
 * TrafficNoticeClickListener reads when the notice button is tapped.
 */
package com.dradaria.powermanage.maininfo;

import android.widget.CompoundButton;

class TrafficCheckListener
		implements CompoundButton.OnCheckedChangeListener
{
	final TrafficWarningActivity activity;

	TrafficCheckListener(TrafficWarningActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		if (isChecked)
			this.activity.noticeChecked = true;
		else
			this.activity.noticeChecked = false;
	}
}
