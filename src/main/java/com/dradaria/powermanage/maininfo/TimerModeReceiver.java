/*
 * Switches power mode when the timed change-mode broadcast fires, unless low-power change mode is
 * enabled. An extra marks the start or end of the period: start applies the saved after-mode
 * (default "2"), and end restores the saved pre-mode (default "1").
 */
package com.dradaria.powermanage.maininfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.SharedPrefUtil;

class TimerModeReceiver  extends BroadcastReceiver {
    final MainService service;

    TimerModeReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context,Intent intent){
    	// While low-power change mode is on, timer broadcasts are ignored, so the two features
    	// never both switch modes.
    	if(true != SharedPrefUtil.getBoolean(context, "lowpower_changemode_enable", false)){
            String endmode =SharedPrefUtil.getString(context, "timeing_changemode_aftermode", "2");
            String startmode =SharedPrefUtil.getString(context, "auto_changemode_premode", "1");
    		String action = intent.getAction();
    		String flag = intent.getStringExtra("startorend");
    		// Only this custom action is handled. Other actions sent to the receiver are ignored.
    		if(action.equals("com.dradaria.powermanage.timerchangemode")){
    			if(flag.equals("start"))
    				PowerModeManager.switchMode(context, endmode);
    			if(flag.equals("end"))
    				PowerModeManager.switchMode(context, startmode);
    			}
    	}
    }

}
