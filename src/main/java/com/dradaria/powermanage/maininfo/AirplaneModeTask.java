/*
 * Switches airplane mode off the UI thread. doInBackground writes the airplane_mode_on setting and
 * broadcasts the AIRPLANE_MODE intent with the new state. onPostExecute then runs on the UI thread
 * and hands that state back to the owning AirplaneModeToggle as a state code (1 on, 0 off) and an
 * icon update.
 */
package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

class AirplaneModeTask extends AsyncTask<Void, Void, Boolean> {

    final AirplaneModeToggle owner;
    final Context context;
    final boolean airplaneOn;

    AirplaneModeTask(AirplaneModeToggle owner, Context context, boolean airplaneOn) {
        this.owner = owner;
        this.context = context;
        this.airplaneOn = airplaneOn;
    }

    protected void onAirplaneModeChanged(Boolean airplaneOn) {
        owner.setStateCode(context, airplaneOn ? 1 : 0);
        owner.updateIcon(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // API 16 and below keep the flag in Settings.System, while from API 17 it lives in
        // Settings.Global, so the table is chosen by SDK level.
        if (Build.VERSION.SDK_INT <= 16) {
            Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", airplaneOn ? 1 : 0);
        } else {
            Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", airplaneOn ? 1 : 0);
        }
        Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
        intent.putExtra("state", airplaneOn);
        context.sendBroadcast(intent);
        return airplaneOn;
    }

    @Override
    protected void onPostExecute(Boolean airplaneOn) {
        onAirplaneModeChanged(airplaneOn);
    }
}
