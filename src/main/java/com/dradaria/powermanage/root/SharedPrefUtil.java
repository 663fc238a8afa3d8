package com.dradaria.powermanage.root;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the private file "powermanage_shared_pref". A key must be read with the type
 * it was written with, or SharedPreferences throws ClassCastException.
 */
public class SharedPrefUtil {
	/**
	 * defultVal is returned only when the key is absent.
	 */
	public static float getFloat2(Context ctx, String key, float defultVal) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		return sharedPreferences.getFloat(key, defultVal);
	}

	public static int getInt2(Context ctx, String key, int defultVal) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		return sharedPreferences.getInt(key, defultVal);
	}

	public static boolean getBoolean2(Context ctx, String key, boolean defultVal) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		return sharedPreferences.getBoolean(key, defultVal);
	}

	public static String getString2(Context ctx, String key, String defultVal) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);

		return sharedPreferences.getString(key, defultVal);
	}

	public static void putFloat2(Context ctx, String key, float value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		// commit() writes synchronously on the calling thread. Its boolean result is ignored, so a
		// failed write goes unnoticed.
		sharedPreferences.edit().putFloat(key, value).commit();
	}

	public static void putInt2(Context ctx, String key, int value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static void putBoolean2(Context ctx, String key, boolean value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static void putString2(Context ctx, String key, String value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"powermanage_shared_pref", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, value).commit();
	}
}
