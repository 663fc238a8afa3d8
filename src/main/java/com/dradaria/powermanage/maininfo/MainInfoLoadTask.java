package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import com.dradaria.powermanage.R;

/**
 * Loads the data for the main info list off the UI thread and then fills three rows:
 * background-app cleanup, screen-off timeout and auto brightness. doInBackground stores the app
 * list on activity.items and keeps the timeout and brightness mode in fields. onPostExecute then
 * reads those and updates each row's text, colour, background and enabled state.
 */
class MainInfoLoadTask  extends AsyncTask<Void, Integer, String> {
	final PowerMainInfoActivity activity;
	private boolean autoBrightness;
	private long timeoutMs;

	MainInfoLoadTask(PowerMainInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected String doInBackground(Void... params) {
		// This assigns the activity's shared list from the worker thread. It is read again in
		// onPostExecute on the UI thread after the background step has finished.
		this.activity.items = BackgroundAppUtils.getAppInfoList(PowerMainInfoActivity.mContext);
		this.timeoutMs = this.activity.getScreenOffTimeout();
		this.autoBrightness = this.activity.isAutoBrightness(PowerMainInfoActivity.mContext);
		return null;
	}

	@Override
	protected void onCancelled() {}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	/** 清理后台 */
	private void updateBgAppUi(TextView itemTextView, Button itemButton) {
		// 当前后台运行应用
		int count = this.activity.items.size();
		// The count comes from the list loaded in doInBackground, so this must only run after that
		// step.
		itemTextView.setText(String.valueOf(count) + this.activity.getResources().getString(R.string.current_bg_app));
		itemTextView.setTextColor(this.activity.getResources().getColor(R.color.text_grave));
		// With no background apps the clear button is shown as done and disabled, so it cannot be
		// pressed on an empty list.
		if (count == 0) {
			itemButton.setText(R.string.maininfo_already_cleared);
			itemButton.setTextColor(this.activity.getResources().getColor(R.color.text_black));
			itemButton.setBackgroundResource(R.drawable.clear_disable);
			itemButton.setEnabled(false);
		} else {
			itemButton.setText(R.string.maininfo_clear);
			itemButton.setTextColor(this.activity.getResources().getColor(R.color.text_grave));
			itemButton.setBackgroundResource(R.drawable.clear_enable);
			itemButton.setEnabled(true);
		}
	}

	/** 亮屏时长 */
	private void updateTimeoutUi(TextView itemTextView, Button itemButton) {
		// 当自动休眠时间超过30秒时，更新UI以提示用户可以优化
		itemTextView.setTextColor(this.activity.getResources().getColor(R.color.text_grave));
		// A timeout of 30000 ms or less counts as already optimized. For example, 15000 disables
		// the button, while 60000 shows the too-long text and enables the optimize button.
		if (this.timeoutMs <= 30000) {
			itemTextView.setText(R.string.timeout_setted);
			itemButton.setText(R.string.maininfo_already_optimized);
			itemButton.setTextColor(this.activity.getResources().getColor(R.color.text_black));
			itemButton.setBackgroundResource(R.drawable.clear_disable);
			itemButton.setEnabled(false);
		} else {
			itemTextView.setText(R.string.timeout_too_long);
			itemButton.setText(R.string.maininfo_optimize);
			itemButton.setTextColor(this.activity.getResources().getColor(R.color.text_grave));
			itemButton.setBackgroundResource(R.drawable.clear_enable);
			itemButton.setEnabled(true);
		}
	}

	/** 自动亮度 */
	private void updateAutoBrightnessUi(Context context, TextView itemTextView, Button itemButton) {
		// 当自动亮度没开启时，更新UI以提示用户可以优化
		itemTextView.setTextColor(this.activity.getResources().getColor(R.color.text_grave));
		// The brightness mode read in the background decides the row. Manual mode enables the
		// optimize button, which BrightnessClickListener then acts on.
		if (this.autoBrightness) { // 已自动亮度
			itemTextView.setText(R.string.brightness_setted_auto);
			itemButton.setText(R.string.maininfo_already_optimized);
			itemButton.setTextColor(this.activity.getResources().getColor(R.color.text_black));
			itemButton.setBackgroundResource(R.drawable.clear_disable);
			itemButton.setEnabled(false);
		} else { // 非自动亮度
			itemTextView.setText(R.string.brightness_not_auto);
			itemButton.setText(R.string.maininfo_optimize);
			itemButton.setTextColor(this.activity.getResources().getColor(R.color.text_grave));
			itemButton.setBackgroundResource(R.drawable.clear_enable);
			itemButton.setEnabled(true);
		}
	}

	@Override
	protected void onPostExecute(String bg) {
		// Child 0 of the switcher is shown once loading is done, so the rows become visible only
		// after they are filled below.
		this.activity.viewSwitcher.setDisplayedChild(0);
		// 更新清理后台
		this.updateBgAppUi(this.activity.clearText, this.activity.clearButton);
		// 更新系统优化： 亮屏时长
		this.updateTimeoutUi(this.activity.optimizeTimeoutText, this.activity.optimizeButton);
		// 更新系统优化：自动亮度
		this.updateAutoBrightnessUi(PowerMainInfoActivity.mContext, this.activity.optimizeBrightnessText, this.activity.optimizeBrightnessButton);
		// Invalidating the list page makes it redraw with the updated rows.
		this.activity.listPageView.invalidate();
	}

}
