/*
 * Supplies this board's GPU paths under the kgsl-3d0 platform device and its thermal zone numbers;
 * all other paths come from PlatformInfo. getCpuSensorIds builds a new four-entry list on each
 * call. canHotplug is true for exactly those four zones plus the GPU zone 2. SysfsController uses
 * that answer to choose between the GPU and CPU thermal mode writes.
 */
package com.dradaria.powermanage.ap.freq;

import java.util.ArrayList;
import java.util.List;

public class Msm8960PlatformInfo extends PlatformInfo {
	public Msm8960PlatformInfo() {
		super();
	}

	@Override
	public String getGpuCurFreqPath() {
		return sysfsRoot() + "/sys/devices/platform/kgsl-3d0.0/kgsl/kgsl-3d0/gpuclk";
	}

	@Override
	public String getGpuMaxFreqPath() {
		return sysfsRoot() + "/sys/devices/platform/kgsl-3d0.0/kgsl/kgsl-3d0/max_gpuclk";
	}

	@Override
	public String getGpuAvailFreqsPath() {
		return sysfsRoot() + "/sys/devices/platform/kgsl-3d0.0/kgsl/kgsl-3d0/gpu_available_frequencies";
	}

	@Override
	public List<Integer> getCpuSensorIds() {
		List<Integer> sensors = new ArrayList<Integer>();
		sensors.add(Integer.valueOf(7));
		sensors.add(Integer.valueOf(8));
		sensors.add(Integer.valueOf(9));
		sensors.add(Integer.valueOf(10));
		return sensors;
	}

	@Override
	public int getGpuSensorId() {
		return 2;
	}

	@Override
	public int getSensorIdA() {
		return 6;
	}

	@Override
	public int getSensorIdB() {
		return 3;
	}

	@Override
	public int getSensorIdC() {
		return 4;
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
		return coreId == 7 || coreId == 8 || coreId == 9 || coreId == 10 || coreId == 2;
	}
}
