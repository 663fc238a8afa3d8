/*
 * Holds the mode logic in static state: the current and last mode ids, the AlarmManager and two
 * timer PendingIntents. switchMode applies a stored mode's settings to the device, saves it as the
 * selection, broadcasts the change, updates the home-screen widget and toasts what changed.
 * scheduleModeTimers decides whether now lies in the saved start-to-end window. It switches to the
 * after-mode or the pre-mode to match, then arms two daily repeating alarms for the window's start
 * and end. cancelTimerAlarms disarms those alarms.
 */
package com.dradaria.powermanage.powermode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.maininfo.MyWidget;
import com.dradaria.powermanage.maininfo.UpdateService;
import com.dradaria.powermanage.root.BillingDates;
import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.PowerModeHandler;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.root.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * @PowerManage PowerModeManager,handle powerMode.
 */

public class PowerModeManager {
	/**
	 * In memory only, so each process starts both at "1"; getCurrentModeId maps null to "0", and
	 * getLastModeId maps null or "0" to "1".
	 */
	private static String currentModeId = "1";
	private static String lastModeId = "1";
	/**
	 * Created lazily by cancelTimerAlarms or scheduleModeTimers and reused afterwards.
	 */
	private static AlarmManager alarmManager = null;
	private static PendingIntent startAlarmIntent = null;
	private static PendingIntent endAlarmIntent = null;

