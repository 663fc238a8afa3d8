/*
 * Holds an unchanging snapshot of one CPU core, as built by SysfsController: its index, whether it
 * is online, its max and current frequency, and its temperature. The no-argument constructor gives
 * core 0, offline, with every value zero.
 */
package com.dradaria.powermanage.ap.freq;

public class CoreState {
	private int mId;
	private boolean online;
	private int maxFreq;
	private int curFreq;
	private int temp;

	public CoreState() {
		this.mId = 0;
		this.online = false;
		this.maxFreq = 0;
		this.curFreq = 0;
		this.temp = 0;
	}

	public CoreState(int coreId, boolean online, int max, int cur, int temp) {
		this.mId = coreId;
		this.online = online;
		this.maxFreq = max;
		this.curFreq = cur;
		this.temp = temp;
	}

	public boolean isOnline() {
		return this.online;
	}

	public int getMaxFreq() {
		return maxFreq;
	}

	public int getCurFreq() {
		return this.curFreq;
	}

	public int getTemp() {
		return this.temp;
	}

	public int getId() {
		return mId;
	}
}
