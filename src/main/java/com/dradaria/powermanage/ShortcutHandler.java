/*
 * Drives a short shortcut animation as a chain of delayed messages. Message 2 scales in, and 500
 * ms later message 0 rotates. After another 500 ms message 3 scales out, and 500 ms after that
 * message 1 finishes the activity with no transition, kills background apps and shows a toast. So
 * a chain started with 2 ends about 1.5 s later, and any unknown code is ignored.
 */
package com.dradaria.powermanage;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.maininfo.BackgroundAppUtils;
import com.dradaria.powermanage.root.ToastUtil;

class ShortcutHandler extends Handler {
	final ShortcutActivity activity;

	ShortcutHandler(ShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.rotateCycle();
			activity.handler.sendEmptyMessageDelayed(3, 500);
			break;
		case 1:
			activity.finish();
			activity.overridePendingTransition(0, 0);
			BackgroundAppUtils.killBackgroundApps(activity.mContext);
			ToastUtil.showToast(activity.mContext,activity.getString(R.string.widget_clean_bg_app));
			break;
		case 2:
			activity.scaleIn();
			activity.handler.sendEmptyMessageDelayed(0, 500);
			break;
		case 3:
			activity.scaleOut();
			activity.handler.sendEmptyMessageDelayed(1, 500);
			break;
		default:
			break;
		}
		super.handleMessage(msg);

	}

}
