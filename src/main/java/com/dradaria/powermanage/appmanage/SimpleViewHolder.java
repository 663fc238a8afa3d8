/*
 * Caches a row's single text view, with a reference to its DetailListAdapter.
 */
package com.dradaria.powermanage.appmanage;

import android.widget.TextView;

final class SimpleViewHolder {
	public TextView text;

	final DetailListAdapter adapter;
	SimpleViewHolder(DetailListAdapter adapter){
		this.adapter = adapter;

	}
}
