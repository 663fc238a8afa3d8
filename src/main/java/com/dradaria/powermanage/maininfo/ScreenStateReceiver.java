/*
 * Clears background apps when the screen turns off, if the optimize preference is on. It reports
 * how many were cleared in a toast the next time the user unlocks. The count and a pending flag
 * are kept on MainService between the two broadcasts.
 */
package com.dradaria.powermanage.maininfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.root.ToastUtil;

class ScreenStateReceiver extends BroadcastReceiver {
    final MainService service;

    ScreenStateReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            //屏幕锁定
            if(SharedPrefUtil.getBoolean(this.service, "optimize_status_value", false)){
                // The cleared count is the number of killable apps before the kill minus the
                // number after. For example, 7 before and 3 after gives 4.
                int before = BackgroundAppUtils.countKillableApps(this.service.appContext);
                BackgroundAppUtils.killBackgroundApps(this.service.getBaseContext());
                int after = BackgroundAppUtils.countKillableApps(this.service.appContext);
                int clears = before-after;
                // A count of zero or less stores nothing, so a toast still pending from an earlier
                // screen-off keeps its old count.
                if(clears > 0){
                	this.service.show = true;
                	this.service.clearedCount = clears;
                }
            }
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            //屏幕解锁
        	if(this.service.show){
        		ToastUtil.showToast(this.service.appContext, String.valueOf(this.service.clearedCount) +this.service.getString(R.string.clear_bg_app));
        		this.service.show = false;
        	}
        }
    }
}
