/*
 * Draws the last row of the mode list, which adds a new mode when tapped. Below eight stored
 * modes, a tap backs up the current device state and opens ModeEditActivity in add mode with
 * request code 0. At eight or more, the tap only shows a toast and starts nothing.
 */
package com.dradaria.powermanage.powermode;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.PowerModeHandler;
import com.dradaria.powermanage.root.ToastUtil;

/**
 * @PowerManage NewModePreference,show add mode item.
 */

public class NewModePreference extends Preference implements View.OnClickListener {
	private Context mContext = null;

	public NewModePreference(Context context) {
		super(context);
		mContext = context;
	}

	public View getView(View convertView, ViewGroup parent) {
		ModeViewHolder mode = null;

		// A new view is inflated only when none is recycled; its holder goes into the tag and the
		// click listener onto the inner layout. Either view is then passed to Preference.getView
		// for binding.
		if (convertView == null) {
			mode = new ModeViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mode_select_newmode, null);
			mode.icon = (ImageView) convertView.findViewById(R.id.img_newmode);
			mode.titleText = (TextView) convertView.findViewById(R.id.txt_newmode);
			View layout = convertView.findViewById(R.id.newmode_layout);
			layout.setOnClickListener(this);
			convertView.setTag(mode);
		} else {
			mode = (ModeViewHolder) convertView.getTag();
		}

		return super.getView(convertView, parent);
	}

	@Override
	public void onClick(View v) {
		/* check the mode count less 8 */
		if (PowerModeManager.getModeCount(mContext) < 8) {
	 		/* captureSavedState to backup state */
			PowerModeHandler.captureSavedState(mContext);
			
			// The "modifyoradd" extra is "add" here and "modify" from an item's edit icon; both
			// starts use request code 0.
			Intent intent = new Intent(mContext, ModeEditActivity.class);
 			intent.putExtra("modifyoradd", "add");
			
			((PreferenceActivity) mContext).startActivityForResult(intent, 0);
		} else {
			ToastUtil.showToast(mContext, mContext.getString(R.string.usenewmode_count));
		}
	}
}
