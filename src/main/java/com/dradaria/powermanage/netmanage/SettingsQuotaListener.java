/*
 * Dialog handler that reads the typed quota, saves it as a float under MsgTrafficQotaValue and
 * shows the scaled amount in the activity's quotaText.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dradaria.powermanage.root.SharedPrefUtil;

//saves the entered traffic quota
class SettingsQuotaListener implements DialogInterface.OnClickListener {
  final NetTrafficSettingsActivity activity;
  final EditText amountInput;
  SettingsQuotaListener(NetTrafficSettingsActivity settingsActivity, EditText input)
  {
    this.activity = settingsActivity;
    this.amountInput = input;
  }
  public void onClick(DialogInterface dialog, int which) {
    // Only text that is non-blank after trimming goes on; an empty or all-space entry leaves the
    // saved quota unchanged.
    if (!"".equals(amountInput.getText().toString().trim()) && amountInput.getText() != null && !"".equals(amountInput.getText().toString())) {
        // Text that is no number, such as a lone ".", is ignored like a blank entry.
        float quota;
        try {
            quota = Float.parseFloat(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        SharedPrefUtil.putFloat(activity, "MsgTrafficQotaValue", quota);
        // The saved value keeps what was typed, while the display gets it times 1,000,000: an
        // entry of 1.5 is stored as 1.5 and passed to showTrafficValue as 1,500,000.
        float f = quota * 1000.0F * 1000.0F;
        activity.showTrafficValue(f, activity.quotaText);
    }
  }

}
