/*
 * Builds and caches per-uid traffic counts from the system netstats service, for a period starting
 * on a day chosen by a flag. loadAppTraffic walks the installed apps and keeps those holding the
 * INTERNET permission. For each new uid it queries mobile and wifi history and stores the entries
 * in the static appTraffics array, which later calls return unchanged. refreshAppTraffic requeries
 * those cached entries in place, or calls loadAppTraffic when nothing is cached. Both zero and
 * refill the static totals in AppTraffic and overwrite the shared static session, template and
 * start-date fields.
 */
package com.dradaria.powermanage.netmanage.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

import com.dradaria.powermanage.root.SystemPropertyHelper;
import com.dradaria.powermanage.root.BillingDates;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrafficStatsLoader {

    /**
     * Hold the most recent query results and are overwritten for each uid and network, so after a
     * pass they refer to the last uid's wifi histories.
     */
    public static NetworkStatsHistory uidHistory;
    public static NetworkStatsHistory uidHistoryAux;
    /**
     * Kept between calls: a flag other than 1 or 3 reuses whatever date text the previous call
     * left here.
     */
    private static String startDateText;
    private static NetworkTemplate networkTemplate;
    private static INetworkStatsService statsService;
    private static INetworkStatsSession statsSession;

    // Only the received and sent byte counts are asked for.
    private static final int FIELDS = NetworkStatsHistory.FIELD_RX_BYTES | NetworkStatsHistory.FIELD_TX_BYTES;

    /**
     * Once set, loadAppTraffic returns this array whatever flag it is given, and refreshAppTraffic
     * updates its entries in place.
     */
    public static AppTraffic[] appTraffics;
    private static TrafficStatsLoader instance;

    public static TrafficStatsLoader getInstance() {
        if (instance == null) {
            instance = new TrafficStatsLoader();
        }
        return instance;
    }

    /**
     * Returns the cached array or builds it. Any exception inside, including RemoteExceptions
     * rethrown as RuntimeException, is caught below and turns into a null result.
     */
    public static AppTraffic[] loadAppTraffic(Context context, int iFlag) {
        AppTraffic[] result;
        if (appTraffics != null) {
            result = appTraffics;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
                HashMap trafficByUid = new HashMap();
                // Totals are zeroed before summing, so a failed pass can leave them partly filled
                // while appTraffics stays null.
                AppTraffic.totalMobileBytes = 0;
                AppTraffic.totalWifiBytes = 0;
                statsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
                try {
                    statsSession = statsService.openSession();
                    networkTemplate = NetworkTemplate.buildTemplateMobileAll(getSubscriberId(context));
                    // Flag 3 counts from the start of today and flag 1 from the billing day start
                    // that BillingDates computes.
                    if (iFlag == 3) {
                        startDateText = BillingDates.formatDay(Calendar.getInstance());
                    } else if (iFlag == 1) {
                        startDateText = BillingDates.getBillingDayStart(context);
                    }
                    Date startDate = BillingDates.parseDate(startDateText);
                    // One timestamp is taken for the whole pass, so every app is measured over the
                    // same window.
                    long now = System.currentTimeMillis();
                    for (ApplicationInfo app : installedApps) {
                        // A hit means an earlier installed app had the same uid.
                        AppTraffic appTraffic = (AppTraffic) trafficByUid.get(Integer.valueOf(app.uid));
                        // A new entry needs the INTERNET permission granted. Later apps sharing an
                        // existing uid are merged even without it.
                        if (appTraffic != null || packageManager.checkPermission("android.permission.INTERNET", app.packageName) == PackageManager.PERMISSION_GRANTED) {
                            // The label is read for merged apps too, since it is appended to the
                            // existing entry's labels.
                            String label = packageManager.getApplicationLabel(app).toString();
                            Drawable icon = packageManager.getApplicationIcon(app);
                            if (appTraffic == null) {
                                appTraffic = new AppTraffic();
                                appTraffic.uid = app.uid;
                                appTraffic.labels = new String[] { label };
                                appTraffic.icon = icon;
                                appTraffic.packageName = new String(app.packageName);
                                try {
                                    // The two queries differ only in the set, default and
                                    // foreground, and their tx and rx bytes are added together.
                                    // The wifi pair below works the same way.
                                    uidHistory = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE, FIELDS);
                                    uidHistoryAux = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, NetworkStats.SET_FOREGROUND, NetworkStats.TAG_NONE, FIELDS);
                                    // Sums the history's buckets from the start date up to now
                                    // into a new Entry, as none is passed in for reuse.
                                    NetworkStatsHistory.Entry mobileEntry = uidHistory.getValues(startDate.getTime(), now, now, null);
                                    NetworkStatsHistory.Entry mobileForegroundEntry = uidHistoryAux.getValues(startDate.getTime(), now, now, null);
                                    appTraffic.mobileTx = mobileEntry.txBytes + mobileForegroundEntry.txBytes;
                                    appTraffic.mobileRx = mobileEntry.rxBytes + mobileForegroundEntry.rxBytes;
                                    // Adds both directions, e.g. mobileTx 300 and mobileRx 700 add
                                    // 1000.
                                    AppTraffic.totalMobileBytes += appTraffic.mobileTx + appTraffic.mobileRx;
                                    try {
                                        uidHistory = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE, FIELDS);
                                        uidHistoryAux = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, NetworkStats.SET_FOREGROUND, NetworkStats.TAG_NONE, FIELDS);
                                        NetworkStatsHistory.Entry wifiEntry = uidHistory.getValues(startDate.getTime(), now, now, null);
                                        NetworkStatsHistory.Entry wifiForegroundEntry = uidHistoryAux.getValues(startDate.getTime(), now, now, null);
                                        appTraffic.wifiTx = wifiEntry.txBytes + wifiForegroundEntry.txBytes;
                                        appTraffic.wifiRx = wifiEntry.rxBytes + wifiForegroundEntry.rxBytes;
                                        appTraffic.extraTx = 0;
                                        appTraffic.extraRx = 0;
                                        AppTraffic.totalWifiBytes += appTraffic.wifiRx + appTraffic.wifiTx;
                                        // The entry is stored only after both mobile and wifi
                                        // queries succeed; a failure in either ends the whole
                                        // load.
                                        trafficByUid.put(Integer.valueOf(app.uid), appTraffic);
                                    } catch (RemoteException e) {
                                        throw new RuntimeException(e);
                                    }
                                } catch (RemoteException e) {
                                    throw new RuntimeException(e);
                                }
                            } else {
                                // Apps sharing a uid are merged into one entry with several labels
                                String[] mergedLabels = new String[(appTraffic.labels.length + 1)];
                                System.arraycopy(appTraffic.labels, 0, mergedLabels, 0, appTraffic.labels.length);
                                mergedLabels[appTraffic.labels.length] = label;
                                appTraffic.labels = mergedLabels;
                            }
                        }
                    }
                    // The order is whatever the HashMap's value iteration gives, not install order
                    // or traffic size.
                    appTraffics = new AppTraffic[trafficByUid.size()];
                    Iterator it = trafficByUid.values().iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        appTraffics[index] = (AppTraffic) it.next();
                        index++;
                    }
                    result = appTraffics;
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            } catch (Exception e) {
                // Failures print only the message and return null, leaving appTraffics unset so
                // the next call starts over.
                System.out.println(e.getMessage());
                return null;
            }
        }
        return result;
    }

    /**
     * Unlike loadAppTraffic, a failed query here propagates as a RuntimeException instead of
     * returning null.
     */
    public static AppTraffic[] refreshAppTraffic(Context context, int iFlag) {
        AppTraffic[] result;
        AppTraffic.totalMobileBytes = 0;
        AppTraffic.totalWifiBytes = 0;
        statsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
        try {
            statsSession = statsService.openSession();
            networkTemplate = NetworkTemplate.buildTemplateMobileAll(getSubscriberId(context));
            if (iFlag == 3) {
                startDateText = BillingDates.formatDay(Calendar.getInstance());
            } else if (iFlag == 1) {
                startDateText = BillingDates.getBillingDayStart(context);
            }
            Date startDate = BillingDates.parseDate(startDateText);
            long now = System.currentTimeMillis();
            // The uid set stays the one loadAppTraffic built; only counts and totals are
            // recomputed, so apps installed since then are not added.
            if (appTraffics != null) {
                AppTraffic[] cached = appTraffics;
                int length = appTraffics.length;
                int i = 0;
                while (i < length) {
                    AppTraffic appTraffic = cached[i];
                    try {
                        uidHistory = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE, FIELDS);
                        uidHistoryAux = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, NetworkStats.SET_FOREGROUND, NetworkStats.TAG_NONE, FIELDS);
                        // Advancing the index here instead of at the loop end behaves the same,
                        // because any RemoteException leaves the method.
                        i++;
                        NetworkStatsHistory.Entry mobileEntry = uidHistory.getValues(startDate.getTime(), now, now, null);
                        NetworkStatsHistory.Entry mobileForegroundEntry = uidHistoryAux.getValues(startDate.getTime(), now, now, null);
                        appTraffic.mobileTx = mobileEntry.txBytes + mobileForegroundEntry.txBytes;
                        appTraffic.mobileRx = mobileEntry.rxBytes + mobileForegroundEntry.rxBytes;
                        AppTraffic.totalMobileBytes += appTraffic.mobileTx + appTraffic.mobileRx;
                        try {
                            uidHistory = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE, FIELDS);
                            uidHistoryAux = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, NetworkStats.SET_FOREGROUND, NetworkStats.TAG_NONE, FIELDS);
                            NetworkStatsHistory.Entry wifiEntry = uidHistory.getValues(startDate.getTime(), now, now, null);
                            NetworkStatsHistory.Entry wifiForegroundEntry = uidHistoryAux.getValues(startDate.getTime(), now, now, null);
                            appTraffic.wifiTx = wifiEntry.txBytes + wifiForegroundEntry.txBytes;
                            appTraffic.wifiRx = wifiEntry.rxBytes + wifiForegroundEntry.rxBytes;
                            AppTraffic.totalWifiBytes += appTraffic.wifiRx + appTraffic.wifiTx;
                            appTraffic.extraTx = 0;
                            appTraffic.extraRx = 0;
                        } catch (RemoteException e) {
                            throw new RuntimeException(e);
                        }
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
                result = appTraffics;
            } else {
                // With no cache, loadAppTraffic opens its own session and recomputes the start
                // date from the same flag.
                result = loadAppTraffic(context, iFlag);
            }
            return result;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSubscriberId(Context context) {
        // Reads the property "test.subscriberid", passing the SIM subscriber id from
        // TelephonyManager as the fallback value; the result picks the mobile template.
        return SystemPropertyHelper.get("test.subscriberid", ((TelephonyManager) context.getSystemService("phone")).getSubscriberId());
    }
}
