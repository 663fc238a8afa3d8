/*
 * Wheel listener that copies each new position into the static
 * NetTrafficSettingsActivity.selectedIndex, where BillDayConfirmListener reads it on confirm; the
 * old value is ignored.
 */
package com.dradaria.powermanage.netmanage;

import com.dradaria.powermanage.widget.WheelChangeListener;
import com.dradaria.powermanage.widget.WheelView;

//stores the selected wheel index
class BillDayWheelListener implements WheelChangeListener {
  final  NetTrafficSettingsActivity activity;
  BillDayWheelListener(NetTrafficSettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }

  @Override
  public void onWheelChanged(WheelView wheel, int oldValue, int newValue)
  {
    NetTrafficSettingsActivity.selectedIndex = newValue;
  }

}
