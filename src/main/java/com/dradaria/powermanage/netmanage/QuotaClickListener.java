/*
 * Click handler that forwards every click to the settings activity's showQuotaDialog, with no
 * other checks or state.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

//opens the traffic quota dialog
class QuotaClickListener implements View.OnClickListener {
  final NetTrafficSettingsActivity activity;
  QuotaClickListener(NetTrafficSettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }
    public void onClick(View view) {
        activity.showQuotaDialog();
    }
  
}
