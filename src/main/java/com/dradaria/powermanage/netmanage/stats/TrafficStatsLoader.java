package com.dradaria.powermanage.netmanage.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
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

/**
 * Collects per-uid mobile and wifi byte counts from the netstats service. The results are cached
 * in the static appTraffics, and the static totals in AppTraffic are kept alongside.
 */
public class TrafficStatsLoader {

    public static NetworkStatsHistory uidHistory;
    public static NetworkStatsHistory uidHistoryAux;
    private static String startDateText;
    private static NetworkTemplate networkTemplate;
    private static INetworkStatsService statsService;
    private static INetworkStatsSession statsSession;

    public static AppTraffic[] appTraffics;
    private static TrafficStatsLoader instance;

    /**
     * Lazily created. The loading methods are static and do not use the instance.
     */
    public static TrafficStatsLoader getInstance() {
        if (instance == null) {
            instance = new TrafficStatsLoader();
        }
        return instance;
    }

    /**
     * Returns the cached array whenever one exists and ignores iFlag in that case. Otherwise it
     * queries every installed app. Any failure, including the rethrown RemoteExceptions, lands in
     * the outer catch and yields null with appTraffics still null.
     */
    public static AppTraffic[] loadAppTraffic(Context activity, int iFlag) {
        AppTraffic[] appTrafficArr;
        if (appTraffics != null) {
            appTrafficArr = appTraffics;
        } else {
            try {
                PackageManager packageManager = activity.getPackageManager();
                List<ApplicationInfo> installedList = packageManager.getInstalledApplications(0);
                HashMap hashMap = new HashMap();
                // Totals are reset first so they sum only this pass.
                AppTraffic.totalMobileBytes = 0;
                AppTraffic.totalWifiBytes = 0;
                statsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
                try {
                    statsSession = statsService.openSession();
                    networkTemplate = NetworkTemplate.buildTemplateMobileAll(getSubscriberId(activity));
                    // iFlag 3 counts from the start of today and 1 from the billing-cycle start;
                    // any other value reuses the previous startDateText.
                    if (iFlag == 3) {
                        startDateText = BillingDates.formatDay(Calendar.getInstance());
                    } else if (iFlag == 1) {
                        startDateText = BillingDates.getBillingDayStart(activity);
                    }
                    new Date();
                    Date parseCalendar = BillingDates.parseDate(startDateText);
                    long timeInMillis = System.currentTimeMillis();
                    for (ApplicationInfo next : installedList) {
                        AppTraffic appTraffic = (AppTraffic) hashMap.get(Integer.valueOf(next.uid));
                        // A new entry needs the INTERNET permission granted (0). Later apps
                        // sharing an existing uid are merged even without it.
                        if (appTraffic != null || packageManager.checkPermission("android.permission.INTERNET", next.packageName) == 0) {
                            String charSequence = packageManager.getApplicationLabel(next).toString();
                            Drawable applicationIcon = packageManager.getApplicationIcon(next);
                            if (appTraffic == null) {
                                appTraffic = new AppTraffic();
                                appTraffic.uid = next.uid;
                                String[] strArr = new String[1];
                                strArr[0] = charSequence;
                                appTraffic.labels = strArr;
                                appTraffic.icon = applicationIcon;
                                appTraffic.packageName = new String(next.packageName);
                                try {
                                    // The two queries differ only in the third argument, 0 and 1,
                                    // and their tx and rx bytes are added together. The wifi pair
                                    // below works the same way.
                                    uidHistory = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, 0, 0, 10);
                                    uidHistoryAux = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, 1, 0, 10);
                                    // Counts bytes from the start date up to now.
                                    NetworkStatsHistory.Entry value = uidHistory.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                                    NetworkStatsHistory.Entry value2 = uidHistoryAux.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                                    appTraffic.mobileTx = value.txBytes + value2.txBytes;
                                    appTraffic.mobileRx = value.rxBytes + value2.rxBytes;
                                    AppTraffic.totalMobileBytes += appTraffic.mobileTx + appTraffic.mobileRx;
                                    try {
                                        uidHistory = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, 0, 0, 10);
                                        uidHistoryAux = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, 1, 0, 10);
                                        NetworkStatsHistory.Entry value3 = uidHistory.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                                        NetworkStatsHistory.Entry value4 = uidHistoryAux.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                                        appTraffic.wifiTx = value3.txBytes + value4.txBytes;
                                        appTraffic.wifiRx = value3.rxBytes + value4.rxBytes;
                                        // The extra counters are always zero, so filterMode 2
                                        // shows 0 for every app.
                                        appTraffic.extraTx = 0;
                                        appTraffic.extraRx = 0;
                                        AppTraffic.totalWifiBytes += appTraffic.wifiRx + appTraffic.wifiTx;
                                        // An entry is stored only after both the mobile and the
                                        // wifi queries succeed.
                                        hashMap.put(Integer.valueOf(next.uid), appTraffic);
                                    } catch (RemoteException e2) {
                                        throw new RuntimeException(e2);
                                    }
                                } catch (RemoteException e22) {
                                    throw new RuntimeException(e22);
                                }
                            } else {
                                // Apps sharing a uid are merged into one entry with several labels
                                String[] strArr2 = new String[(appTraffic.labels.length + 1)];
                                System.arraycopy(appTraffic.labels, 0, strArr2, 0, appTraffic.labels.length);
                                strArr2[appTraffic.labels.length] = charSequence;
                                appTraffic.labels = strArr2;
                            }
                        }
                    }
                    // The array follows HashMap iteration order, not install order or traffic.
                    appTraffics = new AppTraffic[hashMap.size()];
                    Iterator it = hashMap.values().iterator();
                    int i2 = 0;
                    while (it.hasNext()) {
                        AppTraffic appTraffic2 = (AppTraffic) it.next();
                        appTraffics[i2] = appTraffic2;
                        i2++;
                    }
                    appTrafficArr = appTraffics;
                } catch (RemoteException e222) {
                    throw new RuntimeException(e222);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                return null;
            }
        }
        return appTrafficArr;
    }

    /**
     * Re-queries the cached entries in place and keeps their labels and icons, so apps installed
     * after the first load are not added. With no cache it falls back to a full load. Unlike
     * loadAppTraffic, a RemoteException escapes here as a RuntimeException instead of returning
     * null.
     */
    public static AppTraffic[] refreshAppTraffic(Context activity, int iFlag) {
        AppTraffic[] appTrafficArr;
        // Reset before the loop so the totals reflect only the cached entries counted in this
        // pass.
        AppTraffic.totalMobileBytes = 0;
        AppTraffic.totalWifiBytes = 0;
        statsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
        try {
            statsSession = statsService.openSession();
            networkTemplate = NetworkTemplate.buildTemplateMobileAll(getSubscriberId(activity));
            if (iFlag == 3) {
                startDateText = BillingDates.formatDay(Calendar.getInstance());
            } else if (iFlag == 1) {
                startDateText = BillingDates.getBillingDayStart(activity);
            }
            new Date();
            Date parseCalendar = BillingDates.parseDate(startDateText);
            long timeInMillis = System.currentTimeMillis();
            if (appTraffics != null) {
                AppTraffic[] appTrafficArr2 = appTraffics;
                int length = appTraffics.length;
                int i = 0;
                while (i < length) {
                    AppTraffic appTraffic = appTrafficArr2[i];
                    try {
                        uidHistory = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, 0, 0, 10);
                        uidHistoryAux = statsSession.getHistoryForUid(networkTemplate, appTraffic.uid, 1, 0, 10);
                        // Advanced before the reads, but any failure below leaves the method by
                        // exception, so no entry is skipped or repeated.
                        i++;
                        NetworkStatsHistory.Entry value = uidHistory.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                        NetworkStatsHistory.Entry value2 = uidHistoryAux.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                        appTraffic.mobileTx = value.txBytes + value2.txBytes;
                        appTraffic.mobileRx = value.rxBytes + value2.rxBytes;
                        AppTraffic.totalMobileBytes += appTraffic.mobileTx + appTraffic.mobileRx;
                        try {
                            uidHistory = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, 0, 0, 10);
                            uidHistoryAux = statsSession.getHistoryForUid(NetworkTemplate.buildTemplateWifiWildcard(), appTraffic.uid, 1, 0, 10);
                            NetworkStatsHistory.Entry value3 = uidHistory.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                            NetworkStatsHistory.Entry value4 = uidHistoryAux.getValues(parseCalendar.getTime(), timeInMillis, timeInMillis, null);
                            appTraffic.wifiTx = value3.txBytes + value4.txBytes;
                            appTraffic.wifiRx = value3.rxBytes + value4.rxBytes;
                            AppTraffic.totalWifiBytes += appTraffic.wifiRx + appTraffic.wifiTx;
                            appTraffic.extraTx = 0;
                            appTraffic.extraRx = 0;
                        } catch (RemoteException e2) {
                            throw new RuntimeException(e2);
                        }
                    } catch (RemoteException e22) {
                        throw new RuntimeException(e22);
                    }
                }
                appTrafficArr = appTraffics;
            } else {
                appTrafficArr = loadAppTraffic(activity, iFlag);
            }
            return appTrafficArr;
        } catch (RemoteException e222) {
            throw new RuntimeException(e222);
        }
    }

    /**
     * Reads the "test.subscriberid" property through SystemPropertyHelper, with the
     * TelephonyManager subscriber id passed as the second argument. The result feeds the mobile
     * template.
     */
    public static String getSubscriberId(Context activity) {
        return SystemPropertyHelper.get("test.subscriberid", ((TelephonyManager) activity.getSystemService("phone")).getSubscriberId());
    }
}
