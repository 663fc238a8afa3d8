/*
 * Stand-in for the device's battery stats service ("batterystats"), which can't run here. It
 * serves, as IBatteryStats.getBatteryUsageStats does on a device, one snapshot built from the
 * per-uid figures a run or test gives it: consumed power and CPU, foreground, wakelock, GNSS and
 * Wi-Fi times. Every other call answers nothing.
 */
package com.dradaria.powermanage.standin;

import android.os.BatteryConsumer;
import android.os.BatteryUsageStats;
import android.os.Binder;
import android.os.UidBatteryConsumer;

import com.android.internal.app.IBatteryStats;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceBatteryStats implements InvocationHandler {
    private final List<double[]> uids = new ArrayList<double[]>();
    private final List<String> packages = new ArrayList<String>();

    /** Registers a new, empty service under "batterystats". */
    public static DeviceBatteryStats register() {
        DeviceBatteryStats stats = new DeviceBatteryStats();
        Binder binder = new Binder();
        binder.attachInterface((IBatteryStats) Proxy.newProxyInstance(IBatteryStats.class.getClassLoader(),
                new Class<?>[] {IBatteryStats.class}, stats), IBatteryStats.Stub.DESCRIPTOR);
        ServiceRegistry.register("batterystats", IBatteryStats.class, binder);
        return stats;
    }

    /** Power in mAh, times in milliseconds. */
    public synchronized DeviceBatteryStats addUid(int uid, String packageName, double power, long cpuMs,
            long foregroundMs, long wakelockMs, long gnssMs, long wifiMs) {
        uids.add(new double[] {uid, power, cpuMs, foregroundMs, wakelockMs, gnssMs, wifiMs});
        packages.add(packageName);
        return this;
    }

    synchronized BatteryUsageStats snapshot() {
        BatteryUsageStats.Builder builder = new BatteryUsageStats.Builder(new String[0]);
        for (int i = 0; i < uids.size(); i++) {
            double[] u = uids.get(i);
            builder.getOrCreateUidBatteryConsumerBuilder((int) u[0])
                    .setPackageWithHighestDrain(packages.get(i))
                    .setTimeInStateMs(UidBatteryConsumer.STATE_FOREGROUND, (long) u[3])
                    .setConsumedPower(BatteryConsumer.POWER_COMPONENT_CPU, u[1])
                    .setUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_CPU, (long) u[2])
                    .setUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_WAKELOCK, (long) u[4])
                    .setUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_GNSS, (long) u[5])
                    .setUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_WIFI, (long) u[6]);
        }
        return builder.build();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("getBatteryUsageStats")) {
            // Whatever list of queries is passed, this returns one snapshot, whereas the real
            // service answers with one BatteryUsageStats for each query and honours its flags and
            // time range.
            return Collections.singletonList(snapshot());
        }
        if (method.getName().equals("asBinder")) {
            // Gives null here, whereas a real service interface's asBinder returns its binder.
            return null;
        }
        return ServiceRegistry.noAnswer(method);
    }
}
