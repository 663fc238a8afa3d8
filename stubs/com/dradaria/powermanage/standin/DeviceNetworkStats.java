/*
 * Stand-in for the device's network stats service ("netstats"), which can't run here. Its sessions
 * answer per-uid history and device totals for the mobile and the Wi-Fi networks from the byte
 * counts a run or test gives it; each count is recorded as used just before it was given.
 */
package com.dradaria.powermanage.standin;

import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Binder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceNetworkStats implements InvocationHandler {
    private static final long BUCKET = 1000;
    /** uid to {time, mobile rx, mobile tx, wifi rx, wifi tx} */
    private final Map<Integer, long[]> uids = new LinkedHashMap<Integer, long[]>();

    /** Registers a new service with no traffic under "netstats". */
    public static DeviceNetworkStats register() {
        DeviceNetworkStats stats = new DeviceNetworkStats();
        Binder binder = new Binder();
        binder.attachInterface((INetworkStatsService) stats.proxy(INetworkStatsService.class),
                INetworkStatsService.Stub.DESCRIPTOR);
        ServiceRegistry.register("netstats", INetworkStatsService.class, binder);
        return stats;
    }

    private Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    public synchronized DeviceNetworkStats addUid(int uid, long mobileRx, long mobileTx, long wifiRx, long wifiTx) {
        // Each uid's traffic sits in one bucket two seconds back. Adding the same uid again
        // replaces its counts, where the real service would keep adding them up.
        uids.put(uid, new long[] {System.currentTimeMillis() - 2 * BUCKET, mobileRx, mobileTx, wifiRx, wifiTx});
        return this;
    }

    private static int column(NetworkTemplate template) {
        return template.getMatchRule() == NetworkTemplate.MATCH_WIFI ? 3 : 1;
    }

    private synchronized NetworkStatsHistory history(NetworkTemplate template, Integer uid, long start, long end) {
        NetworkStatsHistory history = new NetworkStatsHistory(BUCKET);
        int c = column(template);
        for (Map.Entry<Integer, long[]> e : uids.entrySet()) {
            long[] u = e.getValue();
            if ((uid == null || uid.equals(e.getKey())) && u[0] >= start && u[0] < end) {
                history.recordData(u[0], u[0] + BUCKET, u[c], u[c + 1]);
            }
        }
        return history;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.startsWith("openSession")) {
            return proxy(INetworkStatsSession.class);
        }
        if (name.equals("getHistoryForUid")) {
            // Everything is in the default set (0); the foreground set stays empty.
            long end = (Integer) args[2] == 0 ? Long.MAX_VALUE : Long.MIN_VALUE;
            return history((NetworkTemplate) args[0], (Integer) args[1], Long.MIN_VALUE, end);
        }
        if (name.equals("getDeviceSummaryForNetwork") || name.equals("getSummaryForNetwork")) {
            NetworkStatsHistory.Entry total = history((NetworkTemplate) args[0], null, (Long) args[1], (Long) args[2])
                    .getValues(Long.MIN_VALUE, Long.MAX_VALUE, null);
            return new NetworkStats(0, 1).insertEntry(null, total.rxBytes, 0, total.txBytes, 0);
        }
        return ServiceRegistry.noAnswer(method);
    }
}
