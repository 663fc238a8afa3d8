/*
 * Builds the file paths and thermal zone numbers a FreqController reads and writes. The CPU,
 * cpufreq, thermal and online paths are shared here, while the GPU paths and zone numbers come
 * from each board subclass. Every path starts with sysfsRoot(), so setting that property to a
 * directory sends all reads and writes to a copy of the tree. Per-core paths put the number in
 * through String.format, so getCpuMaxFreqPath(2) ends in cpu2/cpufreq/scaling_max_freq.
 */
package com.dradaria.powermanage.ap.freq;

import java.util.List;
import java.util.regex.Pattern;

public abstract class PlatformInfo {
	/**
	 * Folder the board's files are read and written under: the system property
	 * "powermanage.sysfs.root", empty (the real root) by default.
	 */
	public static String sysfsRoot() {
		return System.getProperty("powermanage.sysfs.root", "");
	}

	/**
	 * Board subclasses keep true; NullPlatformInfo returns false, which makes
	 * FreqUtils.canApplyProfile skip its writes.
	 */
	public boolean isSupported() {
		return true;
	}

	public String getCpuSysfsDir() {// /sys/devices/system/cpu
		return sysfsRoot() + "/sys/devices/system/cpu";
	}

	public Pattern getCorePattern() {
		// "{1}+" is a possessive single digit, and SysfsController applies it with find(). So
		// "cpu0" and "cpu10" both count, while "cpufreq" and "cpuidle" don't.
		return Pattern.compile("cpu[0-9]{1}+");
	}

	public String getGovernorPath(int coreId) {// /sys/devices/system/cpu/cpu%/cpufreq/scaling_governor
		return sysfsRoot() + String.format("/sys/devices/system/cpu/cpu%1$d/cpufreq/scaling_governor", coreId);
	}

	public String getTimeInStatePath() {// /sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state
		// Always points at core 0's statistics; the time-in-state table covers that core only.
		return sysfsRoot() + "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state";
	}

	public String getCpuMaxFreqPath(int coreId) {// /sys/devices/system/cpu/cpuXX/cpufreq/scaling_max_freq
		return sysfsRoot() + String.format("/sys/devices/system/cpu/cpu%1$d/cpufreq/scaling_max_freq", coreId);
	}

	public String getCpuCurFreqPath(int coreId) {// /sys/devices/system/cpu/cpuXX/cpufreq/scaling_cur_freq
		return sysfsRoot() + String.format("/sys/devices/system/cpu/cpu%1$d/cpufreq/scaling_cur_freq", coreId);
	}

	public String getCpuAvailFreqsPath(int coreId) {// /sys/devices/system/cpu/cpuXX/cpufreq/scaling_available_frequencies
		return sysfsRoot() + String.format("/sys/devices/system/cpu/cpu%1$d/cpufreq/scaling_available_frequencies", coreId);
	}

	public abstract String getGpuCurFreqPath();

	public abstract String getGpuMaxFreqPath();

	public abstract String getGpuAvailFreqsPath();

	public String getThermalModePath(int sensorId) {// /sys/class/thermal/thermal_zoneXX/mode
		return sysfsRoot() + String.format("/sys/class/thermal/thermal_zone%1$d/mode", sensorId);
	}

	public String getThermalTempPath(int sensorId) {// /sys/class/thermal/thermal_zoneXX/temp
		return sysfsRoot() + String.format("/sys/class/thermal/thermal_zone%1$d/temp", sensorId);
	}

	public abstract List getCpuSensorIds();

	public abstract int getGpuSensorId();

	public abstract int getSensorIdA();

	public abstract int getSensorIdB();

	public abstract int getSensorIdC();

	public abstract int getSensorIdD();

	public abstract int getSensorIdE();

	public String getCoreOnlinePath(int coreId) {// /sys/devices/system/cpu/cpuXX/online
		return sysfsRoot() + String.format("/sys/devices/system/cpu/cpu%1$d/online", coreId);
	}

	public abstract boolean canHotplug(int coreId);
}
