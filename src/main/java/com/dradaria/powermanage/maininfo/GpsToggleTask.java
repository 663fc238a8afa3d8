/*
 * Changes the location setting off the main thread. Then, back on the main thread, it records the
 * requested state on its GpsToggle as code 1 or 0 and redraws the toggle's icon.
 */
package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Process;

class GpsToggleTask extends AsyncTask<Void, Void, Boolean>
{
  final boolean enable;
  final GpsToggle owner;
  final Context context;

  GpsToggleTask(GpsToggle toggle, boolean enable, Context context)
  {
    this.owner = toggle;
    this.enable = enable;
    this.context = context;
  }

  /**
   * Maps true to state code 1 and false to 0 before the icon is redrawn, so updateIcon reads the
   * new code.
   */
  protected void applyResult(Boolean enabled)
  {
    this.owner.setStateCode(this.context, enabled.booleanValue() ? 1 : 0);
    this.owner.updateIcon(this.context);
  }

  /**
   * Turning location on or off for the user needs the WRITE_SECURE_SETTINGS permission. The result
   * is the requested state, not a re-read.
   */
  protected Boolean setGpsEnabled(Void[] params)
  {
    ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabledForUser(this.enable, Process.myUserHandle());
    return Boolean.valueOf(this.enable);
  }

  /**
   * Runs on a background thread, so the system settings call stays off the UI thread; its Boolean
   * goes to onPostExecute.
   */
  protected Boolean doInBackground(Void... params)
  {
    return setGpsEnabled(params);
  }

  protected void onPostExecute(Boolean enabled)
  {
    applyResult(enabled);
  }
}
