/*
 * Gets the result of the version fetch on the thread that built the checker. It shows the update
 * dialog when the server version is newer, and otherwise only reports the result.
 */
package com.dradaria.powermanage.update;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.ToastUtil;

class CheckHandler extends Handler {
	final UpdateChecker checker;

	CheckHandler(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch ((Integer) msg.obj) {
		case 2:
			// 判断是否有新版本
			if (checker.hasNewVersion()) {
				// 显示对话框让用户选择
				checker.showUpdateDialog();
			} else {
			    // Prompt mode 1 is the user-requested check, which reports "already up to date".
			    // Other modes stay silent. A failed fetch also reaches this branch, because
			    // versionInfo stays null.
			    if(checker.promptMode == 1) {
    			    ToastUtil.showToast(checker.context,
    			            checker.context.getString(R.string.update_version_alreadyrefresh));
			    }
			}
			break;

		}
	}

}
