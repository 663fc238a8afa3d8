/*
 * Background service that watches battery, screen and timer broadcasts through receivers built
 * with a reference to itself, switches power mode when the battery crosses a configured level, and
 * can warn when mobile data use passes a quota. onCreate registers the receivers, opens a network
 * statistics session with a mobile template for the current subscriber, and posts a
 * TrafficCheckRunnable one second later. onDestroy removes the pending check, closes the session
 * and memory manager, and unregisters the receivers. Package-private fields such as batteryLevel
 * are not written here and are left for those helper objects.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkTemplate;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

import com.dradaria.powermanage.memory.MemoryManager;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.BillingDates;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.root.SystemPropertyHelper;

import java.util.Date;

public class MainService extends Service {

    /**
     * Set true in onCreate and false in onDestroy, so other code can ask whether the service is
     * alive without binding, since onBind returns null.
     */
    public static boolean isRunning = false;

    /**
     * Created while the service is constructed on the main thread, so cleanRunnable runs on the
     * main looper only after onCreate has returned.
     */
    Handler handler = new Handler();

    Context appContext;

    private BroadcastReceiver batteryReceiver = null;

    private BroadcastReceiver screenReceiver = null;

    boolean show = false;

    int batteryLevel;

    int clearedCount;

    private boolean trafficChecked = false;

    boolean trafficWarningShown = false;

    int pendingCheckCount = 0;

    private MemoryManager memoryManager = null;

    private BroadcastReceiver timerReceiver = null;

    private INetworkStatsService statsService;

    Runnable cleanRunnable = new TrafficCheckRunnable(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses three preferences: the threshold lowpower_changemode_power_value (default 20), the mode
     * to use at or below it (default "3") and the mode to restore above it (default "1"); a
     * negative threshold turns the feature off. The lowpower_changemode_enable flag makes each
     * crossing switch only once: with threshold 20, a level of 18 sets the flag and switches
     * modes, later readings of 17 or 19 do nothing, and 21 clears the flag and restores the other
     * mode.
     */
    final void applyPowerModeByLevel() {
        String value = SharedPrefUtil.getString(MainService.this,
                "lowpower_changemode_aftermode", "3");
        String valueb = SharedPrefUtil.getString(MainService.this,
                "auto_changemode_premode", "1");
        int powerLevel = SharedPrefUtil.getInt(MainService.this,
                "lowpower_changemode_power_value", 20);
        if (powerLevel >= 0) {
            if (batteryLevel <= powerLevel) {
                // Switched once per dip, not again on every battery broadcast.
                if (!SharedPrefUtil.getBoolean(MainService.this,
                        "lowpower_changemode_enable", false)) {
                    SharedPrefUtil.putBoolean(MainService.this,
                            "lowpower_changemode_enable", true);
                    PowerModeManager.switchMode(MainService.this, value);
                }
            } else {
                if (true == SharedPrefUtil.getBoolean(MainService.this,
                        "lowpower_changemode_enable",
                        false)) {
                    SharedPrefUtil.putBoolean(MainService.this,
                            "lowpower_changemode_enable",
                            false);
                    PowerModeManager.switchMode(MainService.this, valueb);
                }
            }
        }

    }

    /**
     * 流量超过配额时弹出预警
     */
    final void checkTrafficQuota() {


        // Needs statsSession and trafficTemplate from onCreate. With no recorded last check, bytes
        // are counted from the billing day start to now; otherwise they are counted from the last
        // check, plus the stored msg_check_value megabytes, each megabyte taken as 1000 * 1000
        // bytes.
        long lastCheckTime = BillingDates.getLastCheckTime(appContext);
        float totalTraffic;

        if (lastCheckTime == 0) {
            String billDay = BillingDates.getBillingDayStart(appContext);
            long current = System.currentTimeMillis();

            Date billingDay = BillingDates.parseDate(billDay);

            try {
                totalTraffic = statsSession.getDeviceSummaryForNetwork(
                        trafficTemplate, billingDay.getTime(), current).getTotalBytes();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        } else {
            long current = System.currentTimeMillis();
            try {
                totalTraffic = statsSession.getDeviceSummaryForNetwork(
                        trafficTemplate, lastCheckTime, current).getTotalBytes();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }

            float addTraffic = SharedPrefUtil.getFloat(appContext,
                    "msg_check_value", 1.0F);

            float addedTraffic = addTraffic * 1000 * 1000;
            totalTraffic += addedTraffic;

        }

        // The quota is in megabytes with a default of 1.0, and a zero quota on first start is read
        // as 30. Example: a quota of 30 is 30,000,000 bytes, so 31,000,000 counted bytes leave
        // 1,000,000 over and open the warning.
        float totalQuota = SharedPrefUtil.getFloat(appContext,
                "MsgTrafficQotaValue", 1.0F);

        boolean firststart = SharedPrefUtil.getBoolean(
                getApplicationContext(), "nubiapower_first_pref", true);

        if (totalQuota == 0.0F && firststart) {
            totalQuota = 30.0F;
        }
        totalTraffic -= totalQuota * 1000 * 1000;
        if (totalTraffic > 0) {
            trafficWarningShown = true;
            // 弹出预警dialog
            showTrafficWarning();
        }
    }

    private void showTrafficWarning() {
        Intent alertIntent = null;
        alertIntent = new Intent(appContext.getApplicationContext(),
                TrafficWarningActivity.class);
        // NEW_TASK is required to start an activity from a service context, which has no task of
        // its own.
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alertIntent);
    }

    private static String getSubscriberId(Context context) {
        TelephonyManager tele = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = tele.getSubscriberId();
        return SystemPropertyHelper.get("test.subscriberid", subscriberId);
    }

    private INetworkStatsSession statsSession;

    private NetworkTemplate trafficTemplate;

    @Override
    public void onCreate() {

        appContext = this.getApplicationContext();

        handler.postDelayed(cleanRunnable, 1 * 1000);

        registerBatteryReceiver();
        registerScreenReceiver();
        registerTimerReceiver();
        isRunning = true;

        trafficWarningShown = false;

        if (SharedPrefUtil.getBoolean(appContext,
                "timing_changemode_value", false))
            PowerModeManager.scheduleModeTimers(appContext);

        memoryManager = MemoryManager.getInstance(getApplicationContext());

        // The session is opened once here and reused by every traffic check until onDestroy closes
        // it; a failure to open stops creation with an unchecked exception.
        IBinder b = ServiceManager.getService(Context.NETWORK_STATS_SERVICE);
        statsService = INetworkStatsService.Stub.asInterface(b);

        try {
            statsSession = statsService.openSession();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        trafficTemplate = NetworkTemplate.buildTemplateMobileAll(
                getSubscriberId(appContext));

        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Removing the callback first keeps a pending traffic check from running against the
        // session closed just below.
        handler.removeCallbacks(cleanRunnable);
        isRunning = false;
        memoryManager.close();
        try {
            statsSession.close();
        } catch (RemoteException e) {
        }
        super.onDestroy();
        // Each receiver is nulled after unregistering, so the matching register method would
        // create and register a new one.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (timerReceiver != null) {
            unregisterReceiver(timerReceiver);
            timerReceiver = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Null checks make the three register methods idempotent. ACTION_BATTERY_CHANGED is sticky, so
     * this registration also delivers the latest battery state at once.
     */
    public void registerBatteryReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new LowPowerBatteryReceiver(MainService.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        }
    }

    public void registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver(MainService.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, intentFilter);
        }
    }

    public void registerTimerReceiver() {
        if (timerReceiver == null) {
            timerReceiver = new TimerModeReceiver(MainService.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dradaria.powermanage.timerchangemode");
            registerReceiver(timerReceiver, intentFilter);
        }

    }

}
