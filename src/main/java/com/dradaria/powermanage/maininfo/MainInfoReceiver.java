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

	MainInfoReceiver(PowerMainInfoActivity paramPowerMainInfoActivity)
	{
		this.activity = paramPowerMainInfoActivity;
	}

	public void onReceive(Context paramContext, Intent paramIntent)
	{
		String str = paramIntent.getAction();
		if (str.equals("com.android.powermode.changemode"))
		{
			// When autoSelect is false, this broadcast leaves the spinner alone and re-arms
			// autoSelect, so only the next one moves it.
			if (this.activity.autoSelect)
			{
				int selectedMode;
				// Set before setSelection so the programmatic selection is flagged as such.
				this.activity.ignoreSelection = true;
				selectedMode = Integer.valueOf(PowerModeManager
						.getCurrentModeId()).intValue();
				// Mode ids start at 1 and spinner positions at 0.
				this.activity.modeSpinner.setSelection(selectedMode - 1, true);
			} else
			{
				this.activity.autoSelect = true;
			}
		} else if (str.equals("com.android.powermode.changemodenum"))
		{
			this.activity.ignoreSelection = true;
			ArrayList spinnerText = new ArrayList();
			int i = 1;
			// Titles for ids 1 through the mode count; a count of 0 gives an empty adapter.
			while (i <= PowerModeManager.getModeCount(paramContext))
			{
				String id = String.valueOf(i);
				spinnerText.add(PowerModeManager.getModeTitle(
						PowerMainInfoActivity.mContext, id));
				i++;
			}
			ArrayAdapter localArrayAdapter = new ArrayAdapter(
					PowerMainInfoActivity.mContext,
					R.layout.current_mode_spinner_dropdown,
					(String[]) spinnerText.toArray(new String[0]));
			localArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.activity.modeSpinner.setAdapter(localArrayAdapter);
			int k = Integer.valueOf(PowerModeManager.getCurrentModeId())
					.intValue();
			// Reselect the current mode after swapping the adapter, shifting the 1-based id to
			// 0-based.
			this.activity.modeSpinner.setSelection(k - 1, true);
		} else if ("android.intent.action.BATTERY_CHANGED".equals(str))
		{
			// Defaults are level 0, scale 100 and status -1 when extras are absent.
			this.activity.batteryCurrent = paramIntent.getIntExtra("level", 0);
			this.activity.batteryTotal = paramIntent.getIntExtra("scale", 100);
			this.activity.batteryExtra = paramIntent.getIntExtra("status", -1);
			// batteryLevel holds the last seen status, so the label is rebuilt only when the
			// status changes.
			if (this.activity.batteryExtra != this.activity.batteryLevel)
			{
				this.activity.batteryLevel = this.activity.batteryExtra;
				if (this.activity.batteryLevel == BatteryManager.BATTERY_STATUS_CHARGING)
				{
					// While charging or full, the time text stays hidden and empty; the label
					// alone describes the state.
					this.activity.timeTextHidden = true;
					if (this.activity.readHvdcpStatus() == 1)
						this.activity.remainTimeLabel.setText(R.string.fast_power_charge);
					else
						this.activity.remainTimeLabel.setText(R.string.power_charge);
					this.activity.remainTimeText.setText("");
				} else if (this.activity.batteryLevel == BatteryManager.BATTERY_STATUS_FULL)
				{
					this.activity.timeTextHidden = true;
					this.activity.remainTimeLabel.setText(R.string.power_charge_full);
					this.activity.remainTimeText.setText("");
				} else
				{
					this.activity.timeTextHidden = false;
					this.activity.remainTimeLabel.setText(R.string.battery_time);
					this.activity.updateBatteryDisplay(
							this.activity.batteryCurrent,
							this.activity.batteryTotal);
				}
			}
			// batteryScale holds the last seen level; the display and stored values refresh only
			// when the level moves.
			if (this.activity.batteryCurrent != this.activity.batteryScale)
			{
				this.activity.batteryScale = this.activity.batteryCurrent;
				// Level and scale are stored only while notify_status_value is on, which it is by
				// default.
				if (SharedPrefUtil.getBoolean(paramContext, "notify_status_value", true))
				{
					SharedPrefUtil.putInt(paramContext,
							"power_level_value",
							this.activity.batteryCurrent);
					SharedPrefUtil.putInt(paramContext,
							"power_scale_value",
							this.activity.batteryTotal);
				}
				this.activity.updateBatteryDisplay(
						this.activity.batteryCurrent,
						this.activity.batteryTotal);
			}
		} else
		{
			// Actions go to the listener fields paired here, not the ones their names suggest;
			// keep each pairing when editing.
			if (str.equals("android.net.wifi.WIFI_STATE_CHANGED"))
			{
				this.activity.brightnessListener
						.onStateChanged(paramContext, paramIntent);
				this.activity.brightnessListener.updateIcon(paramContext);
			}else if (str.equals("com.android.brightness.statechange"))
			{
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
				// After a brightness change, airModeListener's icon is also redrawn.
				this.activity.airModeListener.updateIcon(paramContext);
			}else if (str.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED"))
			{
				this.activity.modeListener
						.onStateChanged(paramContext, paramIntent);
				this.activity.modeListener.updateIcon(paramContext);
			} else if (str.equals("android.media.RINGER_MODE_CHANGED"))
			{
				this.activity.setRingerIcon(
						PowerMainInfoActivity.mAudioManager,
						this.activity.ringerIcon);
			} else if (str.equals("com.ztemt.data.CONNECTIVITY_SETTING_CHANGE"))
			{
				this.activity.mobileDataListener
						.onStateChanged(paramContext, paramIntent);
				this.activity.mobileDataListener
						.updateIcon(paramContext);
			} else if (str.equals("android.bluetooth.adapter.action.STATE_CHANGED"))
			{
				this.activity.syncListener.onStateChanged(paramContext, paramIntent);
				this.activity.syncListener.updateIcon(paramContext);
			} else
			{
				if (str.equals("android.location.PROVIDERS_CHANGED"))
				{
					this.activity.airModeListener
							.onStateChanged(paramContext, paramIntent);
					this.activity.airModeListener.updateIcon(paramContext);
				} else
				{
					if (str.equals("android.intent.action.AIRPLANE_MODE"))
					{
						this.activity.airplaneModeOn = paramIntent
								.getBooleanExtra("state", false);
						this.activity.ringerListener
								.onStateChanged(paramContext, paramIntent);
						this.activity.ringerListener
								.updateIcon(paramContext);
						// Mobile data can't be tapped while airplane mode is on.
						if (this.activity.airplaneModeOn)
							this.activity.mobileDataIcon.setEnabled(false);
						else
							this.activity.mobileDataIcon.setEnabled(true);
						this.activity.mobileDataListener
								.onStateChanged(paramContext, paramIntent);
						this.activity.mobileDataListener
								.updateIcon(paramContext);

					} else
					{
						if (str.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"))
						{
							this.activity.setRingerIcon(
									PowerMainInfoActivity.mAudioManager,
									this.activity.ringerIcon);
						} else if (str.equals("com.android.settings.ImageEnhanceSettings.ACTION_IMAGE_ENHANCE_CHANGED"))
							this.activity.updateBrightnessIcon(paramContext);
					}
				}
			}
		}
	}
}
