/*
 * Exercises the settings screen, the background services, the widget and the side screens of the
 * main-info area under Robolectric. Each test starts from mode "1", no timing window and a sticky
 * battery broadcast at 57% and 31.2 °C. A subscriber id and a registered DeviceNetworkStats are
 * also set up. Settings switches are driven by calling each preference's change listener directly.
 * Services are built with Robolectric controllers and fed battery broadcasts, and results are read
 * back from SharedPrefUtil, system properties, the shadow notification, alarm and widget managers,
 * and the activities started. The shared PowerModeDao is closed after each test.
 */
package com.dradaria.powermanage.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemProperties;
import android.preference.Preference;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.standin.DeviceNetworkStats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndServicesTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void batteryAt57() {
        PowerModeManager.setCurrentModeId("1");
        // Config's static night and morning times outlive a test, so they are cleared to start
        // with no timing window.
        Config.nightStart = null;
        Config.morningStart = null;
        battery(57, true);
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        // Registered per test and kept in the field, so a test can add uid traffic before a
        // service reads it.
        stats = DeviceNetworkStats.register();
    }

    private DeviceNetworkStats stats;

    @After
    public void closeDao() {
        PowerModeDao.getInstance(context).close();
    }

    /**
     * Temperature is sent in tenths of a degree, so 312 is expected to show as 31.2°C. A sticky
     * broadcast also answers later lookups for the current battery state, while a plain one only
     * reaches receivers already registered. The idle delivers it in either case.
     */
    private void battery(int level, boolean sticky) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        if (sticky) {
            context.sendStickyBroadcast(intent);
        } else {
            context.sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the preference's listener directly, bypassing the click, with the value it would
     * change to.
     */
    private static void change(MainInfoSettingActivity activity, String key, Object value) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void eachSettingsSwitchStoresItsPrefAndStartsOrStopsItsService() {
        MainInfoSettingActivity activity = Robolectric.buildActivity(MainInfoSettingActivity.class).setup().get();
        change(activity, "floatingdisplay", true);
        assertTrue(SharedPrefUtil.getBoolean(context, "floating_value", false));
        assertEquals("com.dradaria.powermanage.maininfo.FloatingService", shadowOf(activity).getNextStartedService().getAction());
        change(activity, "statusbardisplay", false);
        assertFalse(SharedPrefUtil.getBoolean(context, "notify_status_value", true));
        assertEquals("com.dradaria.powermanage.maininfo.StatusBarService", shadowOf(activity).getNextStoppedService().getAction());
        // Turning the boot preference on is expected to store false under "auto_boot_value".
        change(activity, "poweronenablement", true);
        assertFalse(SharedPrefUtil.getBoolean(context, "auto_boot_value", true));
        // Quick dormant is expected to be written as the system property "sys.pmanager.qdormant".
        change(activity, "quickdormant", true);
        assertEquals("1", SystemProperties.get("sys.pmanager.qdormant"));
        // without CPU control the frequency and temperature entries are gone
        assertEquals(null, activity.findPreference("intellegenceadjfreq"));
    }

    @Test
    public void theNotificationShowsTheBatteryLevel() {
        Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1);
        // The notification is posted under id 233. Its RemoteViews are inflated into a FrameLayout
        // so the texts can be read.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(233);
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("57%", ((TextView) view.findViewById(R.id.notify_per)).getText().toString());
        assertEquals("31.2°C", ((TextView) view.findViewById(R.id.notify_per2)).getText().toString());
        assertEquals(R.drawable.status_img_043, notification.icon);

        // each update posts a view of the same size
        battery(58, false);
        // Size after the first update to 58. Updates to 59 and back to 58 are expected to yield
        // the same parcel size, which they would not if each update kept adding actions to the
        // same RemoteViews.
        int size = parcelSize(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(233));
        battery(59, false);
        battery(58, false);
        assertEquals(size, parcelSize(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(233)));
    }

    /**
     * Measures the notification's content view by writing it to a Parcel. The Parcel is recycled
     * after use.
     */
    private static int parcelSize(Notification notification) {
        Parcel parcel = Parcel.obtain();
        notification.contentView.writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    @Test
    public void theFloatingWindowShowsTheDownloadSpeed() {
        ShadowTrafficStats.setTotalRxBytes(1500000);
        FloatingService service = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1).get();
        service.refresh();
        // Between the two refreshes, received bytes grow by 30000. The floating view is expected
        // to show this as "10.0KB/s".
        ShadowTrafficStats.setTotalRxBytes(1530000);
        service.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.0KB/s", service.netTipView.getText().toString());
    }

    @Test
    public void aLowBatterySwitchesToTheLowPowerModeOnceAndAHighOneBack() {
        SharedPrefUtil.putInt(context, "lowpower_changemode_power_value", 20);
        SharedPrefUtil.putString(context, "lowpower_changemode_aftermode", "3");
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        // The low-power switch is still off, so level 15, though under the threshold of 20, is
        // expected to leave mode "1".
        battery(15, true);
        assertEquals("1", PowerModeManager.getCurrentModeId());
        SharedPrefUtil.putBoolean(context, "lowpower_changemode_value", true);
        battery(15, true);
        assertEquals("3", SharedPrefUtil.getString(context, "selected_powermode", null));
        // A marker is stored after the first switch to mode 3. A further drop to 14 is expected to
        // leave it in place, which shows the switch happens once per low spell.
        SharedPrefUtil.putString(context, "selected_powermode", "marker");
        battery(14, true);
        assertEquals("marker", SharedPrefUtil.getString(context, "selected_powermode", null));
        // Rising to 60 is expected to restore mode "1", the mode in use before the low-power
        // switch.
        battery(60, true);
        assertEquals("1", SharedPrefUtil.getString(context, "selected_powermode", null));
        // Destroying the service is expected to unregister its battery receiver before the next
        // test.
        controller.destroy();
    }

    @Test
    public void theTrafficWarningOpensOverTheQuota() {
        // Uid 10001 gets 20000000 and 11000000 bytes, 31000000 in all. The check is expected to
        // treat this as above a quota value of 30 and start TrafficWarningActivity.
        stats.addUid(10001, 20000000, 11000000, 0, 0);
        SharedPrefUtil.putFloat(context, "MsgTrafficQotaValue", 30);
        MainService service = Robolectric.buildService(MainService.class).create().get();
        service.checkTrafficQuota();
        Intent warning = shadowOf(context).getNextStartedActivity();
        assertEquals(TrafficWarningActivity.class.getName(), warning.getComponent().getClassName());
        TrafficWarningActivity activity = Robolectric.buildActivity(TrafficWarningActivity.class, warning).setup().get();
        ((CheckBox) activity.findViewById(R.id.notice_cb)).setChecked(true);
        // With "don't show again" checked, OK is expected to store false under "traffic_notice".
        activity.findViewById(R.id.traffic_warning_dialog_ok).performClick();
        assertFalse(SharedPrefUtil.getBoolean(context, "traffic_notice", true));
    }

    @Test
    public void savingTimesArmsTheAlarmsAndTheStartAlarmAppliesTheMode() {
        ActivityController<MainInfoSettingActivity> settings = Robolectric.buildActivity(MainInfoSettingActivity.class).setup();
        // Turning timing on with no times set is expected to show a dialog. Its negative button
        // opens TimingChangeModeActivity.
        change(settings.get(), "timingchangepowermode", true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimingChangeModeActivity activity = Robolectric.buildActivity(TimingChangeModeActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        // Each time field is clicked before onTimeSet. The asserts expect the click to pick which
        // of the two times the callback sets.
        activity.findViewById(R.id.start_time).performClick();
        activity.onTimeSet(null, 22, 30);
        activity.findViewById(R.id.end_time).performClick();
        activity.onTimeSet(null, 7, 0);
        assertEquals(22, Config.nightStart.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(7, Config.morningStart.get(java.util.Calendar.HOUR_OF_DAY));
        // Saving is expected to store the start time with seconds and to schedule two alarms, one
        // for the start and one for the end.
        activity.findViewById(R.id.button_save).performClick();
        assertTrue(SharedPrefUtil.getString(context, "timing_changemode_starttime_value", "").endsWith("22:30:00"));
        assertEquals(2, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // After pause and resume, the settings screen is expected to show the timing switch as on.
        settings.pause().resume();
        assertTrue(settings.get().timingSwitch.isChecked());
        // a new process shows the saved times
        Config.nightStart = null;
        Config.morningStart = null;
        // With Config's times cleared, the new activity is expected to reload them from prefs and
        // show them in the locale's time format.
        activity = Robolectric.buildActivity(TimingChangeModeActivity.class).setup().get();
        java.text.DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
        assertEquals(format.format(Config.nightStart.getTime()), ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        assertEquals(7, Config.morningStart.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(format.format(Config.morningStart.getTime()), ((TextView) activity.findViewById(R.id.end_time)).getText().toString());

        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        SharedPrefUtil.putString(context, "timeing_changemode_aftermode", "4");
        // A timer broadcast with "startorend" set to "start" is expected to make the running
        // MainService apply the mode stored under "timeing_changemode_aftermode".
        context.sendBroadcast(new Intent("com.dradaria.powermanage.timerchangemode").putExtra("startorend", "start"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", SharedPrefUtil.getString(context, "selected_powermode", null));
        controller.destroy();

        // turned off in a new process, the alarms armed before go
        ReflectionHelpers.setStaticField(PowerModeManager.class, "startAlarmIntent", null);
        ReflectionHelpers.setStaticField(PowerModeManager.class, "endAlarmIntent", null);
        // The static alarm intents are now null. Turning timing off must therefore still cancel
        // the two alarms that were armed, leaving none scheduled.
        change(settings.get(), "timingchangepowermode", false);
        assertEquals(0, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void cancellingThePleaseSetTimesDialogTurnsTimingOff() {
        MainInfoSettingActivity settings = Robolectric.buildActivity(MainInfoSettingActivity.class).setup().get();
        change(settings, "timingchangepowermode", true);
        // Cancelling the dialog, instead of choosing a button, is expected to turn the switch off
        // and store false.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.timingSwitch.isChecked());
        assertFalse(SharedPrefUtil.getBoolean(context, "timing_changemode_value", true));
    }

    @Test
    public void theWidgetShowsTheModeTitle() {
        PowerModeManager.setCurrentModeId("2");
        // The widget is expected to show the title of current mode "2" and to start UpdateService.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(MyWidget.class, R.layout.my_widget_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        assertEquals(context.getString(R.string.optimum_save_power), ((TextView) widget.findViewById(R.id.widget_txt_mode)).getText().toString());
        assertEquals("com.dradaria.powermanage.maininfo.UpdateService", shadowOf(context).getNextStartedService().getAction());

        // started again while it runs, then stopped: no battery receiver of it is left
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        // Any BatteryReceiver still registered after destroy would show up among the application's
        // receivers.
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof BatteryReceiver);
        }
    }

    @Test
    public void theLowPowerScreenSavesItsThresholdAndMode() {
        LPChangeModeActivity activity = Robolectric.buildActivity(LPChangeModeActivity.class).setup().get();
        android.widget.SeekBar bar = (android.widget.SeekBar) activity.findViewById(R.id.power_set_seekbar);
        bar.setProgress(35);
        // setProgress does not fire touch callbacks, so the stop-tracking handler is called by
        // hand to take in 35.
        activity.onStopTrackingTouch(bar);
        ((android.widget.Spinner) activity.findViewById(R.id.set_mode_spinner)).setSelection(1);
        // Spinner position 1 is expected to be mode "2". The idle lets the selection reach the
        // activity before saving.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.lowpower_button_save).performClick();
        assertEquals(35, SharedPrefUtil.getInt(context, "lowpower_changemode_power_value", 0));
        assertEquals("2", SharedPrefUtil.getString(context, "lowpower_changemode_aftermode", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutLinksItsContactsAndReturns() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The contact row is expected to start a mailto Intent, and the return button to finish
        // the screen.
        about.findViewById(R.id.summer_text_list2).performClick();
        assertEquals("mailto:support@vendor.example", shadowOf(about).getNextStartedActivity().getData().toString());
        about.findViewById(R.id.button_return).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void exitRestoresTheCapturedStateAndClosesTheScreens() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 90);
        // mobile data on under airplane mode
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        // These settings are captured by captureCurrentState as the state to restore later: manual
        // brightness 90, airplane mode on and mobile data enabled.
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        com.dradaria.powermanage.root.PowerModeManager.captureCurrentState(context);
        MainInfoSettingActivity activity = Robolectric.buildActivity(MainInfoSettingActivity.class).setup().get();
        // Brightness is changed after the capture, so the restore on exit is visible as a return
        // to 90.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 20);
        // Exiting is expected to restore the captured brightness and data state and to finish the
        // open activity.
        PowerManageApp.getInstance().exitApp(activity);
        assertEquals(90, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertTrue(telephony.isDataEnabled());
        assertTrue(activity.isFinishing());
    }
}
