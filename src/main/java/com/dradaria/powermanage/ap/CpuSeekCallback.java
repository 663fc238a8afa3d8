/*
 * Commits CPU seek bar values. The index is mapped to a frequency and written for the core at
 * which, a failed write shows a toast, and the core's state is then read again and rebound with
 * mustApply true, so the row shows what actually took effect.
 */
package com.dradaria.powermanage.ap;

import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.CoreState;
import com.dradaria.powermanage.ap.freq.FreqUtils;

class CpuSeekCallback implements SeekCallback {
	final CpuListAdapter adapter;

	CpuSeekCallback(CpuListAdapter cpuListAdapter) {
		super();
		adapter = cpuListAdapter;
	}

	@Override
	public void onValueCommitted(ApItemView itemView, int which, int progress) {
		// resume ui state
		if (!adapter.model.setCpuFreq(FreqUtils.cpuFreqAt(progress), which)) {
			adapter.showStatusToast(adapter.mContext,
					ControllerFactory.isVendorDevice());
		}
		// Reads the state fresh from the controller rather than from the adapter's list, so a
		// rejected write shows the real value.
		CoreState state = ControllerFactory.getController().getCoreState(which);
		adapter.bindItem(itemView, state, true);
	}

	@Override
	public String formatValue(int progress) {
		// Shows the frequency for the index while the bar moves.
		return FreqUtils.formatMhz(FreqUtils.cpuFreqAt(progress));
	}
}
