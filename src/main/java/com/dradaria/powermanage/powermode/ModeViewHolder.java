/*
 * Holds the icon and title views of the add-mode row together with the preference that owns it; it
 * is stored as the row view's tag.
 */
package com.dradaria.powermanage.powermode;

import android.widget.ImageView;
import android.widget.TextView;

final class ModeViewHolder {
    public ImageView icon;
    public TextView titleText;
	final NewModePreference  powermodeNewPreference;
    ModeViewHolder(NewModePreference  powermodeNewPreference){
    	this.powermodeNewPreference=powermodeNewPreference;
    }
     }
