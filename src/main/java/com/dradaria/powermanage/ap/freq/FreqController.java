package com.dradaria.powermanage.ap.freq;

import java.util.List;

/**
 * Base for the frequency and thermal back ends. Each instance holds the PlatformInfo picked for
 * the board at construction, and every path and sensor id a subclass uses comes from it.
 */
public abstract class FreqController {

	protected PlatformInfo platform;

	protected FreqController() {
		// Chosen once from Build.BOARD. An unknown board gets a platform whose isSupported() is
		// false.
		platform = PlatformFactory.createPlatformInfo();
	}

	public boolean isSupported() {
		return platform.isSupported();
	}

	public abstract List getCoreStates();

	public abstract CoreState getCoreState(int coreId);

	public abstract int[] getCpuFrequencies();

	public abstract int[] getGpuFrequencies();

	public abstract List getCpuTimeInState();

	/**
	 * get the gpu current raw frequency value
	 */
	public abstract int getGpuCurFreq();

	public abstract int getGpuTemp();

	public abstract int getGpuMaxFreq();

	/**
	 * get the temperature of every cpu sensor
	 */
	public abstract List getCpuTemps();

	public abstract int getSensorTempA();

	public abstract int getSensorTempB();

	public abstract int getSensorTempC();

	public abstract int getSensorTempD();

	public abstract int getSensorTempE();

	/**
	 * set the cpu max speed and return if it success
	 * 
	 * @param freq
	 * @param cpuCluster the core id
	 */
	public abstract boolean setCpuFreq(int freq, int cpuCluster);

	/**
	 * set the cpu governor and return the if the governor meets the goal
	 * 
	 * @param governor
	 */
	public abstract boolean setCpuGovernor(String governor);

	/**
	 * set the gpu speed
	 * 
	 * @param freq
	 */
	public abstract boolean setGpuFreq(int freq);

	public abstract boolean enableCore(int coreId);

	public abstract boolean disableCore(int coreId);
}
