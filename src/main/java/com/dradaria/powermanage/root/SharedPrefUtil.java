/*
 * Static getters and setters for one private preferences file, powermanage_shared_pref, with one
 * get and one put per value type. Each call fetches the SharedPreferences object from the given
 * Context. Each put uses commit, which writes to storage on the calling thread before returning,
 * and its boolean result is ignored.
 */
package com.dradaria.powermanage.root;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
	/**
	 * defaultValue is returned only when the key is absent.
	 */
	public static float getFloat(Context ctx, String key, float defaultValue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		// A key stored under another type, for example by putInt, makes this throw
		// ClassCastException instead of returning the default.
		return sharedPreferences.getFloat(key, defaultValue);
	}

	public static int getInt(Context ctx, String key, int defaultValue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		return sharedPreferences.getInt(key, defaultValue);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public static String getString(Context ctx, String key, String defaultValue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		// defaultValue may be null, in which case a missing key gives null.
		return sharedPreferences.getString(key, defaultValue);
	}

	public static void putFloat(Context ctx, String key, float value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		// commit blocks until the write finishes, so calling this on the main thread holds up the
		// UI during disk I/O.
		sharedPreferences.edit().putFloat(key, value).commit();
	}

	public static void putInt(Context ctx, String key, int value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static void putString(Context ctx, String key, String value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		// Putting a null value removes the key, so a later getString returns its default.
		sharedPreferences.edit().putString(key, value).commit();
	}
}
