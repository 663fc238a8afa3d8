package com.dradaria.powermanage.root;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.maininfo.MyWidget;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PowerModeManager {

	/**
	 * System services are cached on first use by whichever method needs them, so the Context
	 * passed to that first call supplies them for every later call.
	 */
	private static WifiManager wifiManager;
	private static ConnectivityManager connectivityManager;
	private static BluetoothAdapter bluetoothAdapter;
	private static AudioManager mAudioManager;

	/**
	 * Working set, holding defaults until captureCurrentState runs. Brightness -1 means automatic,
	 * the timeout is milliseconds as decimal text, Wi-Fi and Bluetooth hold their managers' state
	 * constants, mobile data is 1, 0 or -2, and the rest are 0/1 flags.
	 */
	private static int brightness = 137;
	private static String screenOffTimeout = "30000";
	private static int wifiState = WifiManager.WIFI_STATE_DISABLED;
	private static int mobileDataState = 0;
	private static int ringerMode = AudioManager.RINGER_MODE_NORMAL;
	private static int vibrateWhenRinging = 0;
	private static int bluetoothState = BluetoothAdapter.STATE_OFF;
	private static int masterSyncState = 0;
	private static int hapticFeedback = 1;
	private static int autoRotation = 0;
	private static int ledEventMiss = 1;
	private static int ledBatteryLow = 0;
	private static int airplaneMode = 0;

	/**
	 * Saved set, with the same encodings as the working set but no airplane-mode entry.
	 */
	private static int savedBrightness = 137;
	private static String savedScreenOffTimeout = "30000";
	private static int savedWifiState = WifiManager.WIFI_STATE_DISABLED;
	private static int savedMobileDataState = 0;
	private static int savedRingerMode = AudioManager.RINGER_MODE_NORMAL;
	private static int savedVibrateWhenRinging = 0;
	private static int savedBluetoothState = BluetoothAdapter.STATE_OFF;
	private static int savedMasterSyncState = 0;
	private static int savedHapticFeedback = 1;
	private static int savedAutoRotation = 0;
	private static int savedLedEventMiss = 1;
	private static int savedLedBatteryLow = 0;

	/**
	 * Uses the same readers as captureSavedState, plus airplane mode; each read is independent, so
	 * the order does not matter.
	 */
	public static void captureCurrentState(Context context) {
		brightness = readBrightness(context.getContentResolver());
		screenOffTimeout = readScreenOffTimeout(context.getContentResolver());
		wifiState = readWifiState(context);
		mobileDataState = getMobileDataState(context);
		ringerMode = readRingerMode(context);
		vibrateWhenRinging = readVibrateWhenRinging(context.getContentResolver());
		bluetoothState = getBluetoothState();
		masterSyncState = readMasterSyncState();
		hapticFeedback = readHapticFeedback(context.getContentResolver());
		autoRotation = readAutoRotation(context.getContentResolver());
		ledEventMiss = readLedEventMiss(context.getContentResolver());
		ledBatteryLow = readLedBatteryLow(context.getContentResolver());
		airplaneMode = getAirplaneModeState(context);
	}

	/**
	 * Airplane mode is not read here, so a saved snapshot never carries it.
	 */
	public static void captureSavedState(Context context) {
		savedBrightness = readBrightness(context.getContentResolver());
		savedScreenOffTimeout = readScreenOffTimeout(context.getContentResolver());
		savedWifiState = readWifiState(context);
		savedMobileDataState = getMobileDataState(context);
		savedRingerMode = readRingerMode(context);
		savedVibrateWhenRinging = readVibrateWhenRinging(context.getContentResolver());
		savedBluetoothState = getBluetoothState();
		savedMasterSyncState = readMasterSyncState();
		savedHapticFeedback = readHapticFeedback(context.getContentResolver());
		savedAutoRotation = readAutoRotation(context.getContentResolver());
		savedLedEventMiss = readLedEventMiss(context.getContentResolver());
		savedLedBatteryLow = readLedBatteryLow(context.getContentResolver());
	}

	// Returns -1 when automatic brightness is enabled
	private static int readBrightness(ContentResolver resolver) {
		// A missing brightness-mode setting counts as manual (0), so the stored level is read
		// instead, falling back to 137 if that is missing too.
		int status = 0;
		try {
			status = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			status = 0;
		}
		return (status == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) ? -1 : Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 137);
	}

	/**
	 * Round-trips with readBrightness: -1 selects automatic mode and leaves the stored level
	 * untouched. Any value of 0 or more first forces manual mode and then writes the level, for
	 * example 137 gives manual at 137.
	 */
	public static void setBrightness(ContentResolver resolver, int value) {
		if (value < 0) {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
		}
	}

	public static void setScreenOffTimeout(ContentResolver resolver, String value) {
		// The text must parse as a long; something like "30s" makes Long.parseLong throw
		// NumberFormatException before anything is written.
		Settings.System.putLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, Long.parseLong(value));
	}

	public static void applyState(Context context) {
		// Airplane and mobile-data state are read before any write, so the toast logic below can
		// tell what this call changed.
		int beforeAirplane = getAirplaneModeState(context);
		int beforeMobile = getMobileDataState(context);
		// Settings are written one after another with no rollback; an exception partway through
		// leaves the earlier ones applied.
		setBrightness(context.getContentResolver(), brightness);
		setScreenOffTimeout(context.getContentResolver(), screenOffTimeout);
		setWifiState(context, wifiState);
		setMobileDataState(context, mobileDataState);
		setRingerMode(context, ringerMode);
		setVibrateWhenRinging(context.getContentResolver(), vibrateWhenRinging);
		setBluetoothState(bluetoothState);
		setMasterSync(masterSyncState);
		setHapticFeedback(context.getContentResolver(), hapticFeedback);
		setAutoRotation(context.getContentResolver(), autoRotation);
		setLedEventMiss(context.getContentResolver(), ledEventMiss);
		setLedBatteryLow(context.getContentResolver(), ledBatteryLow);
		// Airplane mode is written last and only when it differs from the device, so an unchanged
		// value sends no ACTION_AIRPLANE_MODE_CHANGED broadcast.
		if (airplaneMode != getAirplaneModeState(context)) {
			setAirplaneMode(context, airplaneMode);
		}

		// After the settings are written, a custom broadcast is sent and every MyWidget instance
		// gets its mode label set to power_mode_off_title; partiallyUpdateAppWidget leaves the
		// widgets' other views alone.
		Intent intent = new Intent("com.android.powermode.changemode");
		context.sendBroadcast(intent);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_widget_layout);
		views.setTextViewText(R.id.widget_txt_mode, context.getResources().getString(R.string.power_mode_off_title));
		AppWidgetManager instance = AppWidgetManager.getInstance(context);
		ComponentName name = new ComponentName(context, MyWidget.class);
		instance.partiallyUpdateAppWidget(instance.getAppWidgetIds(name), views);

		// Both states are read again, so the comparison reflects what the device reports after the
		// writes, not what was requested.
		int afterAirplane = getAirplaneModeState(context);
		int afterMobile = getMobileDataState(context);
		// An airplane change takes precedence over a data change. Airplane on gives
		// communication_module with capital_off. Airplane off with data not on (0 or -2) gives
		// communication_module with capital_on. Airplane off with data on adds a data_net_on line.
		if (beforeAirplane != afterAirplane) {
			if (afterAirplane == 1) {
				String off = context.getResources().getString(R.string.capital_off);
				ToastUtil.showToast(context, context.getResources().getString(R.string.power_mode_off_title) + context.getResources().getString(R.string.nextline) + context.getResources().getString(R.string.communication_module, off));
			} else if (afterMobile != 1) {
				String on = context.getResources().getString(R.string.capital_on);
				ToastUtil.showToast(context, context.getResources().getString(R.string.power_mode_off_title) + context.getResources().getString(R.string.nextline) + context.getResources().getString(R.string.communication_module, on));
			} else {
				String on = context.getResources().getString(R.string.capital_on);
				ToastUtil.showToast(context, context.getResources().getString(R.string.power_mode_off_title) + context.getResources().getString(R.string.nextline) + context.getResources().getString(R.string.communication_module, on) + context.getResources().getString(R.string .nextline) + context.getResources().getString(R.string.data_net_on, on));
			}
		} else if (afterMobile != beforeMobile) {
			if (afterMobile == 1) {
				String on = context.getResources().getString(R.string.capital_on);
				ToastUtil.showToast(context, context.getResources().getString(R.string.power_mode_off_title) + context.getResources().getString(R.string.nextline) + context.getResources().getString(R.string.data_net_on, on));
			} else {
				String off = context.getResources().getString(R.string.capital_off);
				ToastUtil.showToast(context, context.getResources().getString(R.string.power_mode_off_title) + context.getResources().getString(R.string.nextline) + context.getResources().getString(R.string.data_net_on, off));
			}
		}
	}

	private static int readWifiState(Context context) {
		// Returns a WifiManager.WIFI_STATE_* constant, which can be a transitional ENABLING or
		// DISABLING value.
		if (wifiManager == null) wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getWifiState();
	}

	// Returns 1 when mobile data is on, 0 when off, -2 when no connectivity service is available
	public static int getMobileDataState(Context context) {
		int status = 0;
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (connectivityManager != null) {
			// The method is looked up again on every call; it is not cached like the managers.
			Method getMobileDataEnabledMethod = null;
			boolean mobileDataEnabled = false;
			try {
				// Found by reflection on the telephony service. If it is absent or the call fails,
				// mobileDataEnabled stays false and the state reports 0.
				getMobileDataEnabledMethod = TelephonyManager.class.getMethod("isDataEnabled");
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
			if (getMobileDataEnabledMethod != null) {
				try {
					// Only the reflective exceptions are caught, and each one leaves
					// mobileDataEnabled false, so the result is 0.
					mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(context.getSystemService(Context.TELEPHONY_SERVICE));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

			// The data setting itself, also while airplane mode is on, so a captured set keeps it.
			if (mobileDataEnabled) {
				status = 1;
			} else {
				status = 0;
			}
		} else {
			status = -2;
		}

		return status;
	}

	private static int readRingerMode(Context context) {
		// The result is an AudioManager.RINGER_MODE_* value, stored as is.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		return mAudioManager.getRingerMode();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// Up to JELLY_BEAN the key is read from Settings.System, and from Settings.Global after
		// that; a missing key reads as 0, meaning off.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} else {
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
	}

	private static int getAirplaneModeState(Context context) {
		// Maps the boolean to 1/0 so it compares directly with the int airplaneMode field and the
		// before/after values in applyState.
		return true == isAirplaneModeOn(context) ? 1 : 0;
	}

	private static boolean toBoolean(int value) {
		// Any nonzero value counts as true, so -2 or 2 passed to setMobileDataState or
		// setMasterSync means enable.
		return value != 0;
	}

	public static void setBluetoothState(int state) {
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (bluetoothAdapter == null) {
			return;
		}
		// Transitional states are treated as their target state. Any other value, for example one
		// never read from the adapter, changes nothing. A running discovery is cancelled before
		// disable is called.
		if (BluetoothAdapter.STATE_OFF == state || BluetoothAdapter.STATE_TURNING_OFF == state) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			bluetoothAdapter.disable();
		} else if (BluetoothAdapter.STATE_ON == state || BluetoothAdapter.STATE_TURNING_ON == state) {
			bluetoothAdapter.enable();
		}
	}

	public static void setMasterSync(int value) {
		// A 0/1 flag becomes the system-wide automatic sync switch through toBoolean.
		ContentResolver.setMasterSyncAutomatically(toBoolean(value));
	}

	private static String readScreenOffTimeout(ContentResolver resolver) {
		// The timeout is stored as text, with 30000 ms used when the setting is missing.
		return String.valueOf(Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000L));
	}

	public static String getScreenOvertimeEntry(Context context, long screenOvertime) {
		// Relies on screen_overtime_entries being parallel to screen_overtime_values, since the
		// index is found in the values array and used in the entries array.
		String[] entries = context.getResources().getStringArray(R.array.screen_overtime_entries);
		// The last matching value wins. With no match the first entry is returned.
		return entries[getScreenOvertimeIndex(context, screenOvertime)];
	}

	public static void setVibrateWhenRinging(ContentResolver resolver, int value) {
		// The key name is the value of the Settings.System.VIBRATE_WHEN_RINGING constant, read
		// reflectively; if that constant cannot be read, nothing is written.
		Object field = null;
		try {
			Class settingsClass = Class.forName("android.provider.Settings$System");
			Field vibrateField = settingsClass.getField("VIBRATE_WHEN_RINGING");
			if (vibrateField != null) {
				field = vibrateField.get(null);
			}
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
		} catch (SecurityException e2) {
			e2.printStackTrace();
		} catch (NoSuchFieldException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}

		if (null != field) {
			// The reflected field value is the key string, so toString returns the key itself.
			Settings.System.putInt(resolver, field.toString(), value);
		}
	}

	private static int readVibrateWhenRinging(ContentResolver resolver) {
		// Uses the same reflective key lookup as setVibrateWhenRinging; a missing constant or a
		// missing setting both read as 0.
		Object field = null;
		try {
			Class settingsClass = Class.forName("android.provider.Settings$System");
			Field vibrateField = settingsClass.getField("VIBRATE_WHEN_RINGING");
			if (vibrateField != null) {
				field = vibrateField.get(null);
			}
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
		} catch (SecurityException e2) {
			e2.printStackTrace();
		} catch (NoSuchFieldException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}
		return null != field ? Settings.System.getInt(resolver, field.toString(), 0) : 0;
	}

	/**
	 * The last match wins, and with no match the result is 0.
	 */
	public static int getScreenOvertimeIndex(Context context, long screenOvertime) {
		// Each value is parsed with Long.parseLong. For example, with values 15000, 30000, 60000,
		// an input of 30000 gives 1 and 45000 gives 0.
		String[] values = context.getResources().getStringArray(R.array.screen_overtime_values);
		int index = 0;
		for (int i = 0; i < values.length; i++) {
			if (screenOvertime == Long.parseLong(values[i])) {
				index = i;
			}
		}
		return index;
	}

	public static void setHapticFeedback(ContentResolver resolver, int value) {
		// One flag drives both haptic feedback and sound effects, but readHapticFeedback reads
		// back only the haptic key.
		Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, value);
		Settings.System.putInt(resolver, Settings.System.SOUND_EFFECTS_ENABLED, value);
	}

	public static int getLedBatteryLow() {
		return ledBatteryLow;
	}

	public static int getSavedBrightness() {
		return savedBrightness;
	}

	public static long getSavedScreenOffTimeoutMillis() {
		// Throws NumberFormatException if the saved text, including text copied from a profile by
		// loadSavedProfile, is not a decimal number.
		return Long.parseLong(savedScreenOffTimeout);
	}

	public static boolean isSavedWifiOn() {
		// ENABLING counts as on, matching how setWifiState treats it.
		return (savedWifiState == WifiManager.WIFI_STATE_ENABLED) || (savedWifiState == WifiManager.WIFI_STATE_ENABLING);
	}

	public static boolean isSavedMobileDataOn() {
		// Both 0 and -2, the no-service value, read as off.
		return savedMobileDataState == 1;
	}

	public static boolean isSavedRingerNormal() {
		return savedRingerMode == AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean isSavedVibrateWhenRinging() {
		// These flag getters test for exactly 1, so any other stored number reads as false.
		return savedVibrateWhenRinging == 1;
	}

	public static boolean isSavedBluetoothOn() {
		return (savedBluetoothState == BluetoothAdapter.STATE_ON) || (savedBluetoothState == BluetoothAdapter.STATE_TURNING_ON);
	}

	public static boolean isSavedMasterSyncOn() {
		return savedMasterSyncState == 1;
	}

	public static boolean isSavedHapticFeedback() {
		return savedHapticFeedback == 1;
	}

	public static boolean isSavedAutoRotation() {
		return savedAutoRotation == 1;
	}

	public static boolean isSavedLedEventMiss() {
		return savedLedEventMiss == 1;
	}

	public static boolean isSavedLedBatteryLow() {
		return savedLedBatteryLow == 1;
	}

	public static long getScreenOffTimeoutMillis() {
		return Long.parseLong(screenOffTimeout);
	}

	public static boolean isWifiOn() {
		return (wifiState == WifiManager.WIFI_STATE_ENABLED) || (wifiState == WifiManager.WIFI_STATE_ENABLING);
	}

	public static boolean isMobileDataOn() {
		return mobileDataState == 1;
	}

	public static boolean isRingerNormal() {
		return ringerMode == AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean isVibrateWhenRinging() {
		return vibrateWhenRinging == 1;
	}

	public static boolean isBluetoothOn() {
		return (bluetoothState == BluetoothAdapter.STATE_ON) || (bluetoothState == BluetoothAdapter.STATE_TURNING_ON);
	}

	public static boolean isMasterSyncOn() {
		return masterSyncState == 1;
	}

	public static boolean isHapticFeedback() {
		return hapticFeedback == 1;
	}

	public static boolean isAutoRotationOn() {
		return autoRotation == 1;
	}

	public static boolean isLedEventMissOn() {
		return ledEventMiss == 1;
	}

	public static boolean isLedBatteryLowOn() {
		return ledBatteryLow == 1;
	}

	private static int readMasterSyncState() {
		// Master sync is a single system-wide switch, stored here as 1 or 0.
		return booleanToInt(ContentResolver.getMasterSyncAutomatically());
	}

	public static int getBrightness() {
		return brightness;
	}

	public static String getScreenOffTimeoutText() {
		return screenOffTimeout;
	}

	public static int getWifiState() {
		return wifiState;
	}

	/**
	 * Returns the value from the last capture, not a fresh reading like getMobileDataState.
	 */
	public static int getCachedMobileDataState() {
		return mobileDataState;
	}

	public static int getRingerMode() {
		return ringerMode;
	}

	public static int getVibrateWhenRinging() {
		return vibrateWhenRinging;
	}

	/**
	 * Returns the value from the last capture; the private getBluetoothState is the one that reads
	 * the adapter.
	 */
	public static int getCachedBluetoothState() {
		return bluetoothState;
	}

	public static int getMasterSyncState() {
		return masterSyncState;
	}

	public static int getHapticFeedback() {
		return hapticFeedback;
	}

	public static int getAutoRotation() {
		return autoRotation;
	}

	public static int getLedEventMiss() {
		return ledEventMiss;
	}

	private static int readHapticFeedback(ContentResolver resolver) {
		// Defaults to 1, meaning enabled, when the key is missing.
		return Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
	}

	public static void setAutoRotation(ContentResolver resolver, int value) {
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
	}

	private static int readAutoRotation(ContentResolver resolver) {
		return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	private static int booleanToInt(boolean value) {
		return value ? 1 : 0;
	}

	public static String getBrightnessEntry(Context context, int brightness) {
		String[] brightnessEntries = context.getResources().getStringArray(R.array.brightness_entries);
		String[] brightnessValues = context.getResources().getStringArray(R.array.brightness_values);
		// Picks the first brightness_values entry that is at least the input and uses the same
		// index in brightness_entries. For example, with values 30, 100, 255, an input of 80 gives
		// index 1. A value of 0 or less, including -1 for automatic, gives the last index.
		// Anything above every value gives 0.
		int index = 0;
		for (int i = 0; i < brightnessValues.length; i++) {
			int tempBrightness = Integer.parseInt(brightnessValues[i]);
			if (brightness <= 0) {
				index = brightnessValues.length - 1;
				break;
			} else if (brightness <= tempBrightness) {
				index = i;
				break;
			}
		}
		return brightnessEntries[index];
	}

	public static void setLedEventMiss(ContentResolver resolver, int value) {
		// The key is a raw string, not a platform constant, and is stored as given.
		Settings.System.putInt(resolver, "led_light_event_miss", value);
	}

	private static int readLedEventMiss(ContentResolver resolver) {
		return Settings.System.getInt(resolver, "led_light_event_miss", 1);
	}

	public static int getBrightnessIndex(Context context, int brightness) {
		// Uses the same selection rule as getBrightnessEntry but returns the index. An empty
		// values array also gives 0.
		String[] brightnessValues = context.getResources().getStringArray(R.array.brightness_values);
		for (int i = 0; i < brightnessValues.length; i++) {
			int tempBrightness = Integer.parseInt(brightnessValues[i]);
			if (brightness <= 0) {
				return brightnessValues.length - 1;
			}
			if (brightness <= tempBrightness) {
				return i;
			}
		}
		return 0;
	}

	public static void setLedBatteryLow(ContentResolver resolver, int value) {
		Settings.System.putInt(resolver, "led_light_battery_low", value);
	}

	private static int readLedBatteryLow(ContentResolver resolver) {
		// A missing key reads as 1, while the working field starts at 0 before any capture.
		return Settings.System.getInt(resolver, "led_light_battery_low", 1);
	}

	public static void setWifiState(Context context, int state) {
		if (wifiManager == null) wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// Takes WifiManager state constants and maps transitional states to their target; any
		// other value leaves Wi-Fi unchanged.
		if (WifiManager.WIFI_STATE_DISABLED == state || WifiManager.WIFI_STATE_DISABLING == state) {
			wifiManager.setWifiEnabled(false);
		} else if (WifiManager.WIFI_STATE_ENABLED == state || WifiManager.WIFI_STATE_ENABLING == state) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public static void loadSavedProfile(Context context, String nameKey) {
		// Fills only the saved set from the record found by nameKey; the working set and the
		// device are left alone. The record's network state is compared with 1, and its timeout
		// text is parsed later by getSavedScreenOffTimeoutMillis.
		PowerMode powerMode = PowerModeDao.getInstance(context.getApplicationContext()).findById(nameKey);
		savedBrightness = powerMode.getBrightness();
		savedScreenOffTimeout = powerMode.getOvertimeExtinguish();
		savedWifiState = powerMode.getWifiState();
		savedMobileDataState = powerMode.getNetworkState();
		savedRingerMode = powerMode.getRingtoneState();
		savedVibrateWhenRinging = powerMode.getVibrateState();
		savedBluetoothState = powerMode.getBluetoothState();
		savedMasterSyncState = powerMode.getSynchronization();
		savedHapticFeedback = powerMode.getTouchFeedback();
		savedAutoRotation = powerMode.getScreenAutoRotate();
		savedLedEventMiss = powerMode.getBreathLightAlert();
		savedLedBatteryLow = powerMode.getBreathLightLowPowerAlert();
	}

	private static int getBluetoothState() {
		// Returns a BluetoothAdapter.STATE_* constant, including transitional states.
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// A device without Bluetooth has no default adapter and reads as off.
		return bluetoothAdapter == null ? BluetoothAdapter.STATE_OFF : bluetoothAdapter.getState();
	}

	public static void setMobileDataState(Context context, int state) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (connectivityManager != null) {
			// Nonzero means enable. The telephony service's setter is reached by reflection; if it
			// is absent or fails, nothing changes.
			boolean accept = toBoolean(state);
			Method setMobileDataEnabledMethod = null;
			try {
				setMobileDataEnabledMethod = TelephonyManager.class.getMethod("setDataEnabled", new Class[] {Boolean.TYPE});
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
			if (setMobileDataEnabledMethod != null) {
				try {
					// The boolean is boxed for the reflective call; the telephony service object
					// is fetched from the Context on every call.
					setMobileDataEnabledMethod.invoke(context.getSystemService(Context.TELEPHONY_SERVICE), accept);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void setRingerMode(Context context, int mode) {
		// The mode is passed to AudioManager unchanged, so it must be a RINGER_MODE_* value such
		// as those readRingerMode returns.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}

		mAudioManager.setRingerMode(mode);
	}

	public static void setAirplaneMode(Context context, int state) {
		// Writes to the same System or Global key that isAirplaneModeOn reads, depending on the
		// API level. A value such as 2 is stored as 2 and reads back as on.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, state);
		} else {
			Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, state);
		}

		// Receivers get the new state as a boolean "state" extra, set to true for any nonzero
		// state.
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		if (state != 0) {
			intent.putExtra("state", true);
		} else {
			intent.putExtra("state", false);
		}

		context.sendBroadcast(intent);
	}

}
