/*
 * Plain holder for the four views of one white-list row, plus a link back to the adapter that made
 * it. Only the adapter is set by the constructor, so the view fields stay null until assigned.
 */
package com.dradaria.powermanage.appmanage;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one white-list row, together with the AddWhiteListAdapter that built it.
 */
final class AddWhiteListViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public CheckBox checkBox;
    
    final AddWhiteListAdapter adapter;

    AddWhiteListViewHolder(AddWhiteListAdapter adapter) {
        this.adapter = adapter;
    }
}
