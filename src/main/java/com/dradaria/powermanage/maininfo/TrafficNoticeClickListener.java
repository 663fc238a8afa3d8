/*
 * On a tap, stores traffic_notice as the inverse of the activity's noticeChecked flag, then
 * finishes the activity; a checked box therefore saves false.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

import com.dradaria.powermanage.root.SharedPrefUtil;

class TrafficNoticeClickListener
		implements View.OnClickListener
{
	final TrafficWarningActivity activity;

	TrafficNoticeClickListener(TrafficWarningActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (this.activity.noticeChecked)
			SharedPrefUtil.putBoolean(this.activity.mContext,
					"traffic_notice", false);
		else
			SharedPrefUtil.putBoolean(this.activity.mContext,
					"traffic_notice", true);
		this.activity.finish();
	}
}
