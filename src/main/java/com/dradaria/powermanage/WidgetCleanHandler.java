/*
 * Drives WidgetCleanActivity's clean animation by rescheduling itself through activity.handler,
 * which is this handler, with the next step code 500 ms later. Each delay equals one animation's
 * duration.
 */
package com.dradaria.powermanage;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.maininfo.BackgroundAppUtils;
import com.dradaria.powermanage.root.ToastUtil;

class WidgetCleanHandler extends Handler {
    final WidgetCleanActivity activity;

    WidgetCleanHandler(WidgetCleanActivity activity) {
        super();
        this.activity = activity;
    }

    // Animation sequence: 2 scale in, 0 rotate, 3 scale out, 1 clean and finish.
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.rotateCycle();
                // Timeline: scale in at 0 ms, rotate at 500, scale out at 1000, clean and close at
                // 1500.
                this.activity.handler.sendEmptyMessageDelayed(3, 500);
                break;
            case 1:
                this.activity.finish();
                // Called right after finish, so the activity closes without a window exit
                // animation before the clean runs.
                this.activity.overridePendingTransition(0, 0);
                BackgroundAppUtils.killBackgroundApps(this.activity.mContext);
                ToastUtil.showToast(this.activity.mContext, this.activity.getString(R.string.widget_clean_bg_app));
                break;
            case 2:
                this.activity.scaleIn();
                this.activity.handler.sendEmptyMessageDelayed(0, 500);
                break;
            case 3:
                this.activity.scaleOut();
                this.activity.handler.sendEmptyMessageDelayed(1, 500);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
