/*
 * Thread whose run only sends an empty message with what 0 to the given handler, so that message
 * is handled on the handler's own looper thread.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;

class MessageSendThread extends Thread {
  final NetCtlActivity activity;
  final Handler handler;
  MessageSendThread(NetCtlActivity netCtlActivity, Handler mhandler)
  {
    this.activity = netCtlActivity;
    this.handler = mhandler;
  }
  public void run()
  {
    this.handler.sendEmptyMessage(0);
  }
}
