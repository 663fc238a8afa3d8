/*
 * Click handler for the Bluetooth item. Unless bluetoothToggle reports state code -1, it asks the
 * toggle to refresh, using the activity's static context.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class BluetoothClickListener  implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    BluetoothClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bluetoothToggle.getStateCode(PowerMainInfoActivity.mContext) != -1) {
            activity.bluetoothToggle.refresh(PowerMainInfoActivity.mContext);
        }
    }
}
