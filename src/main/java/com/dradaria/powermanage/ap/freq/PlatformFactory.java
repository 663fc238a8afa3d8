/*
 * Chooses the PlatformInfo by exact, case-sensitive comparison of Build.BOARD with two board
 * names, tried in order, and falls back to NullPlatformInfo. Each call creates a new instance;
 * each FreqController constructor makes one.
 */
package com.dradaria.powermanage.ap.freq;

import android.os.Build;

public class PlatformFactory {

	private PlatformFactory() {
	}

	public static PlatformInfo createPlatformInfo() {
		if (isMsm8960()) {
			return new Msm8960PlatformInfo();
		} else if (isMsm8974()) {
			return new Msm8974PlatformInfo();
		} else {
			return new NullPlatformInfo();
		}
	}

	private static boolean isMsm8960() {
		return Build.BOARD.equals("MSM8960");
	}

	private static boolean isMsm8974() {
		return Build.BOARD.equals("MSM8974");
	}

}
