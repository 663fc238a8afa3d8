/*
 * Click handler that forwards every click to the settings activity's showBillDayDialog and keeps
 * no state beyond that activity.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

//opens the bill day dialog
class BillDayClickListener implements View.OnClickListener {
  final NetTrafficSettingsActivity activity;
  BillDayClickListener(NetTrafficSettingsActivity settingsActivity){
    this.activity = settingsActivity;
  }
  public void onClick(View view)
  {
    activity.showBillDayDialog();
  }
}
