package com.dradaria.powermanage.ap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.CoreState;
import com.dradaria.powermanage.ap.freq.FreqController;
import com.dradaria.powermanage.ap.freq.FreqUtils;
import com.dradaria.powermanage.root.ToastUtil;

import java.util.List;

/**
 * Adapts a list of CoreState objects to ApItemView rows, one row per core. getView inflates or
 * reuses a row, labels it with its 1-based core number, sets its seek range and attaches a
 * SeekBarListener that carries the row position, and then bindItem fills the text, background and
 * progress. After a commit, CpuSeekCallback calls bindItem again with mustApply true, and
 * APManageActivity swaps in a fresh list through setItems on each refresh.
 */
public class CpuListAdapter extends BaseAdapter {

	private List cpuList;
	private int cpuMaxIndex;
	Context mContext;
	FreqController model;
	private SeekCallback callback = new CpuSeekCallback(this);

	public CpuListAdapter(Context context, List cpuList) {
		this.cpuList = cpuList;
		this.mContext = context;
		model = ControllerFactory.getController();
	}

	/**
	 * For an offline core, enable is false, so updateView resets the bar to 0 and disables it, and
	 * the current frequency text is built from 0.
	 */
	final void bindItem(ApItemView item, CoreState state, boolean mustApply) {
		boolean isOnline = state.isOnline();
		int maxFreq = state.getMaxFreq();
		int curFreq = state.getCurFreq();
		int temp = state.getTemp();
		int backgroundRes;
		if (isOnline) {
			backgroundRes = R.drawable.cpu_on;
		} else {
			backgroundRes = R.drawable.cpu_off;
			curFreq = 0;// 0 for minimize when offline
		}
		item.updateWithBackground(backgroundRes,
				FreqUtils.formatMhz(maxFreq), FreqUtils
						.formatCpuFreq(curFreq, temp, item.getContext()),
				isOnline, FreqUtils.indexOfCpuFreq(maxFreq), mustApply);
	}

	final void showStatusToast(Context context, boolean status) {
		// Callers pass isVendorDevice() as status, so the z5_failture text appears only on such
		// devices and root_permission appears otherwise.
		if (status && ControllerFactory.isVendorDevice()) {
			ToastUtil.showToast(context, context.getString(R.string.z5_failture));
		} else {
			ToastUtil.showToast(context, context.getString(R.string.root_permission));
		}
	}

	/**
	 * Must be set before rows are bound.
	 */
	public void setMaxIndex(int index) {
		this.cpuMaxIndex = index;
	}

	public void setItems(List list) {
		this.cpuList = list;
		// Redraws every visible row through getView, where mustApply is false, so a row that is
		// being dragged keeps its user-set values.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cpuList.size();
	}

	@Override
	public Object getItem(int position) {
		return cpuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.cpu_list_item, null);
		}
		// Label, seek range and listener follow the row's position, also on a recycled row.
		if (view instanceof ApItemView) {
			ApItemView holder = (ApItemView) view;
			// The label uses position + 1, so the row at position 0 shows core 1.
			holder.setLabelText(String.format(
					mContext.getString(R.string.cpu), position + 1));
			holder.setSeekMax(cpuMaxIndex);
			// Set on every bind because a recycled row may have belonged to another position, and
			// the listener's position decides which core gets written.
			holder.setSeekListener(callback, position);
		}
		// Casts without a check, so the root of cpu_list_item must be an ApItemView or this throws
		// ClassCastException.
		bindItem((ApItemView) view, (CoreState) cpuList.get(position), false);
		return view;
	}
}
