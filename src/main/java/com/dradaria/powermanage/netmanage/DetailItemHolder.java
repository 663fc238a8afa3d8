/*
 * Holds the icon, title and value views of one detail list row.
 */
package com.dradaria.powermanage.netmanage;

import android.widget.ImageView;
import android.widget.TextView;

class DetailItemHolder {
    ImageView iconView;
    TextView titleText;
    TextView valueText;
}
