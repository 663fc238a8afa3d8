/*
 * Builds and caches, in one process-wide instance, the list of installed apps that may use the
 * network: one entry per UID, with the labels of its packages, its icon, and whether the saved
 * Wi-Fi and mobile allow lists contain it. loadApps does the work once and keeps the array in
 * apps. Later calls, and getCachedApps, return that same array until clearCache sets it to null.
 * The next loadApps then rebuilds it from the package manager and the preferences.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dradaria.powermanage.root.DeviceCheck;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

// 保存APP列表
public class AppTrafficCache {

    /**
     * The instance is created on the first call and reused afterwards, and the cache lives in it.
     */
    public static AppTrafficCache getInstance() {
        if (instance == null) {
            instance = new AppTrafficCache();
        }
        return instance;
    }

    /*
     * 转载应用信息
     */
    public AppNetInfo[] loadApps(Context ctx) {
        // A non-null cache returns at once, so changes to the saved lists or to the installed apps
        // show only after clearCache.
        if (apps != null) {
            return apps;
        }
        SharedPreferences prefs;
        // Both branches open the same preference file and read the same keys, so the device check
        // does not change what is read.
        if (DeviceCheck.isNx601Device()) {
            prefs = ctx.getSharedPreferences("DroidWallPrefs", Context.MODE_PRIVATE);
        } else {
            prefs = ctx
                    .getSharedPreferences("DroidWallPrefs",
                            Context.MODE_PRIVATE);
        }
        String strWifiUids;
        String str3GUids;
        if (DeviceCheck.isNx601Device()) {
            strWifiUids = (prefs.getString(
                    "AllowedUidsWifi", ""));
            str3GUids = (prefs.getString("AllowedUids3G",
                    ""));
        } else {
            strWifiUids = (prefs.getString(
                    "AllowedUidsWifi", ""));
            str3GUids = (prefs.getString("AllowedUids3G", ""));
        }

        int[] wifiUids = new int[0];
        int[] mobileUids = new int[0];
        // Each list is a '|'-separated string of UIDs, e.g. "10023|10045" gives [10023, 10045]; a
        // token that fails to parse is stored as -1.
        if (strWifiUids.length() > 0) {
            final StringTokenizer tok = new StringTokenizer(strWifiUids, "|");
            wifiUids = new int[tok.countTokens()];
            for (int i = 0; i < wifiUids.length; i++) {
                final String uid = tok.nextToken();
                if (!uid.equals("")) {
                    try {
                        wifiUids[i] = Integer.parseInt(uid);
                    } catch (Exception e) {
                        wifiUids[i] = -1;
                    }
                }
            }
            // Sorting is required because the membership tests below use Arrays.binarySearch,
            // which gives defined results only on a sorted array.
            Arrays.sort(wifiUids);
        }
        if (str3GUids.length() > 0) {
            final StringTokenizer tok = new StringTokenizer(str3GUids, "|");
            mobileUids = new int[tok.countTokens()];
            for (int i = 0; i < mobileUids.length; i++) {
                final String uid = tok.nextToken();
                if (!uid.equals("")) {
                    try {
                        mobileUids[i] = Integer.parseInt(uid);
                    } catch (Exception e) {
                        mobileUids[i] = -1;
                    }
                }
            }
            Arrays.sort(mobileUids);
        }
        try {
            final PackageManager pkgmanager = ctx.getPackageManager();
            final List<ApplicationInfo> installed = pkgmanager
                    .getInstalledApplications(0);
            final HashMap<Integer, AppNetInfo> map = new HashMap<Integer, AppNetInfo>();
            AppNetInfo app;
            for (final ApplicationInfo apinfo : installed) {
                app = map.get(apinfo.uid);
                // Only the first package seen for a UID must hold INTERNET; later packages sharing
                // that UID join the entry without a check.
                if (app == null) {
                    final int add = pkgmanager.checkPermission(
                            "android.permission.INTERNET", apinfo.packageName);
                    if (add != PackageManager.PERMISSION_GRANTED)
                        continue;
                }
                final String name = pkgmanager.getApplicationLabel(apinfo)
                        .toString();
                final Drawable appicon = pkgmanager
                        .getApplicationIcon(apinfo);

                if (app == null) {
                    app = new AppNetInfo();
                    app.uid = apinfo.uid;
                    app.packages = new String[] {
                            name
                    };
                    app.icon = appicon;
                    map.put(apinfo.uid, app);
                } else {
                    // When com.google.android.gsf shares a UID, a fresh entry holding its label
                    // replaces the earlier one in the map, and the label is then also appended to
                    // that fresh entry.
                    if (apinfo.packageName
                            .compareTo("com.google.android.gsf") == 0) {
                        app = new AppNetInfo();
                        app.uid = apinfo.uid;
                        app.packages = new String[] {
                                name
                        };
                        app.icon = appicon;
                        map.put(apinfo.uid, app);
                    }
                    // Outside that case the array grows by one slot per package, so a UID with
                    // three packages ends with three labels in the order getInstalledApplications
                    // listed them.
                    String[] t = new String[app.packages.length + 1];
                    System.arraycopy(app.packages, 0, t, 0, app.packages.length);
                    t[app.packages.length] = name;
                    app.packages = t;
                }
                // iptables
                if (!app.wifiAllowed
                        && (Arrays.binarySearch(wifiUids, app.uid) >= 0))
                    app.wifiAllowed = true;
                // These flags are only set here and never cleared, so finding the UID in a list
                // marks the entry allowed on that network.
                if (!app.mobileAllowed
                        && (Arrays.binarySearch(mobileUids, app.uid) >= 0))
                    app.mobileAllowed = true;
            }
            // The array follows HashMap iteration order, which is not defined, so the result is
            // not sorted.
            apps = new AppNetInfo[map.size()];
            int i = 0;
            for (final AppNetInfo inf : map.values())
                apps[i++] = inf;
        } catch (Exception e) {
            // Any exception is printed and makes the method return null, so callers must handle a
            // null result.
            System.out.println(e.getMessage());
            return null; // 错误
        }
        return apps;
    }

    public AppNetInfo[] getCachedApps() {
        return apps;
    }

    public void clearCache() {
        apps = null;
    }

    private static AppTrafficCache instance;
    public AppNetInfo[] apps = null;

}
