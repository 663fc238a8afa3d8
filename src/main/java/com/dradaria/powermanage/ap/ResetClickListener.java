package com.dradaria.powermanage.ap;

import android.view.View;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.FreqUtils;
import com.dradaria.powermanage.root.ToastUtil;

/**
 * Handles the reset button. It shows reset_success when FreqUtils.canApplyProfile returns true and
 * the status toast otherwise, then calls update() either way so the rows show whatever values the
 * controller now reports.
 */
class ResetClickListener implements View.OnClickListener {
	final APManageActivity activity;

	ResetClickListener(APManageActivity apManageActivity) {
		activity = apManageActivity;
	}

	@Override
	public void onClick(View v) {
		if (FreqUtils.canApplyProfile()) {
			ToastUtil.showToast(activity, activity
					.getString(R.string.reset_success));
		} else {
			activity.showStatusToast(activity, ControllerFactory.isVendorDevice());
		}
		activity.update();
	}
}
