/*
 * Handles the button of a dialog that has a number field. It stores the entered value as
 * msg_check_value, with the current time as check_time_value. It then has the activity show that
 * value, converted to bytes, in its checkText view.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dradaria.powermanage.root.SharedPrefUtil;

class TrafficQuotaDialogListener implements DialogInterface.OnClickListener {
    final NetTrafficSettingsActivity activity;
    final EditText input;

    TrafficQuotaDialogListener(NetTrafficSettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        String input_value = input.getText().toString().trim();
        // Blank or whitespace-only input returns early and leaves the stored values unchanged.
        if ("".equals(input_value) ||
             input.getText() == null || 
             "".equals(input.getText().toString())) {
            return;
        }
        String checkTime = String.valueOf((System.currentTimeMillis()));// 获取系统时间
        // Parses the untrimmed text; text that is no number, such as a lone ".", is ignored like an
        // empty entry.
        float quota;
        try {
            quota = Float.parseFloat(input.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        SharedPrefUtil.putFloat(activity, "msg_check_value", quota);
        SharedPrefUtil.putString(activity, "check_time_value",checkTime);
        // The value is taken as megabytes of 1000 * 1000 bytes, so entering 2.5 shows 2,500,000
        // bytes.
        float quotaBytes = quota * 1000 * 1000;
        activity.showTrafficValue(quotaBytes, activity.checkText);
	}
}
