/*
 * Handler that routes messages to the detail activity: what 0 and 1 both refresh the tab
 * highlight, what 2 posts code 2 to three fragments, and any other value is ignored.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;
import android.os.Message;

class TrafficDetailHandler  extends Handler {
  final NetTrafficDetailActivity activity;
  TrafficDetailHandler(NetTrafficDetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
      default:
        return;
      case 1:
        activity.updateTabHighlight();
        return;
      case 0:
        activity.updateTabHighlight();
        return;
      case 2:
        // The month detail fragment is reached through postToMonthFragment, the same method the
        // month fragment uses.
        activity.postToTodayFragment(activity.todayFragment, 2);
        activity.postToMonthFragment(activity.monthFragment, 2);
        activity.postToMonthFragment(activity.monthDetailFragment, 2);
    }
  }
}
