/*
 * Handler that, for any message whatever its what value, unregisters the observer held in the
 * static NetTrafficSettingsActivity.mObserver through the activity's content resolver.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;
import android.os.Message;

class ObserverReleaseHandler extends Handler {
  final NetTrafficSettingsActivity activity;
  ObserverReleaseHandler(NetTrafficSettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }
  @Override
  public void handleMessage(Message message){
    //取消监听
    if (NetTrafficSettingsActivity.mObserver != null) {
      activity.getContentResolver().unregisterContentObserver(NetTrafficSettingsActivity.mObserver);
    }
  }
}
