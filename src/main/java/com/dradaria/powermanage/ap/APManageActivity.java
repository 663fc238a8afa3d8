/*
 * Shows one list row per CPU core plus a single GPU row, each with a seek bar whose position is an
 * index into the controller's frequency table. onCreate gets the shared FreqController, sizes the
 * seek bars from the table lengths and creates ApHandler. onResume builds a fresh CpuListAdapter
 * and then starts the ApHandler loop, which calls update every UPDATE_INTERVAL ms until onPause
 * removes the pending message. Releasing the GPU bar goes through ManageSeekCallback, which writes
 * the frequency and redraws with updateGpuItem.
 */
package com.dradaria.powermanage.ap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.FreqController;
import com.dradaria.powermanage.ap.freq.FreqUtils;
import com.dradaria.powermanage.root.ToastUtil;

import java.util.List;

public class APManageActivity extends Activity {

	private ApItemView gpuItem;
	private ListView cpuList;
	private Button resetButton;
	private Button governorButton;
	private Button cpuUsageButton;
	private int cpuMaxIndex;
	private int gpuMaxIndex;

	/**
	 * Package-private because ManageSeekCallback calls setGpuFreq on it directly.
	 */
	FreqController model = null;
	private CpuListAdapter adapter;

	private Handler updateHandler;

	/**
	 * ApHandler matches on this value and reposts it, so both sides must use the same constant.
	 */
	static final int MSG_UPDATE = 10;

	static final long UPDATE_INTERVAL = 2000;

	private SeekCallback seekCallback = new ManageSeekCallback(this);

	/**
	 * Passes enable true and mustApply false, so while the GPU bar is being dragged (allowUpdate
	 * false) the texts and progress stay as the user set them.
	 */
	final void updateGpuItem() {
		String t = FreqUtils.formatMhzScaled(model.getGpuMaxFreq());
		String s = FreqUtils.formatGpuFreq(model.getGpuCurFreq(),
				model.getGpuTemp(), this);
		// The bar position is the index of the current GPU max frequency in the GPU table, so the
		// bar follows the value read back rather than the last drag.
		int i = FreqUtils.indexOfGpuFreq(model.getGpuMaxFreq());

		gpuItem.updateView(t, s, true, i, false);
	}

	private List getCpuList() {
		return model.getCoreStates();
	}

	private void refreshCpuList() {
		adapter.setItems(getCpuList());
	}

	private void initViews() {
		gpuItem = (ApItemView) findViewById(R.id.gpu_item);
		gpuItem.setSeekMax(gpuMaxIndex);
		// Position 0 is passed, but ManageSeekCallback ignores the row index because there is only
		// one GPU.
		gpuItem.setSeekListener(seekCallback, 0);

		resetButton = (Button) findViewById(R.id.reset);
		cpuUsageButton = (Button) findViewById(R.id.cpu_usage_status);
		governorButton = (Button) findViewById(R.id.cpu_governor);

		resetButton.setOnClickListener(new ResetClickListener(this));
		cpuUsageButton.setOnClickListener(new OpenCpuUsageListener(this));
		governorButton.setOnClickListener(new GovernorClickListener(this));
	}

	/**
	 * Shows the z5_failture text only when status is true and hasSysfsTuning also returns true; in
	 * every other case it shows the root_permission text.
	 */
	final void showStatusToast(Context context, boolean status) {
		if (status && ControllerFactory.hasSysfsTuning()) {
			ToastUtil.showToast(context, getString(R.string.z5_failture));
		} else {
			ToastUtil.showToast(context, getString(R.string.root_permission));
		}
	}

	private void setupActionBar() {
		TextView textView = (TextView) findViewById(R.id.actionbar_text);
		textView.setText(R.string.AP_manage);
	}
	
	final void update() {
		refreshCpuList();
		updateGpuItem();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		model = ControllerFactory.getController();
		// The highest seek index is the table length minus one, so a table of 5 frequencies gives
		// a range of 0 to 4. Both values must be set before initViews, which passes gpuMaxIndex to
		// setSeekMax.
		gpuMaxIndex = model.getGpuFrequencies().length - 1;
		cpuMaxIndex = model.getCpuFrequencies().length - 1;
		// The layout has to be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.ap_manager_layout_new);
		setupActionBar();
		cpuList = (ListView) findViewById(R.id.cpulist);
		initViews();
		updateHandler = new ApHandler(this);
		PowerManageApp.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.l.an(this);
		// Removing the pending message ends the loop, because ApHandler only reposts while it is
		// handling one.
		if (updateHandler != null)
			updateHandler.removeMessages(MSG_UPDATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.l.ao(this);
		final List list = getCpuList();
		// A new adapter with a fresh core list is built on every resume. setMaxIndex must run
		// before rows are bound.
		adapter = (new CpuListAdapter(this, list));
		adapter.setMaxIndex(cpuMaxIndex);
		cpuList.setAdapter(adapter);
		// Sent only after the adapter is assigned, because the first update calls refreshCpuList,
		// which uses the adapter.
		updateHandler.sendEmptyMessage(MSG_UPDATE);
	}

}
