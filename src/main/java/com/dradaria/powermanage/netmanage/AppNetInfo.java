/*
 * Per-app network entry: its icon, uid, package names, and whether mobile and Wi-Fi use are
 * allowed.
 */
package com.dradaria.powermanage.netmanage;

import android.graphics.drawable.Drawable;

public final class AppNetInfo {
    public Drawable icon;
    public int uid;
    public String[] packages;
    public boolean mobileAllowed;
    public boolean wifiAllowed;
}
