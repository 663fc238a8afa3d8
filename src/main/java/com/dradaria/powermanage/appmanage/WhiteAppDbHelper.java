/*
 * SQLite helper for the WhiteAppList table, which keeps a package name, display name and percent
 * for each white-listed app. loadWhiteApps reads every row into PowerAppInfo objects.
 * isInWhiteList reloads the whole table on each call and scans it for an exact package match,
 * while containsPackage scans a list the caller has already loaded. onUpgrade drops the table and
 * recreates it, so any version change erases the stored list.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WhiteAppDbHelper extends SQLiteOpenHelper {

	private boolean DEBUG = false;
	private String TAG = "white app sql";

	public WhiteAppDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * Each call runs a full table read, so checking many packages is cheaper with one
	 * loadWhiteApps call and then containsPackage.
	 */
	public boolean isInWhiteList(String pkg) {
		boolean ret = false;
		List apps = new ArrayList();

		// 从数据库中加载各应用程序的信息
		apps = loadWhiteApps();

		if (pkg == null) {
			return ret;
		}

		if (apps == null) {
			return ret;
		}

		for (int i = 0; i < apps.size(); i++) {

			if (pkg.equals(((PowerAppInfo) apps.get(i)).getPackageName())) {
				ret = true;
				return ret;
			}

		} // for 循环结束

		return ret;

	}

	/**
	 * apps must not be null, every item must be a PowerAppInfo, and pkg must not be null when apps
	 * has items, because pkg.equals is called on it.
	 */
	public boolean containsPackage(List apps, String pkg) {

		boolean ret = false;
		for (int i = 0; i < apps.size(); i++) {

			if (DEBUG) {
				Log.d(TAG, "pkg name:" + pkg);
				Log.d(TAG, "white pkg name:"
						+ ((PowerAppInfo) apps.get(i)).getPackageName());
			}

			if (pkg.equals(((PowerAppInfo) apps.get(i)).getPackageName())) {
				// This message is logged on every match, while the other log lines appear only
				// when DEBUG is true.
				Log.d(TAG, "compare:true");
				ret = true;
				return ret;
			}

		}// for 循环结束

		if (DEBUG) {
			Log.d(TAG, "compare:false");
		}
		return ret;

	}

	public List loadWhiteApps() {

		List apps = new ArrayList();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("WhiteAppList", null, null, null, null, null,
				null);

		// On an empty result isAfterLast is already true, so the loop is skipped and an empty list
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			PowerAppInfo powerAppInfo = new PowerAppInfo();

			String packagename = cursor.getString(cursor
					.getColumnIndex("pkgname"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			double percent = cursor.getDouble(cursor.getColumnIndex("percent"));

			if (DEBUG) {
				Log.d(TAG, "select pkg name:" + packagename);
			}

			powerAppInfo.setName(name);
			powerAppInfo.setPercent(percent);
			powerAppInfo.setPackageName(packagename);

			// 将每个应用程序保存在一个集合中
			apps.add(powerAppInfo);

			// 移动到下一条数据
			cursor.moveToNext();
		}

		// 关闭游标 防止内存泄露
		cursor.close();

		return apps;
	}

	// 创建包名 应用名 电量百分比的映射表
	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		try {
			// id is an INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted without
			// one.
			sqlitedatabase
					.execSQL("CREATE TABLE WhiteAppList(id INTEGER PRIMARY KEY,pkgname VARCHAR,name VARCHAR,percent LONG);");
		}

		catch (SQLException sqlexception) {
			// The failure is only logged, so onCreate, and an onUpgrade that calls it, still
			// return normally.
			Log.e("czx", "create database error");
			return;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldversion,
			int newversion) {

		// IF EXISTS lets the drop run even when the table was never created.
		sqlitedatabase.execSQL("DROP TABLE IF EXISTS WhiteAppList");
		onCreate(sqlitedatabase);
	}

}
