/*
 * Switch listener that saves the new checked state as the traffic_notice boolean through the
 * activity's mContext: checking stores true and unchecking stores false.
 */
package com.dradaria.powermanage.netmanage;

import android.widget.CompoundButton;

import com.dradaria.powermanage.root.SharedPrefUtil;

class TrafficNoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
  final NetTrafficSettingsActivity activity;
  TrafficNoticeCheckListener(NetTrafficSettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
    	SharedPrefUtil.putBoolean(this.activity.mContext, "traffic_notice", true);
    } 
    else
    {
    	SharedPrefUtil.putBoolean(this.activity.mContext, "traffic_notice", false);
    }
  }
}
