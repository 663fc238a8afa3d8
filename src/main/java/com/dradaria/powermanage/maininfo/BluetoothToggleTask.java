/*
 * Calls BluetoothAdapter.enable or disable on a background thread according to the enable flag. It
 * returns nothing and makes no call back to owner.
 */
package com.dradaria.powermanage.maininfo;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

class BluetoothToggleTask extends AsyncTask<Void, Void, Void> {

    final boolean enable;
    final BluetoothToggle owner;
    final BluetoothAdapter bluetoothAdapter;

    BluetoothToggleTask(BluetoothToggle owner, boolean enable, BluetoothAdapter bluetoothAdapter) {
        this.owner = owner;
        this.enable = enable;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (enable) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
        return null;
    }
}
