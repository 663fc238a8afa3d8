/*
 * Caches the name, percent, detail, icon and progress-bar views of one battery usage row, along
 * with a reference to its BatteryDepletionAdapter.
 */
package com.dradaria.powermanage.appmanage;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class BatteryUsageViewHolder {
	public TextView nameText;
	public TextView percentText;
	public TextView detailText;
	public ImageView icon;
	public ProgressBar progressBar;
	
	final BatteryDepletionAdapter adapter;
	BatteryUsageViewHolder(BatteryDepletionAdapter adapter){
		this.adapter = adapter;
	}
}
