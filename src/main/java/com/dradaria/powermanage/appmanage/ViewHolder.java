/*
 * Holds the description, name, icon and action-button views of one row, plus the PowerUpAppAdapter
 * that created the holder.
 */
package com.dradaria.powermanage.appmanage;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	 public TextView descText;
	 public Button actionButton;
	 public TextView nameText;
	 public ImageView icon;
	 final PowerUpAppAdapter parent;

	ViewHolder(PowerUpAppAdapter adapter) {
		this.parent = adapter;

	}
}
