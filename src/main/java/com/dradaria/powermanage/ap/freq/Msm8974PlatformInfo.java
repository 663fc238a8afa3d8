/*
 * Supplies this board's GPU paths under /sys/class/kgsl/kgsl-3d0 and its thermal zone numbers;
 * everything else comes from PlatformInfo. getCpuSensorIds builds a new list of zones 5 to 8 on
 * each call. canHotplug is true for exactly those zones plus the GPU zone 10, which
 * SysfsController uses to choose which thermal mode write to make.
 */
package com.dradaria.powermanage.ap.freq;

import java.util.ArrayList;
import java.util.List;

public class Msm8974PlatformInfo extends PlatformInfo {
	public Msm8974PlatformInfo() {
		super();
	}

	@Override
	public String getGpuCurFreqPath() {
		return sysfsRoot() + "/sys/class/kgsl/kgsl-3d0/gpuclk";
	}

	@Override
	public String getGpuMaxFreqPath() {
		return sysfsRoot() + "/sys/class/kgsl/kgsl-3d0/max_gpuclk";
	}

	@Override
	public String getGpuAvailFreqsPath() {
		return sysfsRoot() + "/sys/class/kgsl/kgsl-3d0/gpu_available_frequencies";
	}

	@Override
	public List<Integer> getCpuSensorIds() {
		List<Integer> sensors = new ArrayList<Integer>();
		sensors.add(Integer.valueOf(5));
		sensors.add(Integer.valueOf(6));
		sensors.add(Integer.valueOf(7));
		sensors.add(Integer.valueOf(8));
		return sensors;
	}

	@Override
	public int getGpuSensorId() {
		return 10;
	}

	@Override
	public int getSensorIdA() {
		return 3;
	}

	@Override
	public int getSensorIdB() {
		return 4;
	}

	@Override
	public int getSensorIdC() {
		return 1;
	}

	@Override
	public int getSensorIdD() {
		return 11;
	}

	@Override
	public int getSensorIdE() {
		return 12;
	}

	@Override
	public boolean canHotplug(int coreId) {
		return coreId == 5 || coreId == 6 || coreId == 7 || coreId == 8 || coreId == 10;
	}
}
