/*
 * Dialog button handler for the download screen: it closes the dialog, sets the activity's stopped
 * flag and then finishes the activity.
 */
package com.dradaria.powermanage;

import android.content.DialogInterface;

/**
 * 取消下载的按钮点击事件
 * 
 * 
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {
	final DownNewVersionActivity activity;

	CancelDownloadListener(DownNewVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.stopped = true;
		activity.finish();
	}

}
