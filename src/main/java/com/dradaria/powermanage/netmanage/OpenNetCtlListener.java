/*
 * Opens NetCtlActivity from the stored NetTrafficActivity when the view it is attached to is
 * clicked.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Intent;
import android.view.View;

import com.dradaria.powermanage.root.CallThrottle;

class OpenNetCtlListener implements View.OnClickListener {

    final NetTrafficActivity activity;

    OpenNetCtlListener(NetTrafficActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen starts only when CallThrottle.isRepeatedCall() returns false; a click it
        // reports as repeated is dropped without effect.
        if (!CallThrottle.isRepeatedCall()) {
            Intent intent = new Intent(this.activity, NetCtlActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
