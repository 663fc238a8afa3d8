package com.dradaria.powermanage.ap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradaria.powermanage.R;

/**
 * One row with a label button, frequency and temperature text and a seek bar whose positions are
 * frequency-table indexes. Child views are looked up in onFinishInflate, so the setters need the
 * inflated layout.
 */
public class ApItemView extends LinearLayout {

	public ApItemView(Context context) {
		super(context);
	}

	public ApItemView(Context context, AttributeSet attr) {
		super(context, attr);

	}

	public ApItemView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

	}

	private Button labelButton;
	private TextView freqView;
	private TextView tempView;

	/**
	 * SeekBarListener clears this while the bar is dragged, so periodic refreshes do not move the
	 * thumb under the finger.
	 */
	boolean allowUpdate;

	private SeekBar seekBar;

	public void setFreqText(String text) {
		freqView.setText(text);
	}

	public void setLabelText(String text) {
		labelButton.setText(text);
		labelButton.setTextColor(getResources().getColor(R.color.text_grave));
	}

	public void setTempText(String text) {
		tempView.setText(text);
	}

	public void updateWithBackground(int backgroundRes, String freq,
			String temp, boolean enable, int progress, boolean mustApply) {
		updateView(freq, temp, enable, progress, mustApply);
		setButtonBackground(backgroundRes);
	}

	public void setSeekListener(SeekCallback callback, int position) {
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, callback,
				position));
	}

	/**
	 * Update freq text view, temp text view and disable or enable the seekbar.
	 * 
	 * @param freq
	 *            the formatted freq text.
	 * @param temp
	 *            the formatted temp text.
	 * @param enable
	 *            enable seekbar
	 * @param progress
	 *            current position for seekbar.
	 * @param mustApply
	 *            true for apply update no matter whether this seekbar is being
	 *            dragged.
	 */
	public void updateView(String freq, String temp, boolean enable,
			int progress, boolean mustApply) {
		if (allowUpdate || mustApply) {
			setTempText(temp);
			setFreqText(freq);
			// A disabled bar always shows position 0, whatever progress is passed.
			if (!enable) {
				seekBar.setProgress(0);
			} else {
				seekBar.setProgress(progress);
			}
		}
		// The enabled state applies even when a drag holds back the text and progress update.
		setSeekEnabled(enable);
	}

	public void setButtonBackground(int backgroundRes) {
		labelButton.setBackgroundResource(backgroundRes);
	}

	public void setSeekMax(int maxIndex) {
		seekBar.setMax(maxIndex);
	}

	@Override
	protected void onFinishInflate() {

		freqView = ((TextView) findViewById(R.id.freq_value));
		tempView = ((TextView) findViewById(R.id.temp_value));

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		labelButton = (Button) findViewById(R.id.button_image);

		// Updates are allowed until the first drag starts.
		allowUpdate = true;

	}

	public void setSeekEnabled(boolean enable) {
		seekBar.setEnabled(enable);
	}
}
