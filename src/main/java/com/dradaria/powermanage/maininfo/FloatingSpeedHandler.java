/*
 * Updates the floating window's network icon and speed text from messages with what == 1. arg2
 * gives the network kind (0 none, 1 Wi-Fi, 2 mobile) and arg1 a byte count. The last kind is kept
 * in service.updateInterval so the icon drawable is only swapped when the kind changes.
 */
package com.dradaria.powermanage.maininfo;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.netmanage.stats.ByteFormatter;

class FloatingSpeedHandler extends Handler {
    final FloatingService service;

    FloatingSpeedHandler(FloatingService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	if (msg.what == 1) {
    		boolean iconChanged = false;
    		// if network state changed
    		if (msg.arg2 != this.service.updateInterval || this.service.updateInterval == 3) {
    			iconChanged = true;
    			this.service.updateInterval = msg.arg2;
    		}
    		switch (this.service.updateInterval) {
    		case 0: // no network
    			if (iconChanged) {
    				this.service.netStatusIcon.setImageDrawable(this.service.getResources().getDrawable(R.drawable.float_window_no_net));
    			}
    			// With no network the text is fixed at 0B/s and arg1 is ignored.
    			this.service.netTipView.setText("0B/s");
    			break;
    		case 1: // Wifi network
    			if (iconChanged) {
    				this.service.netStatusIcon.setImageDrawable(this.service.getResources().getDrawable(R.drawable.float_window_wifi));
    			}
    			// arg1 is divided by 3 before formatting as a per-second rate. For example, arg1 =
    			// 3072 gives formatLongBytes(1024) followed by "/s". Integer division drops any
    			// remainder.
    			this.service.netTipView.setText(ByteFormatter.formatLongBytes(msg.arg1 / 3) + "/s");
    			break;
    		case 2: // mobile network
    			if (iconChanged) {
    				this.service.netStatusIcon.setImageDrawable(this.service.getResources().getDrawable(R.drawable.float_window_mobile));
    			}
    			this.service.netTipView.setText(ByteFormatter.formatLongBytes(msg.arg1 / 3) + "/s");
    			break;
    		}
    	}
    }

}
