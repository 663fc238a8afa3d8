/*
 * Keeps StatusBarService's notification current. A battery broadcast redraws the notification only
 * when the level moved or the temperature changed by at least one degree, and it saves level,
 * scale and formatted temperature in preferences. A mode-change broadcast rebuilds the
 * notification from those saved values with the new mode. The service's lastLevel and
 * lastTemperature fields are the shared state that throttles redraws.
 */
package com.dradaria.powermanage.maininfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.SharedPrefUtil;

class StatusBarBatteryReceiver extends BroadcastReceiver {
    final StatusBarService service;

    StatusBarBatteryReceiver(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra("level", 0);
            final int scale = intent.getIntExtra("scale", 100);
            int temperature = intent.getIntExtra("temperature", 0);
            // Temperature comes in tenths of a degree, so 10 is one degree. Example: 312 after 305
            // is skipped, while 315 after 305 redraws. Any level change always redraws.
            if (level != this.service.lastLevel || Math.abs(temperature - this.service.lastTemperature) >= 10) {
                this.service.lastLevel = level;
                this.service.lastTemperature = temperature;
                final String temperatureText = this.service.formatTenths(temperature) + 
                		this.service.getResources().getString(R.string.battery_temperature_units);
                int batteryIconLevel = this.service.getModeIconLevel();
                String currentMode = PowerModeManager.getCurrentModeId();
                // Saved so the mode-change branch, which gets no battery extras, can rebuild the
                // same notification.
                SharedPrefUtil.putInt(this.service, "power_level_value", level);
                SharedPrefUtil.putInt(this.service, "power_scale_value", scale);
                SharedPrefUtil.putString(this.service, "battery_temperature", temperatureText);
                this.service.updateNotification(level, scale, batteryIconLevel, currentMode, temperatureText);
            }
        } else if (action.equals("com.android.powermode.changemode")) {
            // The defaults 0, 100 and "0" apply until the first battery broadcast has been saved.
            int batteryLevel = SharedPrefUtil.getInt(context, "power_level_value", 0);
            int batteryScale = SharedPrefUtil.getInt(context, "power_scale_value", 100);
            int batteryLevelIcon = this.service.getModeIconLevel();
            String currentPowerMode = PowerModeManager.getCurrentModeId();
            String text = SharedPrefUtil.getString(context,"battery_temperature","0");
            this.service.updateNotification(batteryLevel, batteryScale, batteryLevelIcon, currentPowerMode, text);
        }
    }
}
