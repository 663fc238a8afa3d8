/*
 * Mirrors the Wi-Fi radio state on the main info screen through the StateToggle base class.
 * WifiManager states are mapped to UI codes: 0 off, 1 on, 2 turning on, 3 turning off.
 * onStateChanged and readState feed those codes to setStateCode, and applyState hands the actual
 * switch to WifiToggleTask.
 */
package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.dradaria.powermanage.R;

final class WifiModeToggle extends StateToggle {
    final PowerMainInfoActivity activity;

    WifiModeToggle(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getOffIcon() {
        return R.drawable.maininfo_wifi_close;
    }

    @Override
    public int getOnIcon() {
        return R.drawable.maininfo_wifi_open;
    }

    @Override
    public ImageView getIconView() {
        return this.activity.wifiIcon;
    }

    /**
     * 将framework支持的wifi开关状态转换成UI的开关状态常量。
     */
	private int mapWifiState(int state) {
        // Unknown states, including the -1 used when the broadcast lacks the extra, map to 0 and
        // show as off.
        switch (state) {
        case WifiManager.WIFI_STATE_ENABLED:
            return 1;
        case WifiManager.WIFI_STATE_ENABLING:
            return 2;
        case WifiManager.WIFI_STATE_DISABLED:
            return 0;
        case WifiManager.WIFI_STATE_DISABLING:
            return 3;
        default:
            return 0;
        }
    }

    /**
     * 接收到 Wifi状态变化 广播，立马刷新图标状态。
     * @param intent Intent
     */
    public void onStateChanged(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Other actions are ignored, so only Wi-Fi state broadcasts change the icon.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            final int wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, -1);
            this.setStateCode(context, this.mapWifiState(wifiState));
        }
    }

    /**
     * 设置系统的Wifi开关
     */
    @Override
    protected void applyState(final Context context, final boolean desiredState) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the toggle is shown as off and no task is started.
        if (wifiManager == null) {
            this.setStateCode(context, 0);
        } else {
            new WifiToggleTask(this, wifiManager, desiredState).execute();
        }
    }

    /**
     * Wifi状态切换过程中显示的图标。
     */
    @Override
    public int getFallbackIcon() {
        // The comment above says this icon is shown while the state is changing, for codes 2 and
        // 3.
        return R.drawable.maininfo_wifi_turnning;
    }

    /**
     * 通过WifiManager读取系统Wifi状态。
     */
    @Override
    public int readState(final Context context) {
        final int wifiState;
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // A missing WifiManager reads as off (0), the same as in applyState.
            wifiState = mapWifiState(wifiManager.getWifiState());
        } else {
            wifiState = 0;
        }
        return wifiState;
    }
}
