package com.dradaria.powermanage.maininfo;

import com.dradaria.powermanage.root.SharedPrefUtil;

/**
 * Periodic check run on MainService's handler. It decides whether to run the traffic-quota check,
 * applies the power mode by battery level when that feature is on, and then re-posts
 * service.cleanRunnable after 10 seconds.
 */
class TrafficCheckRunnable implements Runnable {
    final MainService service;

    TrafficCheckRunnable(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        boolean enable = SharedPrefUtil.getBoolean(this.service,
                "traffic_notice", true);

        // The counter grows on every run and wraps to 0 at 65535, so it cannot keep increasing.
        this.service.pendingCheckCount++;
        if (this.service.pendingCheckCount == 65535) {//超过计算上限，置为0重新计算
            this.service.pendingCheckCount = 0;
        }
        // The quota check runs once the counter reaches 2, provided notices are enabled and no
        // warning is showing yet, and it then resets the counter to 0. While blocked, the counter
        // keeps climbing until it wraps.
        if (this.service.pendingCheckCount >= 2 && !this.service.trafficWarningShown && enable) {
            this.service.checkTrafficQuota();
            this.service.pendingCheckCount = 0;
        }

        boolean changeModeEnabled = SharedPrefUtil.getBoolean(this.service, "lowpower_changemode_value", false);
        if (changeModeEnabled) {
            this.service.applyPowerModeByLevel();
        }
        // The next run is always scheduled, whatever the preferences say.
        this.service.handler.postDelayed(this.service.cleanRunnable,
                10000L);
    }
}
