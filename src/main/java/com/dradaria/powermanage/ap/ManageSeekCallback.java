package com.dradaria.powermanage.ap;

import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.FreqUtils;

/**
 * Commits GPU seek bar values: the index is mapped through gpuFreqAt and written, a failed write
 * shows the status toast, and updateGpuItem then redraws from the controller. The which argument
 * is not used.
 */
class ManageSeekCallback implements SeekCallback {
	final APManageActivity activity;

	ManageSeekCallback(APManageActivity apManageActivity) {
		activity = apManageActivity;
	}

	@Override
	public void onValueCommitted(ApItemView itemView, int which, int progress) {
		if (!activity.model.setGpuFreq(FreqUtils.gpuFreqAt(progress))) {
			activity.showStatusToast(activity, ControllerFactory.isVendorDevice());
		}
		// Runs after a failure too, so the bar jumps back to the frequency the controller reports.
		activity.updateGpuItem();
	}

	@Override
	public String formatValue(int progress) {
		return FreqUtils.formatMhzScaled(FreqUtils.gpuFreqAt(progress));
	}

}
