/*
 * Serves as the fallback for any board PlatformFactory does not recognize. isSupported is false,
 * every GPU path and the sensor list are null, every sensor id is 0, and canHotplug is always
 * false. SysfsController's file readers turn the null paths into 0 or null, and
 * FreqUtils.canApplyProfile skips all writes.
 */
package com.dradaria.powermanage.ap.freq;

import java.util.List;

public class NullPlatformInfo extends PlatformInfo {
	public NullPlatformInfo() {
		super();
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public String getGpuCurFreqPath() {
		return null;
	}

	@Override
	public String getGpuMaxFreqPath() {
		return null;
	}

	@Override
	public String getGpuAvailFreqsPath() {
		return null;
	}

	@Override
	public List getCpuSensorIds() {
		return null;
	}

	@Override
	public int getGpuSensorId() {
		return 0;
	}

	@Override
	public int getSensorIdA() {
		return 0;
	}

	@Override
	public int getSensorIdB() {
		return 0;
	}

	@Override
	public int getSensorIdC() {
		return 0;
	}

	@Override
	public int getSensorIdD() {
		return 0;
	}

	@Override
	public int getSensorIdE() {
		return 0;
	}

	@Override
	public boolean canHotplug(int coreId) {
		return false;
	}
}
