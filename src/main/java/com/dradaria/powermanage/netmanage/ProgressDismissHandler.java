/*
 * Handler that, for any message, asks the activity to show its app list and then dismisses the
 * progress dialog it was built with.
 */
package com.dradaria.powermanage.netmanage;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class ProgressDismissHandler extends Handler {
    final NetCtlActivity activity;
    final ProgressDialog progressDialog;
    ProgressDismissHandler(NetCtlActivity netCtlActivity, ProgressDialog dialog)
    {
      this.activity = netCtlActivity;
      this.progressDialog = dialog;
    }
    public void handleMessage(Message message)
    {
      try
      {
        // An exception from showAppList or from dismiss is caught and ignored; when showAppList
        // throws, dismiss is not reached.
        activity.showAppList();
        this.progressDialog.dismiss();
        return;
      }
      catch (Exception e)
      {
      }
    }
  }
