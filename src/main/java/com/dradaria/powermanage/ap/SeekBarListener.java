/*
 * Connects a row's SeekBar to a SeekCallback. Progress changes only update the row's frequency
 * text, a touch start blocks automatic refreshes, and releasing the bar commits the final index
 * for this row's position before refreshes resume.
 */
package com.dradaria.powermanage.ap;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ApItemView itemView;
	final SeekCallback callback;
	final int position;

	SeekBarListener(ApItemView apItemView, SeekCallback seekCallback, int pos) {
		super();
		itemView = apItemView;
		callback = seekCallback;
		position = pos;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		itemView.setFreqText(callback.formatValue(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// block automatic updates while the seekbar is dragged
		itemView.allowUpdate = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Commits first and clears the block only afterwards, so the callback can force its redraw
		// with mustApply before periodic updates take over again.
		callback.onValueCommitted(itemView, position, seekBar.getProgress());
		itemView.allowUpdate = true;
	}

}
