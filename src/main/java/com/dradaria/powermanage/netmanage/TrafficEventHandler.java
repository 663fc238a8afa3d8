/*
 * Turns numbered messages into work on the traffic fragment. Codes 0, 1 and 2 each start a new
 * FragmentLoadAppsTask, code 3 calls startLoadThread, and any other code is only logged.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TrafficEventHandler extends Handler {
    TrafficEventHandler(AppTrafficFragment fragment) {
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // object.
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // A new task is made for each message because an AsyncTask instance can run only
                // once.
                final FragmentLoadAppsTask task = new FragmentLoadAppsTask(
                        this.fragment);
                task.execute();
                break;
            }
            case 1: {
                final FragmentLoadAppsTask task = new FragmentLoadAppsTask(
                        this.fragment);
                task.execute();
                break;
            }
            case 2: {
                final FragmentLoadAppsTask task = new FragmentLoadAppsTask(
                        this.fragment);
                task.execute();
                break;
            }
            case 3: {
                fragment.startLoadThread();
                break;
            }
            default:
                Log.e("jsb", "Unknown event received: " + msg.what);
                break;
        }
    }

    final AppTrafficFragment fragment;
}
