package com.dradaria.powermanage.ap;

import android.view.View;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.ToastUtil;

/**
 * Handles the governor button by showing the no_use_governor toast only; no controller setting is
 * read or changed.
 */
class GovernorClickListener implements View.OnClickListener {
	final APManageActivity activity;

	GovernorClickListener(APManageActivity apManageActivity) {
		activity = apManageActivity;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.showToast(activity, activity.getString(R.string.no_use_governor));
	}
}
