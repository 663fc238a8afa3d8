/*
 * Finds running apps and force-stops them. collectKillableApps walks every installed application
 * and keeps those whose package name matches a running process name, dropping protected prefixes
 * and this app. countKillableApps returns the size of that list, and killBackgroundApps stops each
 * entry that is not in the white list database. getAppInfoList applies the same filter but builds
 * PowerAppInfo entries with icon, package name and label. isProtectedPackage is the prefix filter
 * both scans share.
 */
package com.dradaria.powermanage.maininfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dradaria.powermanage.appmanage.PackageUtils;
import com.dradaria.powermanage.appmanage.PowerAppInfo;
import com.dradaria.powermanage.appmanage.RunningProcessInfo;
import com.dradaria.powermanage.appmanage.WhiteAppDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BackgroundAppUtils {
	/**
	 * Guards the appclean debug logs; as set here it is false, so the Log.d calls are skipped.
	 */
	private static boolean DEBUG = false;
	static String batteryCurrentPath = "/sys/class/power_supply/battery/current_now";
	private static Pattern numberPattern = Pattern.compile("[0-9]++");

	/**
	 * Opens the white list database (code.db, version 1) afresh on each call. Every candidate is
	 * then re-checked: this app's own package and any white-listed package are skipped before
	 * forceStopPackage.
	 */
	public static void killBackgroundApps(Context context) {
		String packageName = context.getPackageName();
		WhiteAppDbHelper dbHelper = new WhiteAppDbHelper(context, "code.db", null, 1);
		// The list is raw, so each element is cast to RunningProcessInfo, the only type
		// collectKillableApps adds.
		ArrayList whiteList = collectKillableApps(context);
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// One try wraps the whole loop. An exception from the database check or from
		// forceStopPackage ends the cleanup for all remaining packages and is only printed.
		try {
		    for (Object appInfo : whiteList) {
		        RunningProcessInfo info = (RunningProcessInfo) appInfo;
		        if (info.packageName != null
		                && (!info.packageName.equals(packageName) && !dbHelper.isInWhiteList(info.packageName))) {

		            if (DEBUG) {
		                Log.d("appclean", "kill app pkg name:" + info.packageName);
		            }
		            PackageUtils.forceStopPackage(info.packageName,activityManager);
		        }
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Runs the full scan just to count. The result is the number of candidates before the white
	 * list check, so it can exceed the number killBackgroundApps actually stops.
	 */
	public static int countKillableApps(Context context) {
		ArrayList whiteList = new ArrayList();
	    whiteList = collectKillableApps(context);
		
		return whiteList.size();
	}
	
	/**
	 * For each installed package this calls findRunningProcess, which fetches the whole process
	 * list again, so the cost grows as installed count times running count. For example, 200
	 * installed apps and 60 processes give 200 list queries and up to 12,000 name comparisons.
	 */
	private static ArrayList collectKillableApps(Context context) {
		final PackageManager pm = context.getPackageManager();
		// get a list of installed apps.
		ArrayList whiteList = new ArrayList();
		// GET_UNINSTALLED_PACKAGES also returns packages removed with their data kept; such
		// packages have no running process, so the match below drops them.
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		String packageName = context.getPackageName();
		for (ApplicationInfo packageInfo : packages) {
			ActivityManager.RunningAppProcessInfo processInfo = findRunningProcess(packageInfo.packageName, context);
			// A package counts as running only when some process name equals its package name
			// exactly. An app running only under a differently named process, such as pkg:remote,
			// is not matched.
			if (null != processInfo) {
				if (DEBUG) {
					Log.d("appclean", "running pkg name:" + packageInfo.packageName);
				}
				// Both the protected-prefix test and the own-package test lead to continue, so
				// their order does not change the result.
				if (isProtectedPackage(packageInfo.packageName)) {
					continue;
				}

				if (packageInfo.packageName.equals(packageName)) {
					continue;
				}else{
					// Only packageName is filled in, and it is the only field killBackgroundApps
					// reads.
					RunningProcessInfo appProcessInfo = new RunningProcessInfo();
					appProcessInfo.packageName = packageInfo.packageName;
					whiteList.add(appProcessInfo);
				}
			} else {
				continue;
			}
		}
		packages.clear();
		return whiteList;
	}

	/**
	 * Uses the same filter as collectKillableApps, but each kept package also loads its icon and
	 * label from PackageManager, so every entry carries icon, package name and label.
	 */
	public static List getAppInfoList(Context context) {
		final PackageManager pm = context.getPackageManager();
		// get a list of installed apps.
		List appInfoList = new ArrayList();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		String packageName = context.getPackageName();
		for (ApplicationInfo packageInfo : packages) {
			ActivityManager.RunningAppProcessInfo processInfo = findRunningProcess(packageInfo.packageName, context);
			if (null != processInfo) {
				if (DEBUG) {
					Log.d("appclean", "running pkg name:" + packageInfo.packageName);
				}
				if (isProtectedPackage(packageInfo.packageName)) {
					continue;
				}

				if (packageInfo.packageName.equals(packageName)) {
					continue;
				} else {
					PowerAppInfo powerAppInfo = new PowerAppInfo();
					powerAppInfo.setIcon(pm.getApplicationIcon(packageInfo));
					powerAppInfo.setPackageName(packageInfo.packageName);
					powerAppInfo.setName(pm.getApplicationLabel(packageInfo).toString());
					appInfoList.add(powerAppInfo);
				}
			} else {
				continue;
			}
		}
		return appInfoList;
	}

	/**
	 * Returns the first running process whose name equals packageName, or null when none does. The
	 * process list is fetched anew on every call.
	 */
	private static ActivityManager.RunningAppProcessInfo findRunningProcess(String packageName, Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
			if (processInfo.processName.equals(packageName)) {
				return processInfo;
			}
		}

		return null;
	}

	// Packages that are never killed in the background cleanup.
	public static boolean isProtectedPackage(String name) {
		// A null name returns false. Matching is by case-sensitive prefix, so for example
		// com.android.settings.foo is protected. The bare android and system prefixes cover every
		// name that begins with those letters, such as androidx.demo or systemui.x.
		return null != name
		        && (name.startsWith("com.google.process")
		                || name.startsWith("com.android.phone")
		                || name.startsWith("com.android.bluetooth")
		                || name.startsWith("android.process")
		                || name.startsWith("system")
		                || name.startsWith("com.android.inputmethod")
		                || name.startsWith("com.android.alarmclock")
		                || name.startsWith("com.dradaria.alarmclock")
		                || name.startsWith("com.android.launcher")
		                || name.startsWith("com.android.browser")
		                || name.startsWith("com.android.systemui")
		                || name.startsWith("com.google.android")
		                || name.startsWith("com.ztemt.launcher")
		                || name.startsWith("com.dradaria.launcher")
		                || name.startsWith("com.reactor.livewallpaper.peachblossom")
		                || name.startsWith("com.reactor.livewallpaper.fallingsakura")
		                || name.startsWith("com.reactor.livewallpaper.snowflake")
		                || name.startsWith("com.reactor.livewallpaper.clover")
		                || name.startsWith("com.zte.mobile.MushroomDay")
		                || name.startsWith("com.android.phasebeam")
		                || name.startsWith("com.android.wallpaper")
		                || name.startsWith("com.android.galaxy4")
		                || name.startsWith("com.android.magicsmoke")
		                || name.startsWith("com.android.musicvis")
		                || name.startsWith("com.android.noisefield")
		                || name.startsWith("com.android.wallpaper.holospiral")
		                || name.startsWith("com.android.smspush")
		                || name.startsWith("com.android.dolbymobileaudioeffect")
		                || name.startsWith("com.android.settings")
		                || name.startsWith("com.android.contacts")
		                || name.startsWith("com.ztemt.apps")
		                || name.startsWith("com.android.timemanager")
		                || name.startsWith("com.android.deskclock")
		                || name.startsWith("com.dradaria.deskclock")
		                || name.startsWith("com.android.nfc")
		                || name.startsWith("com.android.keychain")
		                || name.startsWith("com.qualcomm.services")
		                || name.startsWith("android")
		                || name.startsWith("com.qualcomm.qcrilmsgtunnel")
		                || name.startsWith("com.ztemt.bleobj")
		                || name.startsWith("com.ztemt.nfctag")
		                || name.startsWith("com.ztemt.bluetoothtab")
		                || name.startsWith("com.dradaria.wifi.sharing")
		                || name.startsWith("com.calendar.UI")
		                || name.startsWith("com.moji.mjweather")
		                || name.startsWith("com.android.calendar2")
		                || name.startsWith("sina.mobile.tianqitong")
		                || name.startsWith("com.zdworks.android.zdclock")
		                || name.startsWith("cn.etouch.ecalendar")
		                || name.startsWith("com.qihoo360.mobilesafe")
		                || name.startsWith("com.android.v5light")
		                || name.startsWith("com.dradaria.v5light")
		                || name.startsWith("com.android.strengthenmusic")
		                || name.startsWith("com.dradaria.quicinc.fmradio")
		                || name.startsWith("com.dradaria.control")
		                || name.startsWith("com.uei.quicksetsdk.zte")
		                || name.startsWith("com.redbend.vdmc")
				|| name.startsWith("com.dradaria.soundrecorder")
				|| name.startsWith("com.qualcomm.wfd")
				|| name.startsWith("com.ztemt.notepad")
				|| name.startsWith("com.android.providers.calendar")
				|| name.startsWith("com.dradaria.music.widget")
				|| name.startsWith("cn.nubia.advanced")
				|| name.startsWith("cn.nubia.launcher")
				|| name.startsWith("cn.nubia.notepad.preset")
				|| name.startsWith("cn.nubia.deskclock.preset")
				|| name.startsWith("cn.nubia.control")
				|| name.startsWith("cn.nubia.systemupdate")
				|| name.startsWith("cn.nubia.bleobj")
				|| name.startsWith("cn.nubia.nfctag")
				|| name.startsWith("cn.nubia.v5light.preset")
				|| name.startsWith("cn.nubia.calendar.preset")
				|| name.startsWith("cn.nubia.soundrecorder.preset")
				|| name.startsWith("cn.nubia.quicinc.fmradio")
				|| name.startsWith("cn.nubia.music.preset"));
	}
}
