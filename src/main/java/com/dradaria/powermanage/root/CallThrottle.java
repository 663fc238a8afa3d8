/*
 * One static timestamp serves every caller, so a tap on any guarded button counts against a tap on
 * any other.
 */
package com.dradaria.powermanage.root;

import android.os.SystemClock;

/**
 * Double-tap guard for buttons that open screens.
 */
public class CallThrottle {
	private static final long INTERVAL = 800;
	private static long lastCallTime;

	/** True when called again within a short interval of the previous call. */
	public static synchronized boolean isRepeatedCall() {
		long now = SystemClock.elapsedRealtime();
		// Zero marks no earlier call. The stamp moves on every call, so taps at 1000, 1500 and
		// 2000 ms report false, true, true.
		boolean repeated = lastCallTime != 0 && now - lastCallTime < INTERVAL;
		lastCallTime = now;
		return repeated;
	}
}
