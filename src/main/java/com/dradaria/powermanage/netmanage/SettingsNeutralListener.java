/*
 * Neutral-style dialog button handler whose onClick body is empty, so pressing that button changes
 * no setting.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;

class SettingsNeutralListener implements DialogInterface.OnClickListener {
  final NetTrafficSettingsActivity activity;
  SettingsNeutralListener(NetTrafficSettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which){

    }

}
