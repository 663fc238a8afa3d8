/*
 * Reuses SysfsController's reads but replaces its property-based writes with shell echo commands
 * passed to RootManager.isAppAllowed. Each setter returns that call's result instead of reading
 * the file back. setCpuMode writes the mode of thermal zones 0 through 10, while setGpuMode writes
 * the board's CPU sensor zones and then its GPU zone.
 */
package com.dradaria.powermanage.ap.freq;

import com.dradaria.powermanage.root.RootManager;

import java.util.List;

/**
 * writes the sysfs values through shell commands
 * 
 */
public class ShellController extends SysfsController {

	@Override
	public boolean setGovernor(String name, int coreId) {
		boolean isAllowed = RootManager.isAppAllowed("echo " + name
				+ " > " + platform.getGovernorPath(coreId));
		return isAllowed;
	}

	@Override
	public boolean setCpuFreq(int newFreq, int core) {
		// Values below 700000 report success without writing anything, as in SysfsController.
		if (newFreq < 700000) {
			return true;
		}

		// getCoreState reads the online file, so an offline core returns false before any command
		// is built.
		if (getCoreState(core).isOnline() == false) {
			return false;
		}

		boolean isAllowed = RootManager.isAppAllowed("echo " + String.valueOf(newFreq) + " > " + platform.getCpuMaxFreqPath(core));
		return isAllowed;
	}

	@Override
	public boolean setGpuFreq(int freq) {
		boolean isAllowed = RootManager.isAppAllowed("echo " + String.valueOf(freq) + " > " + platform.getGpuMaxFreqPath());
		return isAllowed;
	}

	@Override
	protected void setCpuMode(String mode) {
		int[] cores = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		for (int coreId:cores) {
			RootManager.isAppAllowed("echo " + mode + " > " + platform.getThermalModePath(coreId));
		}
	}

	@Override
	protected void setGpuMode(String mode) {
		List<Integer> ids = platform.getCpuSensorIds();
		for (int cpuSensorId:ids) {
			RootManager.isAppAllowed("echo " + mode + " > " + platform.getThermalModePath(cpuSensorId));
		}

		int gpuSensorId = platform.getGpuSensorId();
		RootManager.isAppAllowed("echo " + mode + " > " + platform.getThermalModePath(gpuSensorId));
	}
}
