/*
 * Click handler that passes every click on its view to the settings activity's showCheckDialog,
 * with no checks or state.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

//opens the check dialog
class CheckDialogClickListener implements View.OnClickListener {
  final NetTrafficSettingsActivity activity;
  CheckDialogClickListener(NetTrafficSettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }
  public void onClick(View view)
  {
    activity.showCheckDialog();
  }
 
}
