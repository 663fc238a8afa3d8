/*
 * Holds the label, icon and remove button of one whitelist row, plus the WhiteListAdapter it was
 * created for.
 */
package com.dradaria.powermanage.appmanage;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class WhiteListViewHolder {
    public TextView infoText;
    public ImageView icon;
    public Button removeButton;

    final WhiteListAdapter adapter;

    WhiteListViewHolder(WhiteListAdapter adapter) {
        this.adapter = adapter;
    }
}
