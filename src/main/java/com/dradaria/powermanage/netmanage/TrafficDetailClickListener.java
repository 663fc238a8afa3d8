/*
 * Click handler that opens the detail activity's type dialog only when CallThrottle.isRepeatedCall
 * returns false, so a click it flags is ignored.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

import com.dradaria.powermanage.root.CallThrottle;

class TrafficDetailClickListener implements View.OnClickListener {
  final NetTrafficDetailActivity activity;
  TrafficDetailClickListener(NetTrafficDetailActivity detailActivity) {
    this.activity = detailActivity;
  }
  public void onClick(View view)
  {
    if (!CallThrottle.isRepeatedCall()) {
      activity.showTypeDialog();
    }
  }
}
