/*
 * Holds the title, used-amount and value text views of one traffic list row.
 */
package com.dradaria.powermanage.netmanage;

import android.widget.TextView;

class TrafficItemHolder {
    TextView titleText;
    TextView usedText;
    TextView valueText;
}
