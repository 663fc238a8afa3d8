/*
 * Dispatches each broadcast the main info screen receives by its action string and writes the
 * results straight into PowerMainInfoActivity's fields and views. Power mode broadcasts move or
 * rebuild the mode spinner, setting the activity's ignoreSelection flag before the selection
 * changes. Battery broadcasts update the stored level, scale and status and refresh the
 * remaining-time label and display. Most other actions go to one quick-setting toggle's
 * onStateChanged and updateIcon, or to the ringer or brightness icons.
 */
package com.dradaria.powermanage.maininfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ArrayAdapter;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.SharedPrefUtil;

import java.util.ArrayList;

class MainInfoReceiver
		extends BroadcastReceiver
{
	final PowerMainInfoActivity activity;

	MainInfoReceiver(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.android.powermode.changemode"))
		{
			// While autoSelect is false, a mode change only sets it back to true and leaves the
			// spinner as it is; the mode changes after that move the spinner.
			if (this.activity.autoSelect)
			{
				int selectedMode;
				this.activity.ignoreSelection = true;
				// Mode ids are 1-based strings and spinner positions start at 0, so mode id 3
				// selects position 2.
				selectedMode = Integer.valueOf(PowerModeManager
						.getCurrentModeId()).intValue();
				this.activity.modeSpinner.setSelection(selectedMode - 1, true);
			} else
			{
				this.activity.autoSelect = true;
			}
		} else if (action.equals("com.android.powermode.changemodenum"))
		{
			this.activity.ignoreSelection = true;
			// Rebuilds the spinner entries from mode ids 1 through getModeCount, each titled by
			// getModeTitle; getModeCount is read again on every pass, and a count of 0 gives an
			// empty list.
			ArrayList spinnerText = new ArrayList();
			int i = 1;
			while (i <= PowerModeManager.getModeCount(context))
			{
				String id = String.valueOf(i);
				spinnerText.add(PowerModeManager.getModeTitle(
						PowerMainInfoActivity.mContext, id));
				i++;
			}
			// Each item uses current_mode_spinner_dropdown, and the open list uses the platform's
			// simple dropdown item.
			ArrayAdapter adapter = new ArrayAdapter(
					PowerMainInfoActivity.mContext,
					R.layout.current_mode_spinner_dropdown,
					(String[]) spinnerText.toArray(new String[0]));
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.activity.modeSpinner.setAdapter(adapter);
			// After the adapter is swapped, the current mode is selected again, at its id minus
			// one.
			int currentModeId = Integer.valueOf(PowerModeManager.getCurrentModeId())
					.intValue();
			this.activity.modeSpinner.setSelection(currentModeId - 1, true);
		} else if ("android.intent.action.BATTERY_CHANGED".equals(action))
		{
			// Missing extras give level 0, scale 100 and status -1.
			this.activity.batteryLevel = intent.getIntExtra("level", 0);
			this.activity.batteryScale = intent.getIntExtra("scale", 100);
			this.activity.batteryStatus = intent.getIntExtra("status", -1);
			// The label is rebuilt only when the status changes.
			if (this.activity.batteryStatus != this.activity.lastBatteryStatus)
			{
				this.activity.lastBatteryStatus = this.activity.batteryStatus;
				// Charging and full both hide and clear the time text; while charging, the label
				// shows fast charging only when readHvdcpStatus returns 1.
				if (this.activity.lastBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING)
				{
					this.activity.timeTextHidden = true;
					if (this.activity.readHvdcpStatus() == 1)
						this.activity.remainTimeLabel.setText(R.string.fast_power_charge);
					else
						this.activity.remainTimeLabel.setText(R.string.power_charge);
					this.activity.remainTimeText.setText("");
				} else if (this.activity.lastBatteryStatus == BatteryManager.BATTERY_STATUS_FULL)
				{
					this.activity.timeTextHidden = true;
					this.activity.remainTimeLabel.setText(R.string.power_charge_full);
					this.activity.remainTimeText.setText("");
				} else
				{
					// Any other status, including -1 from a missing extra, shows the battery time
					// label and recomputes the display.
					this.activity.timeTextHidden = false;
					this.activity.remainTimeLabel.setText(R.string.battery_time);
					this.activity.updateBatteryDisplay(
							this.activity.batteryLevel,
							this.activity.batteryScale);
				}
			}
			// The display and stored values refresh only when the level moves.
			if (this.activity.batteryLevel != this.activity.lastBatteryLevel)
			{
				this.activity.lastBatteryLevel = this.activity.batteryLevel;
				// Level and scale are saved to preferences only while notify_status_value is true,
				// which is also its default when unset.
				if (SharedPrefUtil.getBoolean(context, "notify_status_value", true))
				{
					SharedPrefUtil.putInt(context,
							"power_level_value",
							this.activity.batteryLevel);
					SharedPrefUtil.putInt(context,
							"power_scale_value",
							this.activity.batteryScale);
				}
				// If status and level both change in one broadcast and the status is neither
				// charging nor full, updateBatteryDisplay runs twice, once in each block.
				this.activity.updateBatteryDisplay(
						this.activity.batteryLevel,
						this.activity.batteryScale);
			}
		} else
		{
			// Wi-Fi state changes pass the intent to wifiToggle, then redraw its icon.
			if (action.equals("android.net.wifi.WIFI_STATE_CHANGED"))
			{
				this.activity.wifiToggle
						.onStateChanged(context, intent);
				this.activity.wifiToggle.updateIcon(context);
			}else if (action.equals("com.android.brightness.statechange"))
			{
				// Same icon and optimize-row update as BrightnessObserver, triggered here by the
				// brightness state broadcast instead of a content change.
				this.activity.updateBrightnessIcon(PowerMainInfoActivity.mContext);
				if (this.activity.isAutoBrightness(PowerMainInfoActivity.mContext))
				{
					this.activity.optimizeBrightnessText
							.setText(R.string.brightness_setted_auto);
					this.activity.optimizeBrightnessButton
							.setText(R.string.maininfo_already_optimized);
					this.activity.optimizeBrightnessButton
							.setBackgroundResource(R.drawable.clear_disable);
					this.activity.optimizeBrightnessButton.setEnabled(false);
				} else
				{
					this.activity.optimizeBrightnessText.setText(R.string.brightness_not_auto);
					this.activity.optimizeBrightnessButton.setText(R.string.maininfo_optimize);
					this.activity.optimizeBrightnessButton.setBackgroundResource(R.drawable.clear_enable);
					this.activity.optimizeBrightnessButton.setEnabled(true);
				}
				// After a brightness change, the GPS icon is also redrawn.
				this.activity.gpsToggle.updateIcon(context);
			}else if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED"))
			{
				this.activity.syncToggle
						.onStateChanged(context, intent);
				this.activity.syncToggle.updateIcon(context);
			} else if (action.equals("android.media.RINGER_MODE_CHANGED"))
			{
				// A ringer mode change redraws the ringer icon from the shared static
				// AudioManager.
				this.activity.setRingerIcon(
						PowerMainInfoActivity.mAudioManager,
						this.activity.ringerIcon);
			} else if (action.equals("com.ztemt.data.CONNECTIVITY_SETTING_CHANGE"))
			{
				// Updates the mobile data toggle the same way ConnectivityObserver does, but
				// passes the real intent instead of null.
				this.activity.mobileDataToggle
						.onStateChanged(context, intent);
				this.activity.mobileDataToggle
						.updateIcon(context);
			} else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))
			{
				this.activity.bluetoothToggle.onStateChanged(context, intent);
				this.activity.bluetoothToggle.updateIcon(context);
			} else
			{
				if (action.equals("android.location.PROVIDERS_CHANGED"))
				{
					this.activity.gpsToggle
							.onStateChanged(context, intent);
					this.activity.gpsToggle.updateIcon(context);
				} else
				{
					if (action.equals("android.intent.action.AIRPLANE_MODE"))
					{
						// Airplane state comes from the boolean state extra, false when it is
						// missing. While it is on, the mobile data icon is disabled. The mobile
						// data toggle is then refreshed with the same intent.
						this.activity.airplaneModeOn = intent
								.getBooleanExtra("state", false);
						this.activity.airplaneToggle
								.onStateChanged(context, intent);
						this.activity.airplaneToggle
								.updateIcon(context);
						if (this.activity.airplaneModeOn)
							this.activity.mobileDataIcon.setEnabled(false);
						else
							this.activity.mobileDataIcon.setEnabled(true);
						this.activity.mobileDataToggle
								.onStateChanged(context, intent);
						this.activity.mobileDataToggle
								.updateIcon(context);

					} else
					{
						// A Bluetooth connection change redraws the ringer icon, not the Bluetooth
						// toggle, which is refreshed only on adapter state changes. An
						// image-enhance change redraws only the brightness icon, and any action
						// matched by no branch is ignored.
						if (action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"))
						{
							this.activity.setRingerIcon(
									PowerMainInfoActivity.mAudioManager,
									this.activity.ringerIcon);
						} else if (action.equals("com.android.settings.ImageEnhanceSettings.ACTION_IMAGE_ENHANCE_CHANGED"))
							this.activity.updateBrightnessIcon(context);
					}
				}
			}
		}
	}
}
