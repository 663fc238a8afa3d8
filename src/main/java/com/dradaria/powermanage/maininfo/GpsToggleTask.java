package com.dradaria.powermanage.maininfo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

class GpsToggleTask extends AsyncTask<Void, Void, Boolean>
{
  final boolean enable;
  final GpsToggle owner;
  final ContentResolver resolver;
  final Context context;

  GpsToggleTask(GpsToggle paramGpsToggle, ContentResolver paramContentResolver, boolean paramBoolean, Context context)
  {
    this.owner = paramGpsToggle;
    this.resolver = paramContentResolver;
    this.enable = paramBoolean;
    this.context = context;
  }

  protected void applyResult(Boolean paramBoolean)
  {
    this.owner.setStateCode(this.context, paramBoolean.booleanValue() ? 1 : 0);
    this.owner.updateIcon(this.context);
  }

  /**
   * Writing a secure setting needs the WRITE_SECURE_SETTINGS permission. The result is the
   * requested state, not a re-read.
   */
  protected Boolean setGpsEnabled(Void[] paramVarArgs)
  {
    Settings.Secure.setLocationProviderEnabled(this.resolver, "gps", this.enable);
    return Boolean.valueOf(this.enable);
  }

  protected Boolean doInBackground(Void... paramVarArgs)
  {
    return setGpsEnabled(paramVarArgs);
  }

  /**
   * Runs on the UI thread, so the state code and icon update safely here.
   */
  protected void onPostExecute(Boolean paramBoolean)
  {
    applyResult(paramBoolean);
  }
}
