/*
 * Confirm handler for the bill day dialog that saves the wheel's last index, not the option text,
 * and shows the picked option with its unit in billDayText.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.SharedPrefUtil;

//saves the selected bill day
class BillDayConfirmListener implements DialogInterface.OnClickListener {
  final NetTrafficSettingsActivity activity;
  final String[] billDayOptions;
  BillDayConfirmListener(NetTrafficSettingsActivity settingsActivity, String[] options){
    this.activity = settingsActivity;
    this.billDayOptions = options;
  }
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
      // selectedIndex is a static field written by BillDayWheelListener, so it must be a valid
      // index into billDayOptions by the time this runs.
      SharedPrefUtil.putInt(activity, "TrafficBillDayValue", NetTrafficSettingsActivity.selectedIndex);
      activity.billDayText.setText(billDayOptions[NetTrafficSettingsActivity.selectedIndex] + activity.getString(R.string.txt_billday_unit));

  }
}