	/**
	 * The airplane state, the mobile-data state and the old title are read before the switch so
	 * the toast can report only what changed.
	 */
	public static void switchMode(Context context, String modeId) {
		/* state before exchange modeId */
		boolean oldAirplaneModeState = PowerModeHandler.isAirplaneModeOn(context);
		int oldMobileDataState = PowerModeHandler.getMobileDataState(context);
		String oldTitle = getModeTitle(context,getCurrentModeId());

		setCurrentModeId(modeId);
		
		applyModeSettings(modeId, context);
		saveSelectedMode(context, modeId);

		/* Broadcast the mode change */
		Intent intent = new Intent("com.android.powermode.changemode");
		context.sendBroadcast(intent);

		/* Update widget */
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.my_widget_layout);
		// Only the mode title and, when formatRemaining returns non-null, the remaining text are
		// pushed, through a partial update of every MyWidget instance.
		String currentpowermode = getModeTitle(context,modeId);
		remoteView.setTextViewText(R.id.widget_txt_mode, currentpowermode);
		String remain = UpdateService.formatRemaining(UpdateService.getLevel(), UpdateService.getScale());
		if (remain != null) {
			remoteView.setTextViewText(R.id.widget_txt_avaliable, remain);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, MyWidget.class);
		manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteView);
		
		/* state after exchange modeId */
		boolean currentAirplaneModeState = PowerModeHandler.isAirplaneModeOn(context);
		// No toast appears when the old and new titles match. If airplane mode changed, the toast
		// reports the radio module off or on, with a data line added when mobile data reads 1. If
		// only mobile data changed, it reports data on or off. Otherwise it names only the new
		// mode.
		int currentMobileDataState = PowerModeHandler.getMobileDataState(context);
		
		/* show message */
		if(!oldTitle.equals(currentpowermode)){
			if(oldAirplaneModeState != currentAirplaneModeState){
				if(currentAirplaneModeState){
					String state = context.getResources().getString(R.string.capital_off);
					ToastUtil.showToast(context, context.getResources().getString(R.string.current_mode_changed,currentpowermode) 
							+ context.getResources().getString(R.string.nextline)+context.getResources().getString(R.string.communication_module,state));
				}
				else{
					if(currentMobileDataState != 1){
						String state = context.getResources().getString(R.string.capital_on);
						ToastUtil.showToast(context, context.getResources().getString(R.string.current_mode_changed,currentpowermode) 
								+ context.getResources().getString(R.string.nextline)+context.getResources().getString(R.string.communication_module,state));
					}else{
						String state = context.getResources().getString(R.string.capital_on);
						ToastUtil.showToast(context, context.getResources().getString(R.string.current_mode_changed,currentpowermode) 
								+ context.getResources().getString(R.string.nextline)+context.getResources().getString(R.string.communication_module,state)
								+ context.getResources().getString(R.string.nextline)+context.getResources().getString(R.string.data_net_on,state));
					}
				}
			}
			else if(currentMobileDataState != oldMobileDataState){
				if(currentMobileDataState == 1){
					String state = context.getResources().getString(R.string.capital_on);
					ToastUtil.showToast(context, context.getResources().getString(R.string.current_mode_changed,currentpowermode) 
							+ context.getResources().getString(R.string.nextline)+context.getResources().getString(R.string.data_net_on,state));
				}else{
					String state = context.getResources().getString(R.string.capital_off);
					ToastUtil.showToast(context, context.getResources().getString(R.string.current_mode_changed,currentpowermode) 
							+ context.getResources().getString(R.string.nextline)+context.getResources().getString(R.string.data_net_on,state));
				}
			}
			else{
				ToastUtil.showToast(context, context.getResources().getString(R.string.current_mode_changed,currentpowermode));
			}
		}
	}
	
	/**
	 * Needs a stored row for modeId; each field of that row is written to its matching device
	 * setting in turn.
	 */
	private static void applyModeSettings(String modeId, Context context){
		PowerModeDao powerModeDao = PowerModeDao.from(context.getApplicationContext());
		PowerMode powerMode = powerModeDao.findById(modeId);
		PowerModeHandler.setBrightness(context.getContentResolver(), powerMode.getBrightness());
		PowerModeHandler.setScreenOffTimeout(context.getContentResolver(), powerMode.getOvertimeExtinguish());
		PowerModeHandler.setWifiState(context, powerMode.getWifiState());
		PowerModeHandler.setMobileDataState(context, powerMode.getNetworkState());
		PowerModeHandler.setRingerMode(context, powerMode.getRingtoneState());
		PowerModeHandler.setVibrateWhenRinging(context.getContentResolver(),
				powerMode.getVibrateState());
		PowerModeHandler.setBluetoothState(powerMode.getBluetoothState());
		PowerModeHandler.setMasterSync(powerMode.getSynchronization());
		PowerModeHandler.setHapticFeedback(context.getContentResolver(),
				powerMode.getTouchFeedback());
		PowerModeHandler.setAutoRotation(context.getContentResolver(),
				powerMode.getScreenAutoRotate());
		PowerModeHandler.setLedEventMiss(context.getContentResolver(),
				powerMode.getBreathLightAlert());
		PowerModeHandler.setLedBatteryLow(context.getContentResolver(),
				powerMode.getBreathLightLowPowerAlert());
		
		// Modes 3 and 4 turn airplane mode on if it is off; every other mode turns it off if it is
		// on.
		if (modeId.equals("3") || modeId.equals("4")) {
			if (!PowerModeHandler.isAirplaneModeOn(context))
				PowerModeHandler.setAirplaneMode(context, 1);
		}else if(true == PowerModeHandler.isAirplaneModeOn(context)){
			PowerModeHandler.setAirplaneMode(context, 0);
		}
	}
	
	/**
	 * True when d1 is strictly earlier than d2; equal times give false.
	 */
	private static boolean isBefore(Date d1, Date d2) {
		return d2.after(d1);
	}

	/**
	 * Open window between from and to. When from is not before to, the window wraps midnight: with
	 * 22:00 to 07:00, 23:00 and 03:00 are inside and 12:00 is outside. A time equal to either edge
	 * is outside.
	 */
	static boolean isInTimeRange(Date from, Date to, Date now) {
		if (isBefore(from, to)) {
			return isBefore(from, now) && isBefore(now, to);
		} else {
			return isBefore(from, now) || isBefore(now, to);
		}
	}

	/**
	 * Today's date with the hour and minute of time and zeroed seconds and milliseconds, so a
	 * saved 22:30 becomes 22:30:00.000 today.
	 */
	private static Date atToday(Calendar time) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTime();
	}

	public static String getCurrentModeId() {
		return currentModeId == null ? "0" : currentModeId;
	}

	public static String getLastModeId() {
		return lastModeId == null || lastModeId.equals("0") ? "1" : lastModeId;
	}

	/**
	 * Stores the mode under "auto_changemode_premode", the key scheduleModeTimers reads outside
	 * the window, then switches to it.
	 */
	public static void setAutoChangeMode(Context context, String modeid) {
		SharedPrefUtil.putString(context, "auto_changemode_premode", modeid);
		switchMode(context, modeid);
	}

	/**
	 * Needs a stored row for modeid even for ids 1 to 4, whose title is then replaced by a string
	 * resource.
	 */
	public static String getModeTitle(Context context, String modeid) {
		PowerModeDao powerModeDao = PowerModeDao.from(context.getApplicationContext());
		PowerMode powerMode = powerModeDao.findById(modeid);
		String currentpowermode = powerMode.getTitle();
		if (modeid.equals("1")) {
			currentpowermode = context.getResources().getString(R.string.origin_mode);
		} else if (modeid.equals("2")) {
			currentpowermode = context.getResources().getString(R.string.optimum_save_power);
		} else if (modeid.equals("3")) {
			currentpowermode = context.getResources().getString(R.string.limitation_power_mode);
		} else if (modeid.equals("4")) {
			currentpowermode = context.getResources().getString(R.string.alarm_clock_mode);
		}
		return currentpowermode;
	}

	/**
	 * Persists the selection and mirrors it in Config.mode; the in-memory current id is left to
	 * setCurrentModeId.
	 */
	public static void saveSelectedMode(Context context, String mode) {
		SharedPrefUtil.putString(context, "selected_powermode", mode);
		Config.mode = mode;
	}

	public static void setCurrentModeId(String modeId) {
		PowerModeManager.currentModeId = modeId;
	}

	public static void setLastModeId(String lastModeId) {
		PowerModeManager.lastModeId = lastModeId;
	}

	/**
	 * Returns "1" when nothing was saved.
	 */
	public static String getSelectedMode(Context context) {
		return SharedPrefUtil.getString(context, "selected_powermode", "1");
	}

	public static int getModeCount(Context context) {

		PowerModeDao powerModeDao = PowerModeDao.from(context.getApplicationContext());
		return powerModeDao.count();
	}

	/**
	 * Cancels both timer alarms. The PendingIntents use request codes 0 and 1 with the same action
	 * as those scheduleModeTimers creates, and intent extras take no part in PendingIntent
	 * matching.
	 */
	public static void cancelTimerAlarms(final Context context) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		}
		// A new process reaches the alarms an earlier one armed through equal intents.
		Intent intent = new Intent("com.dradaria.powermanage.timerchangemode");
		if (startAlarmIntent == null) {
			startAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		}
		if (endAlarmIntent == null) {
			endAlarmIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
		}
		alarmManager.cancel(startAlarmIntent);
		alarmManager.cancel(endAlarmIntent);
	}
	
	public static void scheduleModeTimers(Context context) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		}
		// Times are read from preferences only while either cached value is null; a missing
		// preference is parsed from "0".
		if (Config.nightStart == null || Config.morningStart == null) {
			Config.nightStart = BillingDates.parseCalendar(SharedPrefUtil.getString(context, "timing_changemode_starttime_value", "0"));
			Config.morningStart = BillingDates.parseCalendar(SharedPrefUtil.getString(context, "timing_changemode_endtime_value", "0"));
		}
		// The saved times carry the day they were saved: only their time of day counts.
		Date from = atToday(Config.nightStart);
		Date to = atToday(Config.morningStart);
		Date now = Calendar.getInstance().getTime();
		long fireTimeStart = 0;
		long fireTimeEnd = 0;   
		// The after-mode defaults to "2" and the pre-mode to "1".
		String aftermode = SharedPrefUtil.getString(context,"timeing_changemode_aftermode", "2");
		String premode = SharedPrefUtil.getString(context, "auto_changemode_premode", "1");

		// Inside the window, the start moves to tomorrow unless a wrapping window has not reached
		// its start today. With 09:00 to 17:00 at 12:00, start is tomorrow 09:00 and end today
		// 17:00. With 22:00 to 07:00 at 23:00, both are tomorrow; at 03:00, both are today.
		if (isInTimeRange(from, to, now)) {
			if (isBefore(from, to)) {
				// 86400000 ms is one day.
				fireTimeStart = from.getTime() + 86400000;
				fireTimeEnd = to.getTime();
			} else {
				if (isBefore(from, now)) {
					fireTimeStart = from.getTime() + 86400000;
					fireTimeEnd = to.getTime() + 86400000;
				} else if (isBefore(now, to)) {
					fireTimeStart = from.getTime();
					fireTimeEnd = to.getTime();
				} else {
				}
			}
			// Unless low-power switching is enabled, the after-mode is applied now.
			if (!SharedPrefUtil.getBoolean(context, "lowpower_changemode_enable",false)) {
				switchMode(context, aftermode);
			}
		} else {
		    // Outside the window with 09:00 to 17:00, both alarms fire today before 09:00 and
		    // tomorrow after 17:00. With 22:00 to 07:00 at 12:00, start fires today at 22:00 and
		    // end tomorrow at 07:00.
		    if (isBefore(from, to)) {
				if (isBefore(now, from)) {
					fireTimeStart = from.getTime();
					fireTimeEnd = to.getTime();
				} else if (isBefore(to, now)) {
					fireTimeStart = from.getTime() + 86400000;
					fireTimeEnd = to.getTime() + 86400000;
				} else {
				}
			} else {
				fireTimeStart = from.getTime();
				fireTimeEnd = to.getTime() + 86400000;
			}
			
			// Unless low-power switching is enabled, the pre-mode is applied now.
			if (!SharedPrefUtil.getBoolean(context, "lowpower_changemode_enable",false)) {
				switchMode(context, premode);
			}

		}
		
		// According to whether the time interval to set the alarm clock.
		Intent intent = new Intent("com.dradaria.powermanage.timerchangemode");
		// The PendingIntents are made once per process, with extra "startorend" set to "start" for
		// code 0 and "end" for code 1; FLAG_CANCEL_CURRENT replaces a matching one left by an
		// earlier process.
		if(startAlarmIntent  == null){
			intent.putExtra("startorend", "start");
			startAlarmIntent =  PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		if(endAlarmIntent == null){
			intent.putExtra("startorend", "end");
			endAlarmIntent =  PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		// Old alarms are cancelled, then both are re-armed to repeat daily from the computed
		// times, waking the device.
		alarmManager.cancel(startAlarmIntent);
		alarmManager.cancel(endAlarmIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fireTimeStart, AlarmManager.INTERVAL_DAY,
				startAlarmIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fireTimeEnd, AlarmManager.INTERVAL_DAY,
				endAlarmIntent);

	}

}
