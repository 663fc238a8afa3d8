package com.dradaria.powermanage.maininfo;

import android.widget.CompoundButton;

class TrafficCheckListener
		implements CompoundButton.OnCheckedChangeListener
{
	final TrafficWarningActivity activity;

	TrafficCheckListener(TrafficWarningActivity paramTrafficWarningActivity)
	{
		this.activity = paramTrafficWarningActivity;
	}

	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean)
	{
		// Mirrors the checkbox so TrafficNoticeClickListener can read it.
		if (paramBoolean)
			this.activity.noticeChecked = true;
		else
			this.activity.noticeChecked = false;
	}
}
