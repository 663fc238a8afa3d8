/*
 * Holds one uid's received and sent byte counts per network kind, with the labels, icon and
 * package name used to show them.
 */
package com.dradaria.powermanage.netmanage.stats;

import android.graphics.drawable.Drawable;

public final class AppTraffic {

    /**
     * TrafficStatsLoader puts one label here for each installed app sharing this uid, first app
     * first.
     */
    public String[] labels;
    public int uid;
    public Drawable icon;
    public String packageName;
    public long mobileRx;
    public long mobileTx;
    public long wifiRx;
    public long wifiTx;
    public long extraRx;
    public long extraTx;
    /**
     * Shared by all instances: TrafficStatsLoader zeroes both before each load or refresh and then
     * adds every entry's rx plus tx.
     */
    public static long totalMobileBytes = 0;
    public static long totalWifiBytes = 0;

    public static long getTotalMobileBytes() {
        return totalMobileBytes;
    }

    public static long getTotalWifiBytes() {
        return totalWifiBytes;
    }

    /**
     * filterMode 0 is mobile, 1 wifi and 2 extra; any other value returns -1, as getRxBytes does.
     */
    public long getTxBytes(int filterMode) {
        if (filterMode == 0) {
            return this.mobileTx;
        }
        if (filterMode == 1) {
            return this.wifiTx;
        }
        return filterMode == 2 ? this.extraTx : -1;
    }

    public long getRxBytes(int filterMode) {
        if (filterMode == 0) {
            return this.mobileRx;
        }
        if (filterMode == 1) {
            return this.wifiRx;
        }
        return filterMode == 2 ? this.extraRx : -1;
    }
}
