/*
 * Raw Comparator for the traffic list. It orders AppTraffic entries by the received-plus-sent
 * total of the category selected by the fragment's filterMode, largest first. filterMode is read
 * on every comparison.
 */
package com.dradaria.powermanage.netmanage;

import java.util.Comparator;

import com.dradaria.powermanage.netmanage.stats.AppTraffic;

class AppTrafficComparator implements Comparator {

    final AppTrafficFragment fragment;

    AppTrafficComparator(AppTrafficFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sorts by descending total for the fragment's filterMode: 0 mobile, 1 wifi, anything else
     * extra. With a at 5 bytes and b at 9 the result is 1, so b comes first; equal totals give 0.
     */
    public int compareTraffic(AppTraffic a, AppTraffic b) {
        if (this.fragment.filterMode == 0) {
            if (b.mobileRx + b.mobileTx == a.mobileRx + a.mobileTx) {
                return 0;
            }
            // Returning only 1 or -1 keeps the result in int range whatever the size of the
            // totals. Subtracting a from b is what makes the order descending.
            return ((b.mobileRx + b.mobileTx) - (a.mobileRx + a.mobileTx) > 0) ? 1 : -1;
        }
        if (fragment.filterMode == 1) {
            if (b.wifiRx + b.wifiTx == a.wifiRx + a.wifiTx) {
                return 0;
            }
            return ((b.wifiRx + b.wifiTx) - (a.wifiRx + a.wifiTx) > 0) ? 1 : -1;
        }
        if (b.extraRx + b.extraTx == a.extraRx + a.extraTx) {
            return 0;
        }
        return ((b.extraRx + b.extraTx) - (a.extraRx + a.extraTx) > 0) ? 1 : -1;
    }

	@Override
	public int compare(Object lhs, Object rhs) {

		// Both sides are cast, so a list holding anything other than AppTraffic throws
		// ClassCastException during the sort.
		return this.compareTraffic((AppTraffic) lhs, (AppTraffic) rhs);
	}
}
