/*
 * Runs on the looper it was created on and applies download events to the activity: it shows
 * progress or opens the installer and closes the screen.
 */
package com.dradaria.powermanage;

import android.os.Handler;
import android.os.Message;

/**
 * 处理下载更新的handler
 * 
 * 
 */
class DownloadHandler extends Handler {
	final DownNewVersionActivity activity;

	DownloadHandler(DownNewVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The code is taken from msg.obj and not msg.what, so obj must be a boxed Integer. A null
		// obj fails on unboxing, and any other type fails the cast.
		switch ((Integer) msg.obj) {
		case 1:
			// 更新进度
			activity.progressBar.setProgress(activity.progress);
			break;
		case 0:
			// 开始打开APK安装程序
			activity.openInstaller();
			activity.finish();
			break;
		}

	}

}
