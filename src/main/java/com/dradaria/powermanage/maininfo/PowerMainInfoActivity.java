/*
 * An Android activity that forms a battery dashboard. It shows the charge as digit images, a
 * circular progress and an estimated remaining time. A first page holds tap-to-toggle icons for
 * brightness, Wi-Fi, ringer, Bluetooth, GPS, mobile data, sync and airplane mode, and a list page
 * offers buttons to clear background apps, shorten the screen timeout and turn on auto brightness.
 * onCreate snapshots the device state as an origin power mode, switches to the stored mode, builds
 * both pages into a ViewPager and then registers one broadcast receiver and three content
 * observers through setListening. The listener, observer, receiver and task objects are all handed
 * this activity, and its package-visible refresh and toggle methods are what they can call back
 * into.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.a.a.l;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.PlatformInfo;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.DeviceStateUtil;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;
import com.dradaria.powermanage.widget.CirclePageIndicator;
import com.dradaria.powermanage.widget.CircleProgress;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PowerMainInfoActivity extends Activity implements
		AdapterView.OnItemSelectedListener {

	// Static, so it is shared by every instance; initFirstPage fetches it only while it is still
	// null, and later instances reuse the cached service.
	private static WifiManager wifiManager;
	static ConnectivityManager connectivityManager;

	static AudioManager mAudioManager;
	// Set to the newest activity in onCreate; setWindowBrightness casts it to Activity, so it must
	// hold an Activity when brightness is stepped.
	static Context mContext;

	// Tracks the current registration state so setListening can ignore a request that would
	// register or unregister twice.
	private boolean receiversRegistered = false;

	Spinner modeSpinner;
	// While true, the next spinner selection is consumed without calling setAutoChangeMode and the
	// flag is cleared; initModeSpinner resets it to false.
	boolean ignoreSelection = false;
	ClearMemoryTask clearTask;

	// When true, updateBatteryDisplay still updates the digits and progress but leaves the
	// remaining-time text untouched.
	boolean timeTextHidden = false;
	// Assigned in onCreate; getScreenOffTimeout reads through it, so that method must not run
	// before onCreate.
	ContentResolver contentResolver = null;

	private SlidingDrawer slidingDrawer;
	Button handleButton;

	// Raw battery level; onItemSelected passes it together with batteryScale to
	// updateBatteryDisplay to recompute the display for a newly chosen mode.
	int batteryLevel;
	// Until the first battery broadcast the level counts out of 100.
	int batteryScale = 100;
	int batteryStatus;
	// Last percentage computed by updateBatteryDisplay, also fed to the circular progress view.
	int batteryPercent;
	private MainInfoLoadTask loadTask;

	ViewPager viewPager;
	CirclePageIndicator pageIndicator;
	List items = new ArrayList();
	// Page views for the pager: index 0 is the toggle page, index 1 the list page, filled in
	// onCreate before the pager adapter is set.
	ArrayList pageViews;
	private ViewGroup firstPageView;
	ViewGroup listPageView;
	ViewSwitcher viewSwitcher;
	TextView remainTimeText;
	TextView remainTimeLabel;
	private ImageView batLevel1View;
	private ImageView batLevel2View;
	private ImageView brightnessIcon = null;
	ImageView wifiIcon = null;
	ImageView ringerIcon = null;
	ImageView bluetoothIcon = null;
	ImageView gpsIcon = null;
	ImageView mobileDataIcon = null;
	ImageView syncIcon = null;
	ImageView airModeIcon = null;
	
	int lastBatteryLevel;
	int lastBatteryStatus;
	Button clearButton = null;
	private Button batteryButton;
	Button optimizeButton = null;
	Button optimizeBrightnessButton = null;
	TextView optimizeTimeoutText = null;
	TextView optimizeBrightnessText = null;
	TextView clearText = null;
	CircleProgress batteryProgress;

	// These toggle helpers are built during instance construction, so they receive this activity
	// before onCreate has run.
	WifiModeToggle wifiToggle = new WifiModeToggle(
			PowerMainInfoActivity.this);
	SyncToggle syncToggle = new SyncToggle(
			PowerMainInfoActivity.this);
	private static BluetoothAdapter bluetoothAdapter;
	DataConnectionToggle mobileDataToggle = new DataConnectionToggle(
			PowerMainInfoActivity.this);
	BluetoothToggle bluetoothToggle = new BluetoothToggle(PowerMainInfoActivity.this);
	GpsToggle gpsToggle = new GpsToggle(PowerMainInfoActivity.this);
	AirplaneModeToggle airplaneToggle = new AirplaneModeToggle(
			PowerMainInfoActivity.this);

	// Read in initFirstPage; while true, toggleMobileData changes nothing and setMobileDataIcon
	// always paints the data icon as closed.
	boolean airplaneModeOn = false;

	// Raised for the duration of adjustBrightness and lowered at its end; the method swallows its
	// exceptions, so the flag is lowered on failure too.
	boolean adjustingBrightness = false;

	// Scales a 0–255 settings value to the 0.0–1.0 window fraction, e.g. 102 gives 0.4, and
	// applies it to this window only, so the change is visible at once.
	private static void setWindowBrightness(int brightness, Context context) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.screenBrightness = Float.valueOf(brightness) / 255.0F;
		((Activity) context).getWindow().setAttributes(lp);
	}

	// Values 0–9 choose a digit drawable for either view. The value 10 is only honoured on the
	// tens view, where it also pulls the units view to a right margin of -54; for level 100,
	// showBatteryLevel first sets the margin to -25 and this call then overrides it. Any other
	// value leaves the image as it was.
	private void setNumberImage(int num, ImageView imageView) {
		if (num == 0) {
			imageView.setImageResource(R.drawable.number0);
		} else if (num == 1) {
			imageView.setImageResource(R.drawable.number1);
		} else if (num == 2) {
			imageView.setImageResource(R.drawable.number2);
		} else if (num == 3) {
			imageView.setImageResource(R.drawable.number3);
		} else if (num == 4) {
			imageView.setImageResource(R.drawable.number4);
		} else if (num == 5) {
			imageView.setImageResource(R.drawable.number5);
		} else if (num == 6) {
			imageView.setImageResource(R.drawable.number6);
		} else if (num == 7) {
			imageView.setImageResource(R.drawable.number7);
		} else if (num == 8) {
			imageView.setImageResource(R.drawable.number8);
		} else if (num == 9) {
			imageView.setImageResource(R.drawable.number9);
		} else if (num == 10 && batLevel1View == imageView) {
			imageView.setImageResource(R.drawable.number10);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) batLevel2View.getLayoutParams();
			lp.rightMargin = -54;
			batLevel2View.setLayoutParams(lp);
		}
	}

	// The two transitional states share one icon; any state not listed falls back to the closed
	// icon.
	private void setBluetoothIcon(BluetoothAdapter btAdapter,
			ImageView imageView) {
		// A device without Bluetooth shows it off.
		int state = btAdapter == null ? BluetoothAdapter.STATE_OFF : btAdapter.getState();
		if (BluetoothAdapter.STATE_OFF == state) {
			imageView.setImageResource(R.drawable.maininfo_bluetooth_close);
		} else if (BluetoothAdapter.STATE_ON == state) {
			imageView.setImageResource(R.drawable.maininfo_bluetooth_open);
		} else if (BluetoothAdapter.STATE_TURNING_OFF == state
				|| BluetoothAdapter.STATE_TURNING_ON == state) {
			imageView.setImageResource(R.drawable.maininfo_bluetooth_turnning);
		} else {
			imageView.setImageResource(R.drawable.maininfo_bluetooth_close);
		}
	}

	// Reflects only the GPS provider as reported by isGpsEnabled.
	private void setGpsIcon(Context context, ImageView imageView) {
		boolean enabled = isGpsEnabled(context);
		if (true == enabled) {
			imageView.setImageResource(R.drawable.maininfo_gps_open);
		} else {
			imageView.setImageResource(R.drawable.maininfo_gps_close);
		}
	}

	// When auto brightness is already on, the button is greyed, relabelled and disabled; otherwise
	// it is enabled so the user can apply the optimisation. refreshTimeoutItem and
	// refreshClearItem follow the same pattern.
	final void refreshBrightnessItem(Context context, TextView tv, Button btn) {
		boolean auto = isAutoBrightness(context);

		tv.setTextColor(getResources().getColor(R.color.text_grave));
		if (auto) {
			tv.setText(R.string.brightness_setted_auto);
			btn.setText(R.string.maininfo_already_optimized);
			btn.setTextColor(getResources().getColor(R.color.text_black));
			btn.setBackgroundResource(R.drawable.clear_disable);
			btn.setEnabled(false);
		} else {
			tv.setText(R.string.brightness_not_auto);
			btn.setText(R.string.maininfo_optimize);
			btn.setTextColor(getResources().getColor(R.color.text_grave));
			btn.setBackgroundResource(R.drawable.clear_enable);
			btn.setEnabled(true);
		}
	}

	// Cycles the ringer normal → vibrate → silent → normal, with any unrecognised mode going to
	// normal, then repaints the icon from the mode now in effect.
	void toggleRingerMode(AudioManager audioManager, ImageView imageView) {
		if (null != audioManager) {
			int origMode = audioManager.getRingerMode();
			int newMode;
			if (origMode == AudioManager.RINGER_MODE_NORMAL) {
				newMode = AudioManager.RINGER_MODE_VIBRATE;
			} else if (origMode == AudioManager.RINGER_MODE_VIBRATE) {
				newMode = AudioManager.RINGER_MODE_SILENT;
			} else if (origMode == AudioManager.RINGER_MODE_SILENT) {
				newMode = AudioManager.RINGER_MODE_NORMAL;
			} else {
				newMode = AudioManager.RINGER_MODE_NORMAL;
			}
			audioManager.setRingerMode(newMode);
		}
		setRingerIcon(audioManager, imageView);
	}

	// The telephony service's data getter and setter are reached by reflection
	void toggleMobileData(ConnectivityManager connManager,
			ImageView imageView) {
		// In airplane mode the whole toggle is skipped, including the icon refresh.
		if (!airplaneModeOn) {
			// If the getter lookup or call fails, status stays false, so the setter below will try
			// to enable data.
			boolean status = false;
			Method method = null;
			Method setterMethod = null;

			try {
				method = TelephonyManager.class.getMethod(
						"isDataEnabled");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				setterMethod = TelephonyManager.class.getMethod(
						"setDataEnabled", enableType);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if (method != null) {
				try {
					status = ((Boolean) method.invoke(getSystemService(Context.TELEPHONY_SERVICE)))
							.booleanValue();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			if (setterMethod != null) {
				// Writes the opposite of the state just read; each reflective failure is printed
				// and otherwise ignored, leaving the state unchanged.
				if (false == status) {
					try {
						setterMethod.invoke(getSystemService(Context.TELEPHONY_SERVICE), true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} else if (true == status) {
					try {
						setterMethod.invoke(getSystemService(Context.TELEPHONY_SERVICE), false);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}

			// The icon is repainted by re-reading the state, so it shows whatever the setter
			// actually achieved.
			setMobileDataIcon(connManager, imageView);
		}
	}

	// The two transitional Wi-Fi states share one icon; unknown states show as closed.
	private void setWifiIcon(WifiManager wifiManager, ImageView imageView) {
		int wifiState = wifiManager.getWifiState();
		if (WifiManager.WIFI_STATE_DISABLED == wifiState) {
			imageView.setImageResource(R.drawable.maininfo_wifi_close);
		} else if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
			imageView.setImageResource(R.drawable.maininfo_wifi_open);
		} else if (WifiManager.WIFI_STATE_ENABLING == wifiState
				|| WifiManager.WIFI_STATE_DISABLING == wifiState) {
			imageView.setImageResource(R.drawable.maininfo_wifi_turnning);
		} else {
			imageView.setImageResource(R.drawable.maininfo_wifi_close);
		}
	}

	// Flips the global master auto-sync flag for all accounts, then repaints the icon from the new
	// value.
	void toggleAutoSync(ImageView imageView) {
		boolean syncOn = ContentResolver.getMasterSyncAutomatically();
		if (!syncOn) {
			ContentResolver.setMasterSyncAutomatically(true);
		} else if (true == syncOn) {
			ContentResolver.setMasterSyncAutomatically(false);
		}
		setSyncIcon(imageView);
	}

	// An unrecognised ringer mode leaves the current icon unchanged.
	void setRingerIcon(AudioManager audioManager, ImageView imageView) {
		int ringerMode = audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			imageView.setImageResource(R.drawable.maininfo_volumn_open);
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			imageView.setImageResource(R.drawable.maininfo_vibra_open);
		} else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			imageView.setImageResource(R.drawable.maininfo_volumn_close);
		}
	}

	// Only the GPS provider is checked, so network-based location being on still counts as
	// disabled here.
	public static boolean isGpsEnabled(Context context) {
		boolean enabled;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return enabled;
	}
	
	// Reads the data state reflectively, as toggleMobileData does. A failed lookup or call leaves
	// status false and shows the closed icon, and airplane mode overrides the result to closed in
	// every case.
	private void setMobileDataIcon(ConnectivityManager connManager, ImageView imageView) {
		Method method = null;

		try {
			method = TelephonyManager.class.getMethod("isDataEnabled");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		boolean status = false;
		if (method != null) {
			try {
				status = ((Boolean) method.invoke(getSystemService(Context.TELEPHONY_SERVICE)))
						.booleanValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (false == status) {
			imageView.setImageResource(R.drawable.maininfo_dataconnect_close);
		} else if (true == status) {
			imageView.setImageResource(R.drawable.maininfo_dataconnect_open);
		}
		if (airplaneModeOn) {
			imageView.setImageResource(R.drawable.maininfo_dataconnect_close);
		}
	}

	private void setSyncIcon(ImageView imageView) {
		boolean syncOn = ContentResolver.getMasterSyncAutomatically();
		if (!syncOn) {
			imageView.setImageResource(R.drawable.maininfo_syn_close);
		} else if (true == syncOn) {
			imageView.setImageResource(R.drawable.maininfo_syn_open);
		}
	}

	// Repaints purely from DeviceStateUtil.isAirplaneModeOn; the cached airplaneModeOn field is
	// not updated here.
	private void setAirModeIcon(Context context, ImageView imageView) {
		if (true == DeviceStateUtil.isAirplaneModeOn(context)) {
			imageView.setImageResource(R.drawable.maininfo_airmode_open);
		} else {
			imageView.setImageResource(R.drawable.maininfo_airmode_close);
		}
	}

	// A timeout of 30000 ms or less counts as optimised: 15000 disables the button, while 60000
	// enables it. A missing setting reads as the 30000 default, so it also shows as optimised.
	void refreshTimeoutItem(TextView tv, Button btn) {
		long mScreenOffTimeout = getScreenOffTimeout();

		tv.setTextColor(getResources().getColor(R.color.text_grave));
		if (mScreenOffTimeout <= 30000) {
			tv.setText(R.string.timeout_setted);
			btn.setText(R.string.maininfo_already_optimized);
			btn.setTextColor(getResources().getColor(R.color.text_black));
			btn.setBackgroundResource(R.drawable.clear_disable);
			btn.setEnabled(false);
		} else {
			tv.setText(R.string.timeout_too_long);
			btn.setText(R.string.maininfo_optimize);
			btn.setTextColor(getResources().getColor(R.color.text_grave));
			btn.setBackgroundResource(R.drawable.clear_enable);
			btn.setEnabled(true);
		}
	}
	
	// The count is prefixed to the localised label. Zero apps disables the button with the
	// "already cleared" text; any other count enables it.
	void refreshClearItem(TextView tv, Button btn) {
		int count = BackgroundAppUtils.countKillableApps(mContext);

		tv.setText(String.valueOf(count) + getResources().getString(R.string.current_bg_app));
		tv.setTextColor(getResources().getColor(R.color.text_grave));
		if (count == 0) {
			btn.setText(R.string.maininfo_already_cleared);
			btn.setTextColor(getResources().getColor(R.color.text_black));
			btn.setBackgroundResource(R.drawable.clear_disable);
			btn.setEnabled(false);
		} else {
			btn.setText(R.string.maininfo_clear);
			btn.setTextColor(getResources().getColor(R.color.text_grave));
			btn.setBackgroundResource(R.drawable.clear_enable);
			btn.setEnabled(true);
		}
	}

	// Returns 0 if the setting cannot be read, which updateBrightnessIcon then shows as the
	// lowest-brightness icon.
	private int getScreenBrightness(Context context) {
		int brightness = 0;
		try {
			brightness = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return brightness;
	}

	// The value is read with a default of 25; adjustBrightness and updateBrightnessIcon choose
	// their ranges from it, treating 26 and 25 specially and any other value as the full range.
	private int getImageEnhanceLevel(Context context) {
		return android.provider.Settings.System.getInt(
				context.getContentResolver(), "image_enhance", 25);
	}

	// A missing or unreadable mode setting counts as manual.
	final boolean isAutoBrightness(Context context) {
		boolean autoBrightness = false;
		try {
			autoBrightness = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			return autoBrightness;
		}
		return autoBrightness;
	}

	// Advances brightness one step per tap. With enhance level 25 the steps are 25, 76 and 191:
	// automatic goes to manual 25, a level of 50 goes to 76, 76 goes to 191, and 191 or above
	// switches back to automatic. Any exception, such as an unreadable setting, is swallowed and
	// leaves the settings as they were.
	final void adjustBrightness(Context context) {
		adjustingBrightness = true;
		int iMaxbrightness;
		int iMinbrightness;
		int middlebrightness;
		int curbrightness;
		int enhanceValue = getImageEnhanceLevel(context);

		// Only the ceiling and middle differ between levels: 127/50 for 26, 191/76 for 25 and
		// 255/102 otherwise, with a floor of 25 in every case.
		if (enhanceValue == 26) {
			iMaxbrightness = 127;
			middlebrightness = 50;
			iMinbrightness = 25;
		} else if (enhanceValue == 25) {
			iMaxbrightness = 191;
			middlebrightness = 76;
			iMinbrightness = 25;
		} else {
			iMaxbrightness = 255;
			middlebrightness = 102;
			iMinbrightness = 25;
		}
		try {
			curbrightness = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			int auto = 0;
			int mode = 0;
			// The framework bool config_automatic_brightness_available gates the brightness mode setting
			if(context.getResources().getBoolean(context.getResources().getIdentifier("config_automatic_brightness_available", "bool", "android"))) {
				auto = 1;
				mode = Settings.System.getInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE);			
			}
			// A manual mode keeps state at 0; only the wrap from the ceiling, or leaving
			// automatic, sets it explicitly.
			int state = mode;
			// Cycle: auto -> minimum -> middle -> maximum -> auto
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				state = 0;
				curbrightness = iMinbrightness;
			} else {
				if (curbrightness < middlebrightness) {
					curbrightness = middlebrightness;
				} else {
					if (curbrightness < iMaxbrightness) {
						curbrightness = iMaxbrightness;
					} else {
						state = 1;
						curbrightness = iMinbrightness;
					}
				}
			}
			// The mode setting is written only on devices that support automatic brightness.
			// Elsewhere state is forced to 0, so the wrap from the ceiling drops straight to the
			// floor in manual mode instead of switching to automatic.
			if(auto == 1)
			{
				Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, state);
			} else {
				state = 0;
			}
			// In manual mode the level is applied to the window for immediate effect and also
			// stored in the system setting so it persists.
			if (state == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				setWindowBrightness(curbrightness, mContext);
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, curbrightness);
			}
		} catch (Exception e) {
		}
		adjustingBrightness = false;
	}

	// Falls back to 30000 ms when the setting is absent.
	final long getScreenOffTimeout() {
		long timeout = Settings.System.getLong(contentResolver,
				Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		return timeout;
	}

	// Reads the first line of the is_hvdcp file under the platform sysfs root. A missing file or
	// an I/O error leaves the initial -1.
	final int readHvdcpStatus() {
		int hvdcpStatus = -1;
		try {
			BufferedReader ifp = new BufferedReader(new FileReader(PlatformInfo.sysfsRoot() + HVDCP_DIR
					+ "is_hvdcp"));
			String statusLine = ifp.readLine();
			ifp.close();
			// An empty or non-numeric file also reads as -1.
			hvdcpStatus = Integer.valueOf(statusLine.trim());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			hvdcpStatus = -1;
		} catch (NullPointerException e) {
			hvdcpStatus = -1;
		}
		return hvdcpStatus;
	}

	// Appended to PlatformInfo.sysfsRoot() to form the directory of the status file.
	private static final String HVDCP_DIR = "/sys/class/power_supply/qpnp-dc/";

	// Parameter list for the reflective setDataEnabled(boolean) lookup.
	private static final Class[] enableType = new Class[] { boolean.class };

	// Must run after firstPageView is inflated. The services are cached once in static fields,
	// then each icon is found, painted from the current device state and given its click listener.
	private void initFirstPage() {
		if (wifiManager == null) {
			wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		}

		if (mAudioManager == null) {
			mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		}
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		}

		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// Read before setMobileDataIcon runs below, because that method depends on this flag to
		// force the closed icon.
		airplaneModeOn = DeviceStateUtil.isAirplaneModeOn(mContext);

		brightnessIcon = ((ImageView) firstPageView
				.findViewById(R.id.imagebutton_brightness));
		updateBrightnessIcon(mContext);
		brightnessIcon.setOnClickListener(new BrightnessStepClickListener(this));

		wifiIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_wifi);
		setWifiIcon(wifiManager, wifiIcon);
		wifiIcon.setOnClickListener(new WifiClickListener(this));

		ringerIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_ring);
		setRingerIcon(mAudioManager, ringerIcon);
		ringerIcon.setOnClickListener(new AudioClickListener(this));

		bluetoothIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_bluetooth);
		setBluetoothIcon(bluetoothAdapter, bluetoothIcon);
		bluetoothIcon.setOnClickListener(new BluetoothClickListener(this));

		gpsIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_gps);
		setGpsIcon(mContext, gpsIcon);
		gpsIcon.setOnClickListener(new LocationClickListener(this));

		mobileDataIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_4g);
		setMobileDataIcon(connectivityManager, mobileDataIcon);
		mobileDataIcon.setOnClickListener(new MobileDataClickListener(this));
		
		syncIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_synchronization);
		setSyncIcon(syncIcon);
		syncIcon.setOnClickListener(new SyncClickListener(this));

		airModeIcon = (ImageView) firstPageView.findViewById(R.id.imagebutton_airmode);
		setAirModeIcon(mContext, airModeIcon);
		airModeIcon.setOnClickListener(new AirplaneClickListener(this));
	}

	// Requires the list-page buttons to have been looked up, which onCreate does first.
	private void bindClickListeners() {

		clearButton.setOnClickListener(new ClearAppsClickListener(this));
		optimizeButton.setOnClickListener(new ScreenTimeoutClickListener(this));
		optimizeBrightnessButton.setOnClickListener(new BrightnessClickListener(this));
	}

	// Builds a mode named from the origin_mode strings out of the DeviceStateUtil readings taken
	// just before in onCreate, and inserts it under id "1"; the method returns true in every case.
	private boolean saveOriginMode() {
		PowerMode powerMode = new PowerMode(
				getString(R.string.origin_mode), getString(R.string.origin_mode_status),
				DeviceStateUtil.getBrightness(),
				DeviceStateUtil.getScreenOffTimeoutMillis(),
				DeviceStateUtil.isWifiOn(),
				DeviceStateUtil.isMobileDataOn(),
				DeviceStateUtil.isRingerNormal(),
				DeviceStateUtil.isVibrateWhenRinging(),
				DeviceStateUtil.isBluetoothOn(),
				DeviceStateUtil.isMasterSyncOn(),
				DeviceStateUtil.isHapticFeedback(),
				DeviceStateUtil.isAutoRotationOn(),
				DeviceStateUtil.isLedEventMissOn(),
				DeviceStateUtil.isLedBatteryLowOn());

		Context appContext = this.mContext.getApplicationContext();
		PowerModeDao.getInstance(appContext).insert(powerMode, "1");
		return true;
	}

	// Mode ids run from "1" to the mode count, so spinner position = id − 1; a current id of "3"
	// selects position 2. The current id must be numeric, or Integer.valueOf throws
	// NumberFormatException.
	private void initModeSpinner() {
		this.modeSpinner = ((Spinner) findViewById(R.id.currentmodespinner));
		this.ignoreSelection = false;
		ArrayList<String> modeList = new ArrayList<String>();
		String modeId, modeTitle;

		for (int i = 1; i <= PowerModeManager.getModeCount(mContext); ++i) {
			modeId = String.valueOf(i);
			modeTitle = PowerModeManager.getModeTitle(mContext, modeId);
			modeList.add(modeTitle);
		}

		ArrayAdapter adapter = new ArrayAdapter(mContext,
				R.layout.current_mode_spinner_dropdown,
				modeList.toArray(new String[0]));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.modeSpinner.setAdapter(adapter);

		int currentModeId = Integer.valueOf(PowerModeManager.getCurrentModeId());
		this.modeSpinner.setSelection(currentModeId - 1, true);

		// The listener is attached after the initial selection is set; onResume attaches it again.
		this.modeSpinner.setOnItemSelectedListener(this);
	}

	// Cleared once a user selection goes through setAutoChangeMode in onItemSelected.
	boolean autoSelect = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// mContext and contentResolver are set first because the state capture, the spinner and
		// the icon helpers below read through them.
		mContext = this;
		this.contentResolver = getContentResolver();
		
		// The capture must precede saveOriginMode, which builds the origin mode from
		// DeviceStateUtil's readings, and both run before the stored mode is switched on.
		DeviceStateUtil.captureCurrentState(mContext);
		saveOriginMode();
		// The stored mode id defaults to "1" when the preference has never been written.
		String premode = SharedPrefUtil.getString(mContext, "auto_changemode_premode", "1");
		PowerModeManager.switchMode(mContext, premode);

		setContentView(R.layout.main_info2);

		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		batteryButton = (Button) findViewById(R.id.batt_btn);
		batteryProgress = (CircleProgress) findViewById(R.id.batt_progressBar);

		ActionBar actionBar = (ActionBar) findViewById(R.id.main_tab_action);
		actionBar.setTitle(R.string.battery_main_page);

		batLevel1View = (ImageView) findViewById(R.id.batLevel_1);
		batLevel2View = (ImageView) findViewById(R.id.batLevel_2);
		remainTimeText = (TextView) findViewById(R.id.batRemain);
		remainTimeLabel = (TextView) findViewById(R.id.batRemainText);

		firstPageView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.main_info_firstpage, null);
		listPageView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.main_info_listview, null);

		clearText = (TextView) listPageView.findViewById(R.id.clear_bg_app);
		clearButton = (Button) listPageView.findViewById(R.id.button_clear1);
		optimizeButton = (Button) listPageView.findViewById(R.id.button_optimize1);
		optimizeTimeoutText = (TextView) listPageView.findViewById(R.id.optimize_timeout);
		optimizeBrightnessButton = (Button) listPageView.findViewById(R.id.button_optimize2);
		optimizeBrightnessText = (TextView) listPageView.findViewById(R.id.optimize_brightness);
		viewSwitcher = (ViewSwitcher) listPageView.findViewById(R.id.list_switcher);
		// The list page's switcher starts on its second child.
		viewSwitcher.setDisplayedChild(1);

		// The spinner, the icon page and the button listeners need the views found above, so these
		// calls come after every lookup.
		initModeSpinner();
		initFirstPage();
		bindClickListeners();

		// Page order in this list is the order shown by the pager and its indicator.
		pageViews = new ArrayList();
		pageViews.add(firstPageView);
		pageViews.add(listPageView);
		viewPager.setAdapter(new ViewListAdapter(PowerMainInfoActivity.this));
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setFillColor(getResources().getColor(R.color.text_black));
		pageIndicator.setPageColor(Color.WHITE);
		pageIndicator.setStrokeColor(getResources().getColor(R.color.text_black));

		slidingDrawer = ((SlidingDrawer) findViewById(R.id.slidingDrawer1));
        handleButton = ((Button) findViewById(R.id.handle));

		slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(
				PowerMainInfoActivity.this));
		slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(
				PowerMainInfoActivity.this));
		slidingDrawer.setOnDrawerScrollListener(new DrawerScrollListener(
				PowerMainInfoActivity.this));
		batteryButton.setOnClickListener(new ClearTaskClickListener(
				PowerMainInfoActivity.this));
		clearText.setOnClickListener(new ListPageClickListener(
				PowerMainInfoActivity.this));

		// Registration comes last, so any broadcast or settings change arrives only once every
		// view it might update exists.
		setListening(true);

		PowerManageApp.getInstance().addActivity(PowerMainInfoActivity.this);
	}

	// Registers or unregisters, as a pair, the receiver for mode, battery, radio, ringer,
	// brightness and power actions together with the brightness, timeout and mobile-data
	// observers. Brightness value and mode share one observer, and unregistering it removes both
	// registrations. The mobile_data observer is used only on API 17 and later, where that setting
	// lives in Settings.Global.
	void setListening(boolean listening) {
		if (listening == receiversRegistered)
			return;
		receiversRegistered = listening;
		if (receiversRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.android.powermode.changemode");
			filter.addAction("com.android.powermode.changemodenum");
			filter.addAction("android.intent.action.BATTERY_CHANGED");
			filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
			filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
			filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
			filter.addAction("android.location.PROVIDERS_CHANGED");
			filter.addAction("android.intent.action.ANY_DATA_STATE");
			filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
			filter.addAction("android.media.RINGER_MODE_CHANGED");
			filter.addAction("com.ztemt.data.CONNECTIVITY_SETTING_CHANGE");
			filter.addAction("android.intent.action.AIRPLANE_MODE");
			filter.addAction("com.android.brightness.statechange");
			filter.addAction("com.android.settings.ImageEnhanceSettings.ACTION_IMAGE_ENHANCE_CHANGED");
			filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
			filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
			registerReceiver(statusReceiver, filter);
			mContext.getContentResolver().registerContentObserver(
					Settings.System.getUriFor("screen_brightness"), true,
					brightnessObserver);
			mContext.getContentResolver()
					.registerContentObserver(
							Settings.System
									.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
							false, brightnessObserver);
			mContext.getContentResolver()
					.registerContentObserver(
							Settings.System.getUriFor("screen_off_timeout"),
							false, timeoutObserver);
			if (Build.VERSION.SDK_INT >= 17) {
				mContext.getContentResolver().registerContentObserver(
						Settings.Global.getUriFor("mobile_data"), false,
						mobileDataObserver);
			}
		} else {
			unregisterReceiver(statusReceiver);
			mContext.getContentResolver().unregisterContentObserver(
					brightnessObserver);
			mContext.getContentResolver().unregisterContentObserver(
					timeoutObserver);
			if (Build.VERSION.SDK_INT >= 17) {
				mContext.getContentResolver().unregisterContentObserver(
						mobileDataObserver);
			}
		}
	}

	// Unregisters the receiver and all three observers directly, without going through
	// setListening or its flag.
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(statusReceiver);
		mContext.getContentResolver().unregisterContentObserver(brightnessObserver);
		mContext.getContentResolver().unregisterContentObserver(timeoutObserver);
		mContext.getContentResolver().unregisterContentObserver(mobileDataObserver);
	}

	// Each Handler binds to the looper of the thread that constructs the activity, so observer
	// callbacks are posted to that thread.
	private ContentObserver brightnessObserver = new BrightnessObserver(
			PowerMainInfoActivity.this, new Handler());
	private ContentObserver timeoutObserver = new ScreenTimeoutObserver(
			PowerMainInfoActivity.this, new Handler());
	private ContentObserver mobileDataObserver = new ConnectivityObserver(
			PowerMainInfoActivity.this, new Handler());
	private BroadcastReceiver statusReceiver = new MainInfoReceiver(
			PowerMainInfoActivity.this);

	// Scales a per-mode full-charge hour figure by the battery percentage. With mode 2 (38 h) at
	// 75 of 100: 38 × 75 = 2850, so minutes = (2850 % 100) × 60 / 100 = 30 and hours = 2850 / 100
	// = 28, giving 28 h 30 min. A non-numeric current mode id throws NumberFormatException.
	public void updateBatteryDisplay(int current, int total) {
		int hours = 0;
		int minutes = 0;

		// Hours of use on a full charge for the current power mode
		switch (Integer.valueOf(PowerModeManager.getCurrentModeId())) {
		case 1:
			hours = 32;
			break;
		case 2:
			hours = 38;
			break;
		case 3:
			hours = 44;
			break;
		case 4:
			hours = 50;
			break;
		case 5:
			hours = 36;
			break;
		case 6:
			hours = 35;
			break;
		case 7:
			hours = 34;
			break;
		case 8:
			hours = 33;
			break;
		default:
			hours = 32;
			break;
		}

		// The percent uses integer division, so it truncates: 199 of 200 shows as 99. total must
		// be non-zero or this throws ArithmeticException. onItemSelected passes the stored
		// batteryLevel and batteryScale straight in.
		showBatteryLevel(100 * current / total);
		// Minutes must be computed before hours is overwritten on the next line, since both use
		// the original hour figure.
		minutes = (hours * (100 * current / total) % 100) * 60 / 100;
		hours = hours * (100 * current / total) / 100;
		if (!this.timeTextHidden)
			remainTimeText.setText(String.valueOf(hours)
					+ getResources().getString(R.string.maininfo_hour)
					+ String.valueOf(minutes)
					+ getResources().getString(R.string.maininfo_minute));
		
		// Stored so the percentage stays available after this call, and used to fill the circular
		// progress.
		this.batteryPercent = (100 * current / total);
		this.batteryProgress.setProgress(this.batteryPercent);
	}

	// Splits the percentage into tens and units. 7 hides the tens view and sets the units margin
	// to -5; 42 shows 4 and 2 with a margin of -25.
	private void showBatteryLevel(int level) {
		int multiple10 = level / 10;

		setNumberImage(level % 10, batLevel2View);
		if (multiple10 == 0) {
			batLevel1View.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) batLevel2View.getLayoutParams();
			lp.rightMargin = -5;
			batLevel2View.setLayoutParams(lp);
		} else {
			batLevel1View.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) batLevel2View.getLayoutParams();
			lp.rightMargin = -25;
			batLevel2View.setLayoutParams(lp);
			setNumberImage(multiple10, batLevel1View);
		}
	}

	// Buckets the stored level into three icons using thresholds matched to adjustBrightness. At
	// enhance level 25 the steps 25, 76 and 191 fall in the off (≤57), half (≤152) and on (>152)
	// ranges respectively. Automatic mode always shows the auto icon, whatever the stored level.
	public void updateBrightnessIcon(Context context) {
		int enhanceValue = getImageEnhanceLevel(context);
		int iMaxbrightness;
		int middlebrightness;

		if (enhanceValue == 26) {
			iMaxbrightness = 101;
			middlebrightness = 38;
		} else if (enhanceValue == 25) {
			iMaxbrightness = 152;
			middlebrightness = 57;
		} else {
			iMaxbrightness = 204;
			middlebrightness = 76;
		}
		if (isAutoBrightness(context)) {
			brightnessIcon
					.setImageResource(R.drawable.maininfo_brightness_auto);
		} else {
			int brightness = getScreenBrightness(context);
			if (brightness > iMaxbrightness) {
				brightnessIcon.setImageResource(R.drawable.maininfo_brightness_on);
			} else if (brightness > middlebrightness) {
				brightnessIcon.setImageResource(R.drawable.maininfo_brightness_half);
			} else {
				brightnessIcon.setImageResource(R.drawable.maininfo_brightness_off);
			}
		}
	}

	// Maps spinner position to mode id as pos + 1. A flagged selection is consumed without
	// changing the mode, but in either case the battery display is recomputed from the stored
	// level and scale.
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		if (parent == this.modeSpinner) {
			String modeId = String.valueOf(pos + 1);
			if (!ignoreSelection) {
				autoSelect = false;
				PowerModeManager.setAutoChangeMode(mContext, modeId);
			} else {
				ignoreSelection = false;
			}
			updateBatteryDisplay(batteryLevel, batteryScale);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPause() {
		super.onPause();
		l.an(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		l.ao(this);
		// The spinner listener is re-attached on every resume.
		modeSpinner.setOnItemSelectedListener(this);

		// An AsyncTask can execute only once, so a finished task is replaced with a new one. A
		// pending task is started, while a running one is left to finish.
		if (this.loadTask == null) {
			this.loadTask = new MainInfoLoadTask(
					PowerMainInfoActivity.this);
		}
		if (this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			this.loadTask = new MainInfoLoadTask(
					PowerMainInfoActivity.this);
		}
		if (this.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.loadTask.execute(new Void[0]);
		}
	}
}
