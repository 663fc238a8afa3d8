/*
 * Holds one battery usage entry: a label, an icon, a drain type and the power values, the first of
 * which becomes the main value, plus usage counters as public fields. The constructor loads the
 * icon from a resource id when one is given. When the label or icon id is missing and per-uid
 * stats exist, it resolves the name and icon from the uid. Entries whose uid maps to installed
 * packages are appended to the shared sipper list while holding a lock on that list.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UidBatteryConsumer;
import android.os.Handler;

import com.dradaria.powermanage.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BatterySipper implements Comparable {

    public final ArrayList sippers;
    public final Handler mHandler;
    public final Context mContext;
    public long wifiTime;
    public long wakelockTime;
    public long byteReceived;
    public long byteSent;
    public long cpuTime;
    public long cpuFgTime;
    public long sensorTime;
    public String name;
    public String packageName;
    public int iconId;
    public Drawable icon;
    public UidBatteryConsumer uid;
    public double value;
    public double[] values;
    public double percent;
    public DrainType drainType;
    /**
     * Keyed by the uid written as a decimal string. Read by resolveUid.
     */
    final HashMap appCache = new HashMap();

    public int compareTo(Object o) {
        return compareWith((BatterySipper)o);
    }

    public double getValue() {
        return value;
    }
    
    /**
     * An iconRes of 0 or less means there is no resource icon. A null powerValues leaves value at
     * 0.
     */
    public BatterySipper(Context context, ArrayList sipperList, Handler handler, String label, DrainType type,
            int iconRes, UidBatteryConsumer uidStats, double[] powerValues) {
        mContext = context;
        sippers = sipperList;
        mHandler = handler;
        values = powerValues;
        name = label;
        drainType = type;

        if(iconRes > 0) {
            icon = mContext.getResources().getDrawable(iconRes);
        }
        
        if(powerValues != null) {
            value = powerValues[0];
        }
        
        // resolveUid may overwrite the name and icon set above.
        if((label == null || iconRes == 0) && uidStats != null) {
            resolveUid(uidStats);
        }
        // Assigned after resolveUid, so uid is still unset while resolving. resolveUid works only
        // from its parameter.
        uid = uidStats;
	}

    private void resolveUid(UidBatteryConsumer uidStats) {
        int uidValue = uidStats.getUid();
        // A cache hit copies the package name, label and icon. A miss queries the package manager.
        String key = Integer.toString(uidValue);
        
        if(appCache.containsKey(key)) {
            AppItemInfo appItemInfo = (AppItemInfo) appCache.get(key);
            packageName = appItemInfo.packageName;
            name = appItemInfo.name;
            icon = appItemInfo.icon;
        } else {
            PackageManager packagemanager = mContext.getPackageManager();
            String[] packages = packagemanager.getPackagesForUid(uidValue);
            // The default activity icon is the fallback. It is replaced below when no package owns
            // the uid.
            icon = packagemanager.getDefaultActivityIcon();
            // When no package owns the uid, uid 0 and an entry already named "mediaserver" get the
            // app_name string. In every such case the icon becomes the logo drawable.
            if(packages == null) {
                 if(uidValue == 0){
                     name = mContext.getResources().getString(R.string.app_name);
                 } else if("mediaserver".equals(name)){
                     name = mContext.getResources().getString(R.string.app_name);
                 }
                 iconId = R.drawable.appmanage_icon_logo;
                 icon = mContext.getResources().getDrawable(iconId);
            } else {
                // The add is made while holding the lock of the shared list object.
                synchronized(sippers) {
                    sippers.add(this);
                }
            }
        }        
    }

    public int compareWith(BatterySipper bs) {
        
        return 0;
    }

    public enum DrainType {
        IDLE,
        CELL,
        PHONE,
        WIFI,
        BLUETOOTH,
        SCREEN,
        APP
    }
}
