/*
 * Creates and versions the powermanage.db database with a single power_mode table, whose column
 * order PowerModeDao reads by position. On first creation it seeds four modes: one copied from the
 * device's current settings through PowerModeManager, then three fixed presets, which SQLite
 * numbers 1 to 4 in insert order. An upgrade drops the table and reruns onCreate, so every stored
 * or edited mode is replaced by the four seeds.
 */
package com.dradaria.powermanage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.PowerModeManager;

public class PowerModeDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which discards all stored modes.
	 */
	private static final int VERSION = 1;
	private static final String DATABASE_NAME = "powermanage.db";
	/**
	 * Needed in onCreate to resolve the seeded titles and summaries.
	 */
	private Context mContext;

	public PowerModeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		mContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		// Column positions here, _id at 0 through breathlightlowpoweralert at 14, are the indexes
		// PowerModeDao reads; reordering them breaks every read there.
		sql = "create table if not exists power_mode(_id integer primary key,title text,summary text,brightness Integer,overtimeextinguish text,wifi Integer,network Integer,ringtone Integer,vibrate Integer,bluetooth Integer,synchronization Integer,touchfeedback Integer,screenautorotate Integer,breathlightalert Integer,breathlightlowpoweralert Integer)";
		db.execSQL(sql);
		Log.e("------------", "DataBaseHelper_onCreate()");

		// get current setting info
		ContentValues values = new ContentValues();

		// origin_mode
		values.clear();
		// The first row, id 1, snapshots the settings in force when the database is first created.
		values.put("title", mContext.getString(R.string.origin_mode));
		values.put("summary", mContext.getString(R.string.origin_mode_status));
		values.put("brightness", PowerModeManager.getBrightness());
		values.put("overtimeextinguish",
				PowerModeManager.getScreenOffTimeoutText());
		values.put("wifi", PowerModeManager.getWifiState());
		values.put("network", PowerModeManager.getCachedMobileDataState());
		values.put("ringtone", PowerModeManager.getRingerMode());
		values.put("vibrate", PowerModeManager.getVibrateWhenRinging());
		values.put("bluetooth", PowerModeManager.getCachedBluetoothState());
		values.put("synchronization", PowerModeManager.getMasterSyncState());
		values.put("touchfeedback", PowerModeManager.getHapticFeedback());
		values.put("screenautorotate", PowerModeManager.getAutoRotation());
		values.put("breathlightalert", PowerModeManager.getLedEventMiss());
		values.put("breathlightlowpoweralert", PowerModeManager.getLedBatteryLow());
		db.insert("power_mode", "_id", values);

		// optimum_save_power
		values.clear();
		values.put("title", mContext.getString(R.string.optimum_save_power));
		values.put("summary", mContext.getString(R.string.optimum_mode_status));
		values.put("brightness", -1);
		// An int goes into a text column, and SQLite's text affinity stores it as "30000", which
		// PowerModeDao later parses back with Long.parseLong.
		values.put("overtimeextinguish",
				30 * 1000);
		values.put("wifi",
				1);
		values.put("network",
				0);
		values.put("ringtone",
				2);
		values.put("vibrate",
				1);
		values.put("bluetooth",
				10);
		values.put("synchronization",
				0);
		values.put("touchfeedback",
				0);
		values.put("screenautorotate",
				0);
		values.put("breathlightalert",
				1);
		values.put("breathlightlowpoweralert",
				0);
		db.insert("power_mode", "_id", values);

		// limitation_power_mode
		values.clear();
		// Presets use the same encodings as PowerMode: wifi 1 and bluetooth 10 read as close, and
		// ringtone 2 reads as open.
		values.put("title", mContext.getString(R.string.limitation_power_mode));
		values.put("summary", mContext.getString(R.string.limitation_mode_status));
		values.put("brightness", 43);
		values.put("overtimeextinguish",
				15 * 1000);
		values.put("wifi",
				1);
		values.put("network",
				0);
		// ON
		values.put("ringtone",
				2);
		// OFF
		values.put("vibrate",
				0);
		values.put("bluetooth",
				10);
		values.put("synchronization",
				0);
		values.put("touchfeedback",
				0);
		values.put("screenautorotate",
				0);
		values.put("breathlightalert",
				1);
		values.put("breathlightlowpoweralert",
				0);
		db.insert("power_mode", "_id", values);

		// alarm_clock_mode
		values.clear();
		// This is the fourth row, id 4 on a fresh table; PowerModeDao gives id "4" an extra
		// communication module entry.
		values.put("title", mContext.getString(R.string.alarm_clock_mode));
		values.put("summary", mContext.getString(R.string.alarmclock_mode_status));
		values.put("brightness", 20);
		values.put("overtimeextinguish",
				15 * 1000);
		values.put("wifi",
				1);
		values.put("network",
				0);
		values.put("ringtone",
				2);
		// OFF
		values.put("vibrate",
				0);
		values.put("bluetooth",
				10);
		values.put("synchronization",
				0);
		values.put("touchfeedback",
				0);
		values.put("screenautorotate",
				0);
		// off
		values.put("breathlightalert",
				0);
		values.put("breathlightlowpoweralert",
				0);
		db.insert("power_mode", "_id", values);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int i, int j) {
		// Ignores both version numbers and rebuilds the table from scratch.
		db.execSQL(" DROP TABLE IF EXISTS power_mode");
		onCreate(db);
	}

}
