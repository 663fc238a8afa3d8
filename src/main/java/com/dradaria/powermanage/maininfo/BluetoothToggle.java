/*
 * Bluetooth item of the main info screen, built on StateToggle. readState polls the default
 * adapter and onStateChanged reads adapter broadcasts; both turn the raw state into an item code
 * through mapState. applyState hands the actual switching to BluetoothToggleTask. The icon getters
 * supply the drawables for the activity's bluetoothIcon view. Codes are 0 off, 1 on, 2 turning on,
 * 3 turning off and -2 unknown.
 */
package com.dradaria.powermanage.maininfo;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.PowerModeManager;

/**
 * Toggle item for Bluetooth; state codes come from mapState, and icons come from the activity's
 * bluetoothIcon view.
 */
final class BluetoothToggle
		extends StateToggle
{
	private boolean clickDisabled = false;

	final PowerMainInfoActivity activity;

	BluetoothToggle(PowerMainInfoActivity activity)
	{
		this.activity = activity;
	}

	// Maps BluetoothAdapter states to the item's state codes
	private int mapState(int adapterState)
	{
		switch (adapterState)
		{
		// Any other value falls here, including -1 when a broadcast lacks the state extra.
		default:
			return -2;
		// 11 is STATE_TURNING_ON and maps to 2; 13 (STATE_TURNING_OFF) gives 3 and 12 (STATE_ON)
		// gives 1.
		case 11:
			return 2;
		case 13:
			return 3;
		case 12:
			return 1;
		// STATE_OFF (10) drops out of the switch and returns 0.
		case 10:
		}
		return 0;
	}

	public int getFallbackIcon()
	{
		return R.drawable.maininfo_bluetooth_turnning;
	}

	public ImageView getIconView()
	{
		return this.activity.bluetoothIcon;
	}

	public int getOffIcon()
	{
		if ((BluetoothAdapter.getDefaultAdapter() == null)
				|| (!PowerModeManager.isAirplaneModeOn(PowerMainInfoActivity.mContext)))
		{
		}
		return R.drawable.maininfo_bluetooth_close;
	}

	public int getOnIcon()
	{
		return R.drawable.maininfo_bluetooth_open;
	}

	/**
	 * Reads the adapter's current state rather than a cached code, so changes made outside the app
	 * are seen.
	 */
	public int readState(Context context)
	{
		BluetoothAdapter adapter = BluetoothAdapter
				.getDefaultAdapter();
		// A device with no Bluetooth adapter reads as off (0).
		if (adapter == null)
			return 0;
		return mapState(adapter.getState());
	}

	public boolean isClickable()
	{
		return !this.clickDisabled;
	}

	public void onStateChanged(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Only adapter state broadcasts change the code; other actions are ignored.
		if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action))
			setStateCode(context,
					mapState(intent.getIntExtra(
							"android.bluetooth.adapter.extra.STATE", -1)));
	}

	protected void applyState(Context context, boolean enable)
	{
		BluetoothAdapter adapter = BluetoothAdapter
				.getDefaultAdapter();
		// With no adapter, the state is set to off instead of starting a task.
		if (adapter == null)
		{
			setStateCode(context, 0);
		}else
		{
			// The adapter toggle runs in a task, not on the calling thread.
			new BluetoothToggleTask(this, enable, adapter).execute(new Void[0]);
		}
	}
}
