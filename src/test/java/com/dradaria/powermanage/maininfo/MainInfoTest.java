/*
 * Drives PowerMainInfoActivity, the main battery screen, under Robolectric. Each test starts on a
 * device at 57% and discharging, with manual brightness 40, a 120000 ms screen timeout and current
 * mode "1". Tests click the screen's fields and views, then read back system settings, shadowed
 * managers, icons and stored prefs. Static manager fields cached by the activity and by
 * root.PowerModeManager are cleared first, so no test reuses services from an earlier test's
 * application. AsyncTask work runs inline, and the main looper is idled so that broadcasts and
 * posted work land before the asserts.
 */
package com.dradaria.powermanage.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.appmanage.WhiteAppDbHelper;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainInfoTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * A fresh empty folder per test. Its path is handed to the app through the
     * "powermanage.sysfs.root" system property.
     */
    @Rule
    public TemporaryFolder sysfs = new TemporaryFolder();

    @Before
    public void aDeviceWithABatteryAt57() {
        System.setProperty("powermanage.sysfs.root", sysfs.getRoot().getAbsolutePath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PowerModeManager.setCurrentModeId("1");
        // The same four static names are cleared on both classes. Robolectric builds a new
        // Application for each test, but static fields keep their values across tests in one JVM.
        for (String name : new String[] {"wifiManager", "mAudioManager", "connectivityManager", "bluetoothAdapter"}) {
            ReflectionHelpers.setStaticField(PowerMainInfoActivity.class, name, null);
            ReflectionHelpers.setStaticField(com.dradaria.powermanage.root.PowerModeManager.class, name, null);
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 40);
        Settings.System.putLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        // The broadcast is sticky, so the activity sees level 57 when it registers for battery
        // changes, even though it starts after the broadcast.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    @After
    public void closeDao() {
        PowerModeDao.getInstance(context).close();
    }

    private PowerMainInfoActivity open() {
        PowerMainInfoActivity activity = Robolectric.buildActivity(PowerMainInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the resource id a drawable was created from, so icons can be compared with
     * R.drawable constants.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theScreenShowsTheBatteryLevelItIsSent() {
        ActivityController<PowerMainInfoActivity> screen = Robolectric.buildActivity(PowerMainInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PowerMainInfoActivity activity = screen.get();
        // Level 57 is expected to show as two digit images, number5 then number7.
        assertEquals(R.drawable.number5, icon((ImageView) activity.findViewById(R.id.batLevel_1)));
        assertEquals(R.drawable.number7, icon((ImageView) activity.findViewById(R.id.batLevel_2)));
        assertEquals(57, activity.batteryProgress.getPercent());
        assertEquals("18h 14min", activity.remainTimeText.getText().toString());
        // Opening the screen is expected to store the level it read in SharedPrefUtil under
        // "power_level_value".
        assertEquals(57, SharedPrefUtil.getInt(context, "power_level_value", 0));
        // Mode "1" is expected to exist exactly once after the screen starts.
        assertEquals(1, PowerModeDao.getInstance(context).findAll().stream().filter(m -> "1".equals(((com.dradaria.powermanage.db.PowerMode) m).getId())).count());

        // A plain broadcast reaches the receiver the activity registered. The idle delivers it
        // before the asserts.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        // At level 100 the first image is expected to be number10 and the second number0. While
        // charging, the label above the remaining time changes to the charge string.
        assertEquals(R.drawable.number10, icon((ImageView) activity.findViewById(R.id.batLevel_1)));
        assertEquals(R.drawable.number0, icon((ImageView) activity.findViewById(R.id.batLevel_2)));
        assertEquals(context.getString(R.string.power_charge), activity.remainTimeLabel.getText().toString());

        // leaving the screen lets go of its observers
        assertEquals(1, shadowOf(resolver).getContentObservers(Settings.Global.getUriFor("mobile_data")).size());
        // Destroying through the controller runs the activity's full teardown, which is where the
        // observers are expected to be unregistered.
        screen.destroy();
        assertEquals(0, shadowOf(resolver).getContentObservers(Settings.Global.getUriFor("mobile_data")).size());
    }

    @Test
    public void choosingAModeInTheSpinnerAppliesIt() {
        PowerMainInfoActivity activity = open();
        // The flag is cleared so that the programmatic setSelection below is handled like a user's
        // choice.
        activity.ignoreSelection = false;
        // Position 1 is expected to be mode "2". Choosing it stores the id and applies automatic
        // brightness and a 30000 ms timeout.
        activity.modeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", SharedPrefUtil.getString(context, "selected_powermode", null));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(30000, Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void eachQuickToggleChangesItsSettingAndIcon() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The starting states are known: wifi off, normal ringer, sync off and location on. This
        // lets each click's expected direction be asserted.
        wifi.setWifiEnabled(false);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ContentResolver.setMasterSyncAutomatically(false);
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        location.setLocationEnabledForUser(true, android.os.Process.myUserHandle());
        PowerMainInfoActivity activity = open();

        activity.wifiIcon.performClick();
        assertTrue(wifi.isWifiEnabled());
        // The click only changes wifi. The icon is expected to follow the state-change broadcast,
        // so that broadcast is sent and delivered before the icon check.
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.maininfo_wifi_open, icon(activity.wifiIcon));

        // The ringer is expected to cycle from normal to vibrate to silent, one step per click.
        activity.ringerIcon.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.maininfo_vibra_open, icon(activity.ringerIcon));
        activity.ringerIcon.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // The default adapter's starting state is not set here, so only the flip is checked.
        boolean bluetoothWasOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        activity.bluetoothIcon.performClick();
        assertEquals(!bluetoothWasOn, BluetoothAdapter.getDefaultAdapter().isEnabled());

        activity.syncIcon.performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(R.drawable.maininfo_syn_open, icon(activity.syncIcon));

        // Location was on, so the first click turns GPS off and the second turns it back on. Each
        // click needs an idle before its icon shows the new state.
        activity.gpsIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(location.isProviderEnabled(LocationManager.GPS_PROVIDER));
        assertEquals(R.drawable.maininfo_gps_close, icon(activity.gpsIcon));
        activity.gpsIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(location.isProviderEnabled(LocationManager.GPS_PROVIDER));
        assertEquals(R.drawable.maininfo_gps_open, icon(activity.gpsIcon));

        activity.mobileDataIcon.performClick();
        assertTrue(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());

        // Airplane mode is expected to be written to Settings.Global as 1.
        activity.airModeIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0));

        ((ImageView) ReflectionHelpers.getField(activity, "brightnessIcon")).performClick();
        // Starting from manual brightness 40, the first tap is expected to give 76 and the second
        // 191, after which the icon shows the on image.
        assertEquals(76, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        ((ImageView) ReflectionHelpers.getField(activity, "brightnessIcon")).performClick();
        assertEquals(191, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.maininfo_brightness_on, icon(((ImageView) ReflectionHelpers.getField(activity, "brightnessIcon"))));
    }

    /**
     * Installs one package per name and reports a running process for each. The process name
     * equals the package name, so the screen can match processes to packages.
     */
    private void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(context.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            process.processName = name;
            processes.add(process);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    @Test
    public void clearStopsBackgroundAppsButSparesTheWhiteList() {
        running("com.example.game", "com.example.keyboard");
        // The keyboard is white-listed by writing a row straight into the WhiteAppList table,
        // using its pkgname and name columns.
        WhiteAppDbHelper db = new WhiteAppDbHelper(context, "code.db", null, 1);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("pkgname", "com.example.keyboard");
        row.put("name", "Keyboard");
        db.getWritableDatabase().insert("WhiteAppList", "id", row);
        PowerMainInfoActivity activity = open();
        // The clear button is expected to force-stop each running package not on the white list,
        // with no idle needed.
        activity.clearButton.performClick();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.game"));
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.keyboard"));
    }

    @Test
    public void optimiseButtonsAndOneTapOptimiseSetTimeoutAndAutomaticBrightness() {
        PowerMainInfoActivity activity = open();
        // Each separate button is expected to apply only its own setting: the timeout button sets
        // 30000 ms, and the brightness button sets automatic mode.
        activity.optimizeButton.performClick();
        assertEquals(30000, Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        activity.optimizeBrightnessButton.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // Both settings are reset to manual brightness and a 600000 ms timeout, so the one-tap
        // button can be seen to change them again.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        activity.findViewById(R.id.batt_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(57, activity.batteryProgress.getPercent());
        // The one-tap button is expected to join its two confirmation strings with a newline in
        // one toast. The battery ring keeps showing 57.
        TextView toast = (TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.textView_toast);
        assertEquals(context.getString(R.string.timeout_setted) + "\n" + context.getString(R.string.brightness_setted_auto), toast.getText().toString());
    }
}
