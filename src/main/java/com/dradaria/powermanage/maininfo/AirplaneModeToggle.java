/*
 * Mirrors the system airplane-mode setting on the main info screen and lets the user change it
 * through the StateToggle base class. readState converts the setting into the 0/1 state code that
 * the base class turns into the on or off icon in activity.airModeIcon. onStateChanged re-reads
 * that code whenever a change is reported. Changing the mode itself is left to AirplaneModeTask.
 */
package com.dradaria.powermanage.maininfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.dradaria.powermanage.R;

final class AirplaneModeToggle extends StateToggle {
    final PowerMainInfoActivity activity;

    AirplaneModeToggle(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getOffIcon() {
        return R.drawable.maininfo_airmode_close;
    }

    @Override
    public int getOnIcon() {
        return R.drawable.maininfo_airmode_open;
    }

    @Override
    public ImageView getIconView() {
        return this.activity.airModeIcon;
    }

    /**
     * 飞行模式变化时刷新图标状态。
     */
    public void onStateChanged(final Context context, final Intent intent) {
        setStateCode(context, readState(context));
    }

    /**
     * 设置系统的空中飞行模式开关
     */
    @Override
    public void applyState(final Context context, final boolean turnOn) {
        // The write runs in AirplaneModeTask instead of on the calling thread; this method returns
        // before the setting changes.
        new AirplaneModeTask(this, context, turnOn).execute();
    }

    /**
     * 分版本兼容读取飞行模式开关状态。
     *
     * @return int
     */
    @Override
    public int readState(final Context context) {
        final ContentResolver cr = context.getContentResolver();
        final boolean result;

        // API 16 and below keep the value in Settings.System, and later releases keep it in
        // Settings.Global. A missing value defaults to 0, which reads as off.
        if (Build.VERSION.SDK_INT <= 16) {
            result = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            result = Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

        // Any non-zero stored value counts as on, so this only ever returns 0 or 1.
        return result ? 1 : 0;
    }
}
