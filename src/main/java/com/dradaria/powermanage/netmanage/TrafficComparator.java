/*
 * Orders AppTraffic records by descending total traffic on one channel. The channel comes from the
 * owner fragment's sortMode, read at each comparison: 0 is mobile, 1 is Wi-Fi, and any other value
 * uses the extra counters.
 */
package com.dradaria.powermanage.netmanage;

import com.dradaria.powermanage.netmanage.stats.AppTraffic;

import java.util.Comparator;

class TrafficComparator implements Comparator {

    TrafficComparator(TrafficListFragment fragment) {
        this.owner = fragment;
    }

    public int compareTraffic(AppTraffic t1, AppTraffic t2) {
        int bval = 0;
        if (this.owner.sortMode == 0) {
            // Only the sign of the long difference is returned, so large byte counts are not
            // truncated to int; e.g. if t1 totals 500 and t2 800, rc is 300 and the result 1 puts
            // t1 after t2.
            if ((t2.mobileRx + t2.mobileTx) != (t1.mobileRx + t1.mobileTx)) {
                long rc = (t2.mobileRx + t2.mobileTx)
                        - (t1.mobileRx  + t1.mobileTx);
                if (rc > 0)
                    bval = 1;
                else
                    bval = -1;
            }
        } else if (this.owner.sortMode == 1) {
            if ((t2.wifiRx + t2.wifiTx) != (t1.wifiRx  + t1.wifiTx)) {
                long rc = (t2.wifiRx + t2.wifiTx)
                        - (t1.wifiRx + t1.wifiTx);
                if (rc > 0)
                    bval = 1;
                else
                    bval = -1;
            }
        } else {
            if ((t2.extraRx + t2.extraTx) != (t1.extraRx + t1.extraTx)) {
                long rc = (t2.extraRx + t2.extraTx)
                        - (t1.extraRx + t1.extraTx);
                if (rc > 0)
                    bval = 1;
                else
                    bval = -1;
            }
        }
        return bval;
    }

    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast to AppTraffic, so any other element type throws
        // ClassCastException.
        return compareTraffic((AppTraffic) lhs, (AppTraffic) rhs);
    }

    final TrafficListFragment owner;
}
