/*
 * Holds one firewall list row's views: title, icon, and the mobile and Wi-Fi check boxes.
 */
package com.dradaria.powermanage.netmanage;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FirewallItemHolder {
    TextView titleText;
    ImageView iconView;
    CheckBox mobileCheck;
    CheckBox wifiCheck;
}
