/*
 * Runs as a started service that keeps the home-screen widget's remaining-time text in step with
 * the battery. onStart registers a BatteryReceiver, which stores level and scale in this class's
 * statics and calls formatRemaining and updateWidget when the level moves. formatRemaining
 * estimates hours and minutes from the battery percent and a per-mode hour figure. The statics
 * appContext, level and scale are shared with the receiver and with callers of getLevel and
 * getScale.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.powermode.PowerModeManager;

public class UpdateService
		extends Service
{
	static Context appContext;

	static int level;

	static int scale;

	private BatteryReceiver batteryReceiver;

	int lastLevel;

	String TAG = "power update service";

	/**
	 * Hour figure for a full battery by current power mode id: 32 for id 1 or any unlisted id, and
	 * 33 to 50 for ids 2 through 8, with id 4 the highest.
	 */
	private static int getModeHours()
	{
		int i = 32;
		switch (Integer.valueOf(PowerModeManager.getCurrentModeId()).intValue())
		{
		default:
			break;
		case 2:
			i = 38;
			break;
		case 3:
			i = 44;
			break;
		case 4:
			i = 50;
			break;
		case 5:
			i = 36;
			break;
		case 6:
			i = 35;
			break;
		case 7:
			i = 34;
			break;
		case 8:
			i = 33;
		}
		return i;
	}

	public static String formatRemaining(int batteryLevel, int batteryScale)
	{
		String remaining = null;
		// A zero level or zero scale yields null, which also keeps the division below from
		// dividing by zero.
		if ((batteryLevel != 0) && (batteryScale != 0))
		{
			int modeHours = getModeHours();
			// Worked example: mode 2 (38) with level 45 of 100 gives percent 45 and a product of
			// 1710, so 17 hours; then 1710 % 100 = 10, times 60 / 100, gives 6 minutes. The
			// percent is truncated first, so level 1 of 3 counts as 33.
			int hours = modeHours * (100 * batteryLevel / batteryScale) / 100;
			int minutes = modeHours * (100 * batteryLevel / batteryScale) % 100 * 60 / 100;
			remaining = String.valueOf(hours)
					+ appContext.getResources().getString(R.string.maininfo_hour)
					+ String.valueOf(minutes)
					+ appContext.getResources().getString(R.string.maininfo_minute);
		}
		return remaining;

	}

	public static int getLevel()
	{
		return level;
	}

	public static int getScale()
	{
		return scale;
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onCreate()
	{
		super.onCreate();
		Log.d(this.TAG, "on create");
	}

	public void onDestroy()
	{
		unregisterReceiver(this.batteryReceiver);
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Log.d(this.TAG, "service start");
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		// formatRemaining and updateWidget both read this static, and the sticky battery broadcast
		// reaches them during registerReceiver.
		appContext = this;
		// A repeated start replaces the receiver of the one before.
		if (this.batteryReceiver != null) {
			unregisterReceiver(this.batteryReceiver);
		}
		this.batteryReceiver = new BatteryReceiver(this);
		registerReceiver(this.batteryReceiver, filter);
	}

	final void updateWidget(Context context, String str)
	{
		RemoteViews views;
		views = new RemoteViews(context.getPackageName(),R.layout.my_widget_layout);
		// A null text leaves the text view untouched, but the partial update is still sent.
		if (str != null)
			views.setTextViewText(R.id.widget_txt_avaliable, str);
		ComponentName componentName = new ComponentName(appContext, MyWidget.class);
		// Updates the remaining-time text of every placed MyWidget, keeping its other views.
		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), views);
	}
}
